/*
 * Starts the program with a createscf operation, waits until it asks CL to show its window, sends
 * CL's close request and checks the reply.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;

import org.junit.Test;

/** In file mode, once the operation has finished, CL's close request ends the program. */
public class CloseRequestTest {
    @Test
    public void closeRequestEndsFileMode() throws Exception {
        HostRun run = new HostRun("operation=createscf\nparam.cl_xml_url=${cl.xml}\n");
        run.waitFor("CL -> ShowGui");
        run.send("CloseRequest");
        // The reply must carry closeCL=false, not only the ManagerClosed event.
        assertTrue(run.waitFor("CL <- ManagerClosed").contains("CL <- ManagerClosed closeCL=false"));
    }
}
