/*
 * Stand-in for the element plug-in's state plug-in. It performs each state the host requests on its
 * own thread: every step is reported PENDING_STARTED then PENDING_FINISHED, then the state is reported
 * CURRENT, or ERROR with its error info. Connecting checks the address, the certificate (asking the
 * host's certificate mediators when the device's certificate is not trusted) and the credentials
 * against the stand-in device, then gives the user's profile and login history to the authorization
 * service and the status bar. A cancel stops it before the next step.
 * For the launcher's batch operations (prevalidation, SCF conversion, RFM update) the program does the
 * work while the element reports the step, and the program then ends the session: those states are
 * not reported CURRENT. The exit state needs nothing from the element: the host closes.
 * Saving a snapshot connects like a connect; opening one reads the element's site data from the
 * snapshot (its folder, as the device's snapshot mediator standin.snapshot.DeviceSnapshotMediator
 * saved it), and the device as the snapshot holds it becomes the current device. Having reached either, the element reports the site it shows (name, address, location,
 * BTS id, user) as a connection event.
 */
package standin.element;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.LoginHistoryInfo;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.ConvertScfState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.RFMUpdateState;
import com.nokia.em.sitemgr.services.state.SaveSnapshotState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import standin.device.Device;
import standin.snapshot.DeviceSnapshotMediator;

public class ElementPlugin implements PPlugin {
    private static final long STEP_TIMEOUT = 60;
    /** Certificate validation failure: the certificate is self-signed. */
    private static final int SELF_SIGNED = 7;
    private static final List<String> CONNECT_STEPS = Arrays.asList("Connecting to the site",
            "Checking the certificate", "Authenticating the user", "Reading site data");
    private static final String SNAPSHOT_STEP = "Reading the snapshot";
    private final ElementApplication myApplication;
    private final ExecutorService myWorker;
    private volatile PState myState;
    private volatile PState myPerforming;
    /** The site data of the snapshot opened last. */

