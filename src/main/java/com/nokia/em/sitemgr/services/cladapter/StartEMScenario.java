package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.services.cl.CLCommunication;

/**
 * 
 * 
 * Implements the CL behaviour for EM start scenario.
 * 
 */
public class StartEMScenario extends ScenarioBase {

	/**
	 * Constructor.
	 * 
	 * @param cLAdapter
	 *            CLAdapter object
	 * @param clComm
	 *            CLComm object
	 */
	public StartEMScenario(CLAdapter cLAdapter, CLCommunication clComm) {
		super(cLAdapter, clComm, "StartEMScenario");
	}

	/**
	 * This message is received when Poseidon has been started and it can be operated. For example, preboot operations
	 * can be used.
	 */
	public void startEM() {
		// Reports initialization, then closes at once; this scenario waits for nothing further.
		this.myClComm.sendInitializedMessage();
		this.myCLAdapter.closeRunningScenario();
	}
}
