/*
 * Stand-in for the element plug-in that the host hands in for the base station: an application that,
 * when started, puts its state plug-in into the host's state manager (as master when its grade is
 * MASTER), and takes the launcher's configuration (mode, addresses, versions).
 */
package standin.element;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.plugin.Configurable;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

import standin.device.Device;

public class ElementApplication implements Application, Configurable {
    private final AppDescription myDescription;
    private ElementPlugin myPlugin;
    private Mode myMode = Mode.FULLY_COMPATIBLE;
    private String myPublicIP;
    private String myLocalIP;
    private String myReleaseVersion;

    public ElementApplication(AppDescription description) {
        myDescription = description;
    }

    public AppDescription getDescription() {
        return myDescription;
    }

    public void start() {
        ApplicationRegistry registry = (ApplicationRegistry) PoseidonRuntime.getRuntime()
                .getRegistry(ApplicationRegistry.class);
        String device = myDescription.getStringProperty("device");
        if (device != null) {
            try {
                Device.open(device);
            } catch (IOException e) {
                throw new IllegalStateException("Device settings " + device + " cannot be read", e);
            }
        }
        myPlugin = new ElementPlugin(this);
        PoseidonRuntime.getRuntime().getService(PStateManager.class).addPlugin(myPlugin,
                ApplicationGrade.MASTER.equals(registry.getApplicationGrade(this)));
        Logger.getLogger(getClass()).info("Element plug-in " + myDescription.getInternalName() + " started, mode "
                + myMode + ", address " + myPublicIP);
    }

    public void stop() {
        if (myPlugin != null) {
            PoseidonRuntime.getRuntime().getService(PStateManager.class).removePlugin(myPlugin);
            myPlugin = null;
        }
    }

    public Mode getMode() {
        return myMode;
    }

    public String getPublicIP() {
        return myPublicIP;
    }

    public String getLocalIP() {
        return myLocalIP;
    }

    public String getReleaseVersion() {
        return myReleaseVersion;
    }

    public void setMode(Mode mode) {
        myMode = mode;
    }

    public void setPublicIP(String publicIP) {
        myPublicIP = publicIP;
    }

    public void setLocalIP(String localIP) {
        myLocalIP = localIP;
    }

    public void setAdditionalInformation(String additionalInformation) {
    }

    public void setReleaseVersion(String releaseVersion) {
        myReleaseVersion = releaseVersion;
    }

    public void setNEVersion(String neVersion) {
    }

    public void setBuildVersion(String buildVersion) {
    }

    public void setAdaptationList(List<Adaptation> adaptationList) {
    }

    public void setFrozenAdaptationList(List<Adaptation> frozenAdaptationList) {
    }
}
