package com.nokia.em.sitemgr.services.snapshot;

import com.nokia.em.poseidon.core.PService;

import java.net.URL;
import java.util.List;

/**
 * Snapshot Service interface
 */
public interface PSnapshotService extends PService
{
	/**
	 * Provides a list of tasks performed when the snapshot is opened.
	 * 
	 * @return List of tasks
	 */
	List getSnapshotOpeningProgressTasks();
	
	/**
	 * Return snapshot opening timeout. 
	 * 
	 * @return Opening timeout.
	 */
	long getSnapshotOpeningTimeout();
	
	/**
	 * Opens the snapshot identified by the specified URL.
	 * 
	 * @param url URL of the snapshot.
	 */
	public void openSnapshot(URL url);
	
	/**
	 * Cancels the current snapshot opening.
	 */
	public void cancelSnapshotOpening();
	
	/**
	 * Returns true if a snapshot opening in progress can be cancelled,
	 * false if not.
	 * 
	 * @return True if opening is cancellable, false if not.
	 */
	public boolean isSnapshotOpeningCancellable();
}
