/*
 * Makes a temporary copy of the device files with the certificate marked untrusted and points a
 * new elements file at them. It then runs a connect whose input answers the confirmation with 0.
 * Finally it checks the warning request, the answer sent back and the failure message in the CL
 * output. The shared stub files are read but never changed.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * A device certificate that is not trusted is put to the user through CL; the user's answer decides
 * whether the connect goes on.
 */
public class ConnectCertificateTest {

    @Test
    public void untrustedCertificateIsAskedAndRejected() throws Exception {
        File dir = Files.createTempDirectory("device").toFile();
        // The certificate is copied into the same folder as the changed site.properties.
        Files.copy(new File("stubs/device/certificate.pem").toPath(), new File(dir, "certificate.pem").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        File device = new File(dir, "site.properties");
        // Only the trusted flag differs from the shared device settings, so the confirmation
        // request is the one change the run meets.
        Files.writeString(device.toPath(), Files.readString(new File("stubs/device/site.properties").toPath())
                .replace("certificate.trusted=true", "certificate.trusted=false"));
        File elements = new File(dir, "elements.xml");
        // The elements file is rewritten to name the changed settings file by its path.
        Files.writeString(elements.toPath(), Files.readString(new File("stubs/conf/elements.xml").toPath())
                .replace("stubs/device/site.properties", device.getPath()));

        // confirm=0 is the answer given to the confirmation request; the output must show it sent
        // back as Confirmation 0.
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\nconfirm=0\n", elements);
        // The test waits for OperationFinished, not ShowGui, because the rejected connect ends the
        // operation without a window.
        String output = run.waitFor("CL <- OperationFinished");
        assertTrue(output, output.contains("CL <- ConfirmationRequest WARNING"));
        assertTrue(output, output.contains("CL -> Confirmation 0"));
        assertTrue(output, output.contains("message=\"The certificate of the site was not accepted.\""));
    }
}
