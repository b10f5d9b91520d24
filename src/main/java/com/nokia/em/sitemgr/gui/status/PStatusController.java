/*
 * Status bar controller that owns a PStatusBarView and queues every update to it with
 * SwingUtilities.invokeLater, so callers on any thread never touch Swing directly. Updates arrive
 * as a state manager through setState or as messages through processMessage. Status bar messages
 * are routed by target to view setters, with balloon messages handled on their own path, and the
 * mode-states area is rebuilt after each one. Other message types are ignored. Queued updates
 * apply in submission order, but only after the caller has returned.
 */
package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Status Bar controller. State updates are queued to the event dispatch
 * thread.
 */
public class PStatusController extends ControllerBase implements MessageHandler {

    /**
     * Created in the constructor and registered as the base controller's view; later updates reach
     * it only on the event dispatch thread.
     */
    private PStatusBarView myStatusBarView;

    public PStatusController() {
        myStatusBarView = new PStatusBarView(this);
        setView(myStatusBarView);
    }

    /**
     * Sets the state to the state view, this method can be called from other
     * controllers. It is a simpler approach when setting the states than
     * sending a message.
     */
    public void setState(final PStateManager stateManager) {
        // The view reads stateManager when the runnable runs, so any change made to it before then
        // is what gets shown.
        Runnable painter = new Runnable() {
            public void run() {
                myStatusBarView.setState(stateManager);
            }
        };
        SwingUtilities.invokeLater(painter);
    }

    public void processMessage(final PAbstractAppMessage msg) {
        // Messages of any other type are dropped without effect.
        if (msg instanceof PAppStatusBarMessage) {
            final PAppStatusBarMessage statusBarMessage = (PAppStatusBarMessage) msg;
            Runnable painter = new Runnable() {
                public void run() {
                    // The balloon check must come first because PAppStatusBarBalloonMessage
                    // extends PAppStatusBarMessage; in the other order every balloon would take
                    // the normal-message path.
                    if (statusBarMessage instanceof PAppStatusBarBalloonMessage) {
                        // balloon message
                        handleStatusBarBalloonMessage((PAppStatusBarBalloonMessage) statusBarMessage);
                    } else {
                        // normal message
                        handleStatusBarMessage(statusBarMessage);
                    }
                    // Runs for every status bar message, including targets no branch handles, such
                    // as a normal CONNECTION_STATE message.
                    myStatusBarView.rebuildModeStatesArea(PoseidonRuntime
                            .getRuntime().getService(UserInterface.class)
                            .getFrame());
                }
            };
            // Always run the painting in event dispatcher thread if called from
            // other threads.
            SwingUtilities.invokeLater(painter);
        }
    }

    // -- private methods
    private void handleStatusBarMessage(
            PAppStatusBarMessage statusBarMessage) {
        // Logged at debug level with the message's toString.
        Logger.getLogger(getClass()).debug(
                "handleStatusBarMessage " + statusBarMessage);
        // Each target maps to one view call; CONNECTION_STATE has no branch here, so a normal
        // message with that target only causes the rebuild.
        if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.IUB_STATE) {
            // String.valueOf turns a null message into the text "null" on this path.
            myStatusBarView.setModeStatesIubData(statusBarMessage.getIcon(),
                    String.valueOf(statusBarMessage.getMessage()));
        }
        else if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE) {
            myStatusBarView.setModeStatesBTSData(statusBarMessage.getIcon(),
                    String.valueOf(statusBarMessage.getMessage()));
        }
        else if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.TRS_COMMISSIONING_STATE) {
            myStatusBarView.setModeStatesTRSData(statusBarMessage.getIcon(),
                    String.valueOf(statusBarMessage.getMessage()));
        }
        else if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE) {
            // SET and CLEAR are compared against the message, so a null or any other text matches
            // neither and changes nothing.
            if (PAppStatusBarMessage.SET.equals(statusBarMessage.getMessage())) {
                myStatusBarView.setReadOnlyStatus();
            }
            else if (PAppStatusBarMessage.CLEAR.equals(statusBarMessage.getMessage())) {
                myStatusBarView.clearReadOnlyComponents();
            }
        }
        else if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE) {
            if (PAppStatusBarMessage.SET.equals(statusBarMessage.getMessage())) {
                myStatusBarView.setLoginHistoryStatus();
            }
            else if (PAppStatusBarMessage.CLEAR.equals(statusBarMessage.getMessage())) {
                myStatusBarView.clearLoginHistoryComponents();
            }
        } else if (statusBarMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.ACCOUNT_ROLE_STATE) {
            if (PAppStatusBarMessage.SET.equals(statusBarMessage.getMessage())) {
                myStatusBarView.setAccountRoleStatus();
            }
            else if (PAppStatusBarMessage.CLEAR.equals(statusBarMessage.getMessage())) {
                myStatusBarView.clearAccountRoleComponents();
            }
        }
    }

    private void handleStatusBarBalloonMessage(
            PAppStatusBarBalloonMessage statusBarBalloonMessage) {
        // A null message stays null here, unlike the normal path, which would pass the text
        // "null".
        String message = (statusBarBalloonMessage.getMessage() == null) ? null
                : String.valueOf(statusBarBalloonMessage.getMessage());
        // IUB, TRS and CONNECTION balloons pass the arrow position; BTS passes the disappear time
        // instead; balloons for other targets cause no view call.
        if (statusBarBalloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.IUB_STATE) {
            // forward message to status view
            myStatusBarView.setModeStatesIubBalloon(message,
                    statusBarBalloonMessage.getTitle(),
                    statusBarBalloonMessage.getBalloonType(),
                    statusBarBalloonMessage.getBalloonArrowPosition());
        }
        else if (statusBarBalloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE) {
            // Disappear time is 0 unless setDisappearTime was called on the message.
            myStatusBarView.setModeStatesBTSBalloon(
                    message,
                    statusBarBalloonMessage.getTitle(),
                    statusBarBalloonMessage.getBalloonType(),
                    statusBarBalloonMessage.getDisappearTime());
        }
        else if (statusBarBalloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.TRS_COMMISSIONING_STATE) {
            myStatusBarView.setModeStatesTRSBalloon(message,
                    statusBarBalloonMessage.getTitle(),
                    statusBarBalloonMessage.getBalloonType(),
                    statusBarBalloonMessage.getBalloonArrowPosition());
        }
        else if (statusBarBalloonMessage.getMessageTarget() == PAppStatusBarMessage.MessageTarget.CONNECTION_STATE) {
            // CONNECTION_STATE balloons go to the view's Bluetooth balloon setter.
            myStatusBarView.setConnectionStatesBluetoothBalloon(message,
                    statusBarBalloonMessage.getTitle(),
                    statusBarBalloonMessage.getBalloonType(),
                    statusBarBalloonMessage.getBalloonArrowPosition());
        }
    }
}
