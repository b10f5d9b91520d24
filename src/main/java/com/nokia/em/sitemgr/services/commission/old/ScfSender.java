/*
 * Declares the operation that sends SCFs for the selected mediators while reporting each step to a
 * progress listener.
 */
package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;

import java.util.List;

public interface ScfSender {

	public void sendSCF(List<CommissionMediator> selected, PStepProgressListener listener);
}
