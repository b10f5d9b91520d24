/*
 * Stand-in for the element plug-in's user authentication service, which sets the service account (user
 * name and password) of the base station. It is available once the site is connected or a snapshot is
 * open, and no longer after a disconnect. The credentials the user confirms in the host's user
 * authentication form are applied to the stand-in device, so that a later connect needs them; the
 * listeners then get a StatusEvent SENT, FAILED when the device cannot take them, or TIMEOUT when the
 * device does not answer in time (the message factory asks whether to stop waiting). In a snapshot, or
 * for a read-only user account, the credentials are refused with the message factory's dialog (FAILED).
 */
package standin.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationFactory;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationMessageFactory;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.userauthentication.DefaultUserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAMsgKeys;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.PasswordAuthentication;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JComponent;

import standin.device.Device;

public class DeviceUserAuthenticationService extends DefaultUserAuthenticationService
        implements PStateListener, PropertyChangeListener {
    private static final long TIMEOUT_SECONDS = 30;
    private final ExecutorService myWorker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "user-authentication");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void start() {
        super.start();
        stateManager().addStateListener(this);
        UserAuthenticationFactory.getInstance().addPropertyChangeListener(this);
    }

    @Override
    public void stop() {
        UserAuthenticationFactory.getInstance().removePropertyChangeListener(this);
        stateManager().removeStateListener(this);
        super.stop();
    }

    public void stateChanged(PStateEvent event) {
        PState state = event.getDesiredState();
        if (state == null || state.getStatus() != PState.Status.CURRENT) {
            return;
        }
        if (state instanceof ConnectState || state instanceof SnapshotState) {
            setStatus(StatusEvent.STATUS.AVAILABLE);
        } else if (state instanceof DisconnectState) {
            setStatus(StatusEvent.STATUS.NOT_AVAILABLE);
        }
    }

    public void block(PBlockEvent event) {
    }

    /** The credentials the user confirmed in the user authentication form. */
    public void propertyChange(PropertyChangeEvent event) {
        if (UserAuthenticationFactory.CREDENTIALS.equals(event.getPropertyName())) {
            send((PasswordAuthentication) event.getNewValue());
        }
    }

    private void send(PasswordAuthentication credentials) {
        UserAuthenticationMessageFactory messages = UserAuthenticationFactory.getInstance().getMessageFactory();
        JComponent parent = parent();
        Device device = Device.current();
        PState current = stateManager().getCurrentState();
        if (getStatus() == StatusEvent.STATUS.NOT_AVAILABLE) {
            fireEvent(new StatusEvent(this, StatusEvent.STATUS.FAILED));
            return;
        }
        if (current instanceof SnapshotState) {
            messages.cannotSendParams(parent, SitemgrUAMsgKeys.SNAPSHOT_MODE);
            fireEvent(new StatusEvent(this, StatusEvent.STATUS.FAILED));
            return;
        }
        if (device.isReadOnly()) {
            messages.cannotSendParams(parent, SitemgrUAMsgKeys.READONLY);
            fireEvent(new StatusEvent(this, StatusEvent.STATUS.FAILED));
            return;
        }
        Future<?> sending = myWorker.submit(() -> {
            Thread.sleep(Long.parseLong(device.get("step.millis").isEmpty() ? "0" : device.get("step.millis")));
            device.setCredentials(credentials.getUserName(), new String(credentials.getPassword()));
            return null;
        });
        myWorker.execute(() -> await(sending, messages, parent));
    }

    /** Waits for the device; after each time-out the user may stop waiting. */
    private void await(Future<?> sending, UserAuthenticationMessageFactory messages, JComponent parent) {
        while (true) {
            try {
                sending.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                myLogger.info("User authentication settings sent to the device");
                fireEvent(new StatusEvent(this, StatusEvent.STATUS.SENT));
                return;
            } catch (TimeoutException e) {
                fireEvent(new StatusEvent(this, StatusEvent.STATUS.TIMEOUT));
                if (messages.sendingTimeout(parent)) {
                    sending.cancel(true);
                    return;
                }
            } catch (ExecutionException e) {
                myLogger.error("The device did not take the user authentication settings", e.getCause());
                fireEvent(new StatusEvent(this, StatusEvent.STATUS.FAILED));
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static JComponent parent() {
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        return ui == null ? null : ui.getFrame().getRootPane();
    }

    private static PStateManager stateManager() {
        return PoseidonRuntime.getRuntime().getService(PStateManager.class);
    }
}
