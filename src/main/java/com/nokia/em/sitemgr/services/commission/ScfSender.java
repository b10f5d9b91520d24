package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;

import java.util.List;

/**
 * Provides capacity of sending SCFs to elements being commissioned
 * 
 * 
 */
public interface ScfSender {

	/**
	 * Sends SCF to installed sites
	 *
	 * @param mediators List of mediators for which SCF can be sent.
	 * @param progressListener Progress listener to be notified about
	 *                     operation progress.
	 */
	void sendSCF(List<CommissionMediator> mediators, PStepProgressListener progressListener);

	/**
	 * Validates if SCF send button should be enabled for given mediators
	 * 
	 * @param mediators
	 * @return true if send button should be enabled
	 */
	boolean isSendEnabled(List<CommissionMediator> mediators);

    /**
	 * Resets SCF sending engine
	 */
	void resetSCFSending();

	/**
	 * checks if any SCF sending is going on
	 * 
	 * @return
	 */
	boolean isSCFSendingOngoing();

	/**
	 * Cleans up data used for previous pages.
	 * 
	 */
	default void clearPreviousResources() {}

}
