/*
 * Factory that supplies the site manager's snapshot service by building a
 * PSitemgrSnapshotServiceImpl bound to the given ManagedPoseidon.
 */
package com.nokia.em.sitemgr.services.snapshot;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceFactoryImpl;

/**
 * SitemgrSnapshotServiceFactory Implementation
 */
public class PSitemgrSnapshotServiceFactoryImpl extends PSnapshotServiceFactoryImpl
{
	public Object createNew(ManagedPoseidon mPoseidon)
	{
		// Each call returns a fresh instance; nothing is cached.
		return new PSitemgrSnapshotServiceImpl(mPoseidon);
	}
}
