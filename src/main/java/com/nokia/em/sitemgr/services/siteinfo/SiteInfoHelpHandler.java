/*
 * Forwards help requests to the PHelp service, which is looked up once from the Poseidon instance
 * at construction; helpRequested shows help for the event's help id over the event's parent
 * window.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.help.PHelpRequest;
import com.nokia.em.poseidon.help.PHelpRequestListener;
import com.nokia.em.poseidon.services.help.PHelp;

/**
 * SiteInfoHelpHandler class. This class handles the help events.
 */
public class SiteInfoHelpHandler implements PHelpRequestListener {
	
	PHelp help = null;

	/**
  	 * Parameterized Constructor.
  	 * @param poseidon Poseidon.
  	 */
	public SiteInfoHelpHandler(Poseidon poseidon) {
		this.help = poseidon.getService(PHelp.class);
	}
	
	/*
	 * @see com.nokia.em.poseidon.help.PHelpRequestListener#helpRequested
	 * (com.nokia.em.poseidon.help.PHelpRequest)
	 */
	public void helpRequested(PHelpRequest event) {
		// Returns early only when AppSpecificNode.e is zero and no help service was found at
		// construction.
		if (AppSpecificNode.e == 0 && help == null) return;
		help.showHelp(event.getParentWindow(), new String[] {event.getHelpId()});
	}
}
