package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.services.cl.CLCommunication;

/**
 * Scenario that sends a set property message to CL and closes the running scenario immediately.
 */
public class SetPropertyScenario extends ScenarioBase {

    /**
     * Constructor.
     * @param clAdapter parent adapter that starts this scenario
     * @param clComm for sending messages to cl
     */
    public SetPropertyScenario(final CLAdapter clAdapter, final CLCommunication clComm) {
        super(clAdapter, clComm, "SetPropertyScenario");
    }

    /**
     * One-shot: the running scenario is closed right after sending, so no reply from CL is handled
     * by this scenario.
     */
    public void setProperty(String aName, String aValue) {
        myClComm.sendSetPropertyMessage(aName, aValue);
        incrementResponseCount();
        myCLAdapter.closeRunningScenario();
    }
    
}
