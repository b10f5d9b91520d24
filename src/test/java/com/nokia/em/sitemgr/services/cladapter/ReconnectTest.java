/*
 * Runs a reconnect with an ip parameter and a preset property, then checks the current state and
 * the ne parameter. It reads and sets the property through the CLAdapter service and expects the
 * changed value to be reported when CL asks the program to close.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.services.state.ConnectState;

import org.junit.Test;

/**
 * The reconnect operation ends connected to the address CL gives; CL's property calls go through the
 * adapter and the set ones come back when the program closes.
 */
public class ReconnectTest {

    @Test
    public void reconnectsAndHandlesProperties() throws Exception {
        // property.lastSite=Site-0 gives the adapter its starting value for lastSite.
        HostRun run = new HostRun("operation=reconnect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.ip=127.0.0.1\nparam.userName=admin\nparam.passWord=Secret123!\nproperty.lastSite=Site-0\n");
        String output = run.waitFor("CL <- OperationFinished");
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));
        PState state = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
        assertTrue(state instanceof ConnectState);
        assertEquals(PState.Status.CURRENT, state.getStatus());
        // The ip given by CL becomes the first value of the runtime's ne parameter.
        assertEquals("127.0.0.1", PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne"));

        CLAdapter adapter = PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        // Both reads pass sitemgr as the second argument; the set value is visible at once, before
        // the program closes.
        assertEquals("Site-0", adapter.getProperty("lastSite", "sitemgr"));
        adapter.setProperty("lastSite", "Site-1");
        assertEquals("Site-1", adapter.getProperty("lastSite", "sitemgr"));
        // This close request carries the word user; the reply must list lastSite with its new
        // value Site-1.
        run.send("CloseRequest user");
        assertTrue(run.waitFor("CL <- ManagerClosed").contains("changed={lastSite=Site-1}"));
    }
}
