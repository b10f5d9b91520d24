/*
 * Swaps the host's snapshot description writer for the program's own. The overridden factory
 * method supplies a PSitemgrWriteDescOperation named writeDescription. After the host's own start,
 * start asks for that operation at once, so it exists from then on.
 */
package com.nokia.em.sitemgr.services.snapshot;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.operations.PWriteDescOperation;
import com.nokia.em.sitemgr.services.snapshot.operations.PSitemgrWriteDescOperation;

/**
 * The program's snapshot service: the host's snapshot service, with the description of a saved
 * snapshot written by {@link PSitemgrWriteDescOperation} (site name, address, connection, location,
 * BTS id, configuration, concept, TRS type and user).
 */
public class PSitemgrSnapshotServiceImpl extends PSnapshotServiceImpl
{
	public PSitemgrSnapshotServiceImpl(ManagedPoseidon poseidon)
	{
		super(poseidon);
	}

	/**
	 * The description operation collects its details from the master's state changes and the
	 * connection events, so it is made when the service starts: it then hears every change before a
	 * snapshot is saved.
	 */
	@Override
	public void start()
	{
		super.start();
		getWriteDescOperation();
	}

	@Override
	protected PWriteDescOperation createWriteDescOperation()
	{
		// Each call makes a new operation, handing the name writeDescription and this service to
		// its constructor.
		return new PSitemgrWriteDescOperation("writeDescription", this);
	}
}