    public ElementPlugin(ElementApplication application) {
        myApplication = application;
        myWorker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "element-" + application.getDescription().getInternalName());
            t.setDaemon(true);
            return t;
        });
    }

    public AppDescription getAppDescription() {
        return myApplication.getDescription();
    }

    public PState getState() {
        return myState;
    }

    /** The steps this element goes through to reach a state. */
    public PStateInfo getStateInfo(PState desiredState) {
        return new PStateInfo(steps(desiredState), STEP_TIMEOUT, true);
    }

    private static List<String> steps(PState desiredState) {
        if (desiredState instanceof ConnectState || desiredState instanceof SaveSnapshotState) {
            return CONNECT_STEPS;
        }
        if (desiredState instanceof SnapshotState) {
            return Collections.singletonList(SNAPSHOT_STEP);
        }
        return Collections.singletonList(desiredState.getClass().getSimpleName());
    }

    public boolean canChangeState(PState desiredState) {
        return true;
    }

    public void changeState(PStateEvent event) {
        final PState desired = event.getDesiredState();
        if (desired instanceof ExitState) {
            myPerforming = null;
            return;
        }
        myPerforming = desired;
        myWorker.execute(() -> perform(desired));
    }

    public void cancelStateChange(PStateEvent event) {
        myPerforming = null;
    }

    public void stateChanged(PStateEvent event) {
    }

    public void block(PBlockEvent event) {
    }

    private void perform(PState desired) {
        PState reached = (PState) desired.getCopy();
        for (String step : steps(desired)) {
            if (myPerforming != desired) {
                Logger.getLogger(getClass()).info("State change to " + desired + " cancelled");
                return;
            }
            report(reached, PState.Status.PENDING_STARTED, step);
            pause();
            PErrorInfo error = doStep(reached, step);
            if (error != null) {
                reached.setErrorInfo(error);
                report(reached, PState.Status.ERROR, step);
                return;
            }
            report(reached, PState.Status.PENDING_FINISHED, step);
        }
        if (desired instanceof DisconnectState) {
            authorization().setUserProfile(null);
        }
        if (!(desired instanceof PrevalidationState || desired instanceof ConvertScfState
                || desired instanceof RFMUpdateState)) {
            myState = report(reached, PState.Status.CURRENT, null);
        }
        if (reached instanceof SaveSnapshotState) {
            SaveSnapshotState save = (SaveSnapshotState) reached;
            Device device = Device.current();
            reportSite(save.getSiteName(), save.getIPAddress(), save.isLocalIP(), device.get("site.location"),
                    device.get("site.btsId"), save.getUserName());
        } else if (reached instanceof SnapshotState) {
            Device site = Device.current();
            reportSite(site.get("site.name"), site.get("address"), false, site.get("site.location"),
                    site.get("site.btsId"), site.get("user.name"));
            // A snapshot is only looked at: the session is read-only, so the program's checks refuse sending.
            authorization().setUserProfile(new UserProf(true, site.get("user.role")));
        }
    }

    /** Tells the host which site the element shows now. */
    private void reportSite(String name, String address, boolean localIP, String location, String btsId,
            String user) {
        Map<String, Object> params = new HashMap<>();
        params.put("localIP", localIP);
        params.put("site_location", location);
        params.put("bts_id", btsId);
        params.put("user_name", user);
        PoseidonRuntime.getRuntime().getService(ConnectionInfo.class).addConnectionEvent(
                new ConnectionEvent(ConnectionStatus.CONNECTED, this, name, address, params));
    }

    /** Reads the element's site data from the snapshot being opened; returns the error that stops it, or null. */
    private PErrorInfo readSnapshot(SnapshotState state) {
        String entry = getAppDescription().getInternalName() + "/" + DeviceSnapshotMediator.SITE_DATA;
        Map<String, URL> files = state.getSnapshotUrlMappings();
        URL siteData = files == null ? null : files.get(entry);
        if (siteData == null) {
            return error("The snapshot has no site data (" + entry + ").");
        }
        try {
            Device.openSnapshot(new File(siteData.toURI()).getParentFile());
        } catch (IOException | URISyntaxException e) {
            return error("The site data of the snapshot cannot be read: " + e.getMessage());
        }
        return null;
    }

    /** A step takes the device a moment ("step.millis" of its settings). */
    private static void pause() {
        try {
            Thread.sleep(Long.parseLong(Device.current().get("step.millis").isEmpty() ? "0"
                    : Device.current().get("step.millis")));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Does one step of a connect; returns the error that stops it, or null. */
    private PErrorInfo doStep(PState state, String step) {
        if (state instanceof SnapshotState) {
            return readSnapshot((SnapshotState) state);
        }
        Device device = Device.current();
        String address = state instanceof ConnectState ? ((ConnectState) state).getIPAddress()
                : state instanceof SaveSnapshotState ? ((SaveSnapshotState) state).getIPAddress() : null;
        switch (CONNECT_STEPS.indexOf(step)) {
            case 0:
                return device.isReachable(address) ? null : error("The site cannot be reached at " + address + ".");
            case 1:
                return checkCertificate(device);
            case 2:
                return authenticate(device, state);
            case 3:
                readSiteData(device, state);
                return null;
            default:
                return null;
        }
    }

    private static PErrorInfo checkCertificate(Device device) {
        if (device.isCertificateTrusted()) {
            return null;
        }
        List<CertificateMediator> mediators = PoseidonRuntime.getRuntime().getObjects(CertificateMediator.class);
        String answer = "0";
        if (!mediators.isEmpty()) {
            Map<Integer, X509Certificate[]> reasons = Collections.singletonMap(SELF_SIGNED,
                    new X509Certificate[] {device.getCertificate()});
            answer = mediators.get(0).validationResponseQuery(
                    new ValidationResponseQueryEvent(device, reasons, null));
        }
        if ("3".equals(answer)) {
            device.set("certificate.trusted", "true");
        }
        return "0".equals(answer) ? error("The certificate of the site was not accepted.") : null;
    }

    private static PErrorInfo authenticate(Device device, PState state) {
        String user;
        String password;
        String newPassword;
        String minLength = null;
        if (state instanceof ConnectState) {
            ConnectState connect = (ConnectState) state;
            user = connect.getUserName();
            password = connect.getPassWord();
            newPassword = connect.getNewPassWord();
            minLength = connect.getMinPasswordLength();
        } else {
            SaveSnapshotState save = (SaveSnapshotState) state;
            user = save.getUserName();
            password = save.getPassword();
            newPassword = save.getNewPassWord();
        }
        if (!device.authenticate(user, password)) {
            return error("The user name or password is wrong.");
        }
        if (newPassword != null && !newPassword.isEmpty()) {
            if (minLength != null && newPassword.length() < Integer.parseInt(minLength.trim())) {
                return error("The new password must have at least " + minLength.trim() + " characters.");
            }
            device.setCredentials(user, newPassword);
        }
        return null;
    }

    private static void readSiteData(Device device, PState state) {
        if (state instanceof ConnectState) {
            ConnectState connect = (ConnectState) state;
            connect.setSiteName(device.get("site.name"));
            connect.setNetworkType(device.get("network.type"));
            connect.setSessionID(Long.toHexString(System.nanoTime()));
            connect.setReadOnly(device.isReadOnly());
        } else {
            SaveSnapshotState save = (SaveSnapshotState) state;
            save.setSiteName(device.get("site.name"));
            save.setNetworkType(device.get("network.type"));
            save.setSessionID(Long.toHexString(System.nanoTime()));
        }
        authorization().setUserProfile(new UserProf(device.isReadOnly(), device.get("user.role")));
        LoginHistoryInfo history = new LoginHistoryInfo();
        history.setCurrentUser(device.get("user.name"));
        history.setLastSuccLoginTimeOnBTS(device.get("login.lastSuccessBts"));
        history.setFailedCountOnBTS(device.get("login.failedBts"));
        authorization().setLoginHistory(history);
        NotificationService notifier = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        notifier.sendMessage(new PAppStatusBarMessage(PAppStatusBarMessage.MessageTarget.ACCOUNT_ROLE_STATE,
                PAppStatusBarMessage.SET));
        notifier.sendMessage(new PAppStatusBarMessage(PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE,
                device.isReadOnly() ? PAppStatusBarMessage.SET : PAppStatusBarMessage.CLEAR));
        notifier.sendMessage(new PAppStatusBarMessage(PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE,
                PAppStatusBarMessage.SET));
    }

    private static AuthorizationService authorization() {
        return PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
    }

    private static PErrorInfo error(String message) {
        return new PErrorInfo("error", message, "");
    }

    private PState report(PState reached, PState.Status status, String step) {
        PState state = (PState) reached.getCopy();
        state.setStatus(status);
        state.setStep(step);
        state.setMode(myApplication.getMode());
        PoseidonRuntime.getRuntime().getService(PStateManager.class)
                .reportState(new PStateEvent(this, state, this));
        return state;
    }

    @Override
    public String toString() {
        return "ElementPlugin[" + getAppDescription().getInternalName() + "]";
    }
}
