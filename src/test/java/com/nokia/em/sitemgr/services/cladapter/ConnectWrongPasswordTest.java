/*
 * Runs a connect with a wrong password. From the CL output it checks that the progress task ends
 * and that the operation finishes with the device's error, and that no frame is shown.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;

import org.junit.Test;

/** A wrong password ends the connect with the device's error and leaves the window hidden. */
public class ConnectWrongPasswordTest {

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=wrong\n");
        String output = run.waitFor("CL <- OperationFinished");
        // The progress task is reported finished with true even though the login fails.
        assertTrue(output, output.contains("CL <- ProgressTaskFinished true"));
        assertTrue(output, output.contains(
                "CL <- OperationFinished message=\"The user name or password is wrong.\" function=\"\" type=\"error\""));
        assertNull(run.shownFrame());
    }
}
