/*
 * Disconnects an idle connected session after asking the user. start registers the service for
 * state-manager events and settings changes. When a ConnectState becomes current, or a setting
 * changes while connected, startTimer arms an idle listener with SwingIdleTracker. A current
 * DisconnectState from the master plugin disarms it. When the idle timeout fires, actionPerformed
 * shows a message: an "ok" reply requests a DisconnectState, and any other reply re-arms the timer
 * on a thread-pool thread. stop undoes every registration.
 */
package com.nokia.em.sitemgr.services.timeout;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;
import com.nokia.em.poseidon.util.timer.SwingIdleTracker;
import com.nokia.em.sitemgr.operations.OperationMessageFactory;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class TimeoutObserver implements Service, PStateListener, ChangeListener,
    ActionListener {

    // Default idle timeout for automatic disconnection 30 min (ms)
    private final int DEFAULT_IDLE_TIMEOUT = 30 * 60 * 1000;
    // Minimum idle timeout for automatic disconnection 10 min (ms)
    private final int MIN_IDLE_TIMEOUT = 10 * 60 * 1000;
    /**
     * Idle timeout in milliseconds, set by startTimer and also passed into the idle message; it is
     * 0 until the first startTimer call.
     */
    private long myTimeout;

    /**
     * Assigned only in start, so start must run before any other method that logs.
     */
    private Logger myLogger;

    /**
     * Synchronized because it runs from state events, settings events and thread-pool threads.
     * Removing the listener first makes each call replace the earlier registration. When
     * autodiscon is false, the listener simply stays removed, so turning the setting off disarms
     * the timer.
     */
    protected synchronized void startTimer() {
        // Cancel existing listener first
        SwingIdleTracker.getInstance().removeTimeOutListener(this);
        PSettings settings = PSettings.getInstance();
        if (settings.get("autodiscon",
            true)) {
            // The setting is clamped to at least ten minutes: an idletimeout of 300000 becomes
            // 600000, and an unset value gives 1800000.
            myTimeout =
                Math.max(settings.get(
                    "idletimeout",
                    DEFAULT_IDLE_TIMEOUT), MIN_IDLE_TIMEOUT);
            // The tracker takes seconds, so 1800000 ms is passed as 1800.
            SwingIdleTracker.getInstance()
                .addTimeOutListener(this, myTimeout / 1000);
            myLogger.debug("Scheduled the ide timeoutlistener, timeout: "
                + myTimeout);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        myLogger = Logger.getLogger(getClass());
        PStateManager manager =
            PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
        manager.addStateListener(this);
        PSettings settings = PSettings.getInstance();
        settings.addChangeListener(this);
        myLogger.debug("State observer service started");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
        PStateManager manager =
            PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
        manager.removeStateListener(this);
        PSettings settings = PSettings.getInstance();
        settings.removeChangeListener(this);
        // Also drops the idle listener, so no timeout callback arrives after stop.
        SwingIdleTracker.getInstance().removeTimeOutListener(this);
        myLogger.debug("State observer service stopped");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent aEvent) {
        PStateManager stateManager =
            PoseidonRuntime.getRuntime()
                .getService(PStateManager.class);
        // Nothing happens unless the current state is still a ConnectState.
        if (stateManager != null
            && stateManager.getCurrentState() instanceof ConnectState) {
            // Show dialog
            OperationMessageFactory.RespAppMessage msg =
                OperationMessageFactory.getInstance().createIdleMsg(myTimeout);
            msg.setCacheable(false);

            myLogger.debug("Cancelling tracking before showing the message");
            // Removing the listener before the message is shown keeps further timeouts from firing
            // while the user decides.
            SwingIdleTracker.getInstance().removeTimeOutListener(this);

            myLogger.debug("Automatic disconnection message showing");
            NotificationService notifier =
                PoseidonRuntime.getRuntime()
                    .getService(NotificationService.class);
            myLogger.debug(" PNotificationHandler notifier created " + notifier);
            notifier.sendMessage(msg);
            myLogger.debug(" notifier send message  " + msg);

            // The reply is read from msg as soon as sendMessage returns. Any command other than
            // "ok" counts as cancelling.
            if (msg.getCommand().equals("ok")) {
                myLogger.debug("Disconnecting after automatic disconnection message");

                // Disconnect
                DisconnectState disconn = new DisconnectState();
                // The automatic disconnect is requested without saving.
                disconn.setShouldSave(false);
                disconn.setErrorInfo(OperationMessageFactory.getInstance()
                    .createAutoDisconnectMessage());

                // Create a state event
                PStateEvent evt = new PStateEvent(this, disconn);
                // The change is requested with this observer as the event source.
                stateManager.requestStateChange(evt);
            } else {
                myLogger.debug("Restarting timer because automatic disconnection was cancelled");
                // Start timer but asyncronously
                ThreadPool.getInstance().execute(new Runnable() {

                    public void run() {
                        startTimer();
                    }

                });
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent
     * )
     */
    public void stateChanged(ChangeEvent aEvent) {
        PStateManager stateManager =
            PoseidonRuntime.getRuntime()
                .getService(PStateManager.class);
        if (stateManager != null
            && stateManager.getCurrentState() instanceof ConnectState) {
            myLogger.debug("Restarting timer because a property changed");
            // Re-reads autodiscon and idletimeout, so a changed timeout takes effect at once and
            // disabling the feature disarms the timer.
            startTimer();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.services.state.PStateListener#stateChanged(com.nokia
     * .em.poseidon.services.state.PStateEvent)
     */
    public void stateChanged(PStateEvent aEvent) {
        PState state = aEvent.getDesiredState();
        // Only events whose desired state has CURRENT status are handled.
        if (PState.Status.CURRENT.equals(state.getStatus())) {
            if (state instanceof DisconnectState) {
                // Master disconnect state should stop the timer
                PStateManager stateManager =
                    PoseidonRuntime.getRuntime().getService(
                        PStateManager.class);
                // A DisconnectState from any plugin other than the master leaves the timer
                // running.
                if (stateManager != null
                    && aEvent.getPPlugin().equals(stateManager.getMaster())) {
                    myLogger.debug("Stopping timer because master state changed to disconnected");
                    SwingIdleTracker.getInstance().removeTimeOutListener(this);
                }
            } else if (state instanceof ConnectState) {
                // Main state changed to connected, start observing
                myLogger.debug("Starting timer because state changed");
                // Each ConnectState that becomes current re-arms the timer with a fresh timeout.
                startTimer();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.services.state.PStateListener#block(com.nokia.em.poseidon
     * .services.state.PBlockEvent)
     */
    public void block(PBlockEvent aEvent) {
        // Nothing to do here
    }
}
