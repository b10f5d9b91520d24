/*
 * A commissioning wizard page controller that passes its page name and optional page id straight
 * to the base controller; handleState ignores every state it receives.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.state.PState;

public class CommissionPageController extends PWizardPageController {
	
	public CommissionPageController(String aPageName, String aPageId) {
		super(aPageName, aPageId);
	}
	
	public CommissionPageController(String aPageName) {
		super(aPageName);
	}
	
	public void handleState(PState theArg0) {
	}
}
