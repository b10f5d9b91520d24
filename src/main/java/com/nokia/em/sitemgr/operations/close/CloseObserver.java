/*
 * Asks the user before unsaved work is lost on exit, and turns a window close into a state change.
 * invoke registers the object as a close listener and as a state holder. When a close arrives and
 * no exit is pending, isClosePossible refuses it and requests an ExitState on a separate thread.
 * Once changeState sees that ExitState, it sets myCloseRequested and posts closeRequest to the
 * Swing event thread, so a later isClosePossible returns true. For terminal states that should
 * save, canChangeState asks the user first.
 */
package com.nokia.em.sitemgr.operations.close;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.CloseListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.sitemgr.operations.OperationMessageFactory;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.em.sitemgr.services.state.TerminalState;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CloseObserver implements Operation, PStateHolder, CloseListener {

    /**
     * Set only by changeState when an ExitState is coming, and cleared by any other desired state
     * or by a cancelled change.
     */
    protected boolean myCloseRequested =false;
    
    protected Logger myLogger;
    private boolean  myExitRespondedFromUser;
    
    private boolean queryExitFromUser(PState desiredState) {
        OperationMessageFactory.RespAppMessage msg = OperationMessageFactory.getInstance().getMessage(desiredState);
        // A state with no message needs no question, so the change is allowed without asking the
        // user.
        if (msg == null) {
            return true;
        } else {
            NotificationService notifier = PoseidonRuntime.getRuntime().getService( NotificationService.class );
            notifier.sendMessage(msg);
            // Only an "ok" reply counts as consent. Once this is true, canChangeState returns
            // early for every later state, so the user is never asked again.
            myExitRespondedFromUser = msg.getCommand().equals("ok");
            return myExitRespondedFromUser;
        }
    }

    @Override
	public void invoke() {
        LifecycleManager.getInstance().addCloseListener(this);
        myLogger = Logger.getLogger( this.getClass() );
        PStateManager manager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        manager.addStateHolder( this );
        myLogger.debug("State observer operation started");
    }

    @Override
	public boolean canChangeState(PState desiredState) {
        // States that are not terminal always pass without asking the user.
        if (myExitRespondedFromUser || !(desiredState instanceof TerminalState)) {
            return true;
        } else {
            TerminalState terminalState = (TerminalState) desiredState;
            
            if (terminalState.shouldSave()) {
                return queryExitFromUser(desiredState);
            } else {
                return true;
            }
        }
    }

    @Override
	public void changeState(PStateEvent event) {
        if (event.getDesiredState() instanceof ExitState) {
            // The flag is set before the close request is posted, so isClosePossible sees it when
            // the close comes back in.
            myCloseRequested = true;
            
            SwingUtilities.invokeLater(new Runnable() {
                @Override
				public void run() {
                    LifecycleManager.getInstance().closeRequest();
                }
            });
        } else {
            myCloseRequested = false;
        }
    }

    @Override
	public void stateChanged(PStateEvent event) {
    }

    @Override
	public void cancelStateChange(PStateEvent event) {
        // A cancelled change drops any pending exit, so the next close restarts the exit request.
        myCloseRequested = false;
    }

    @Override
	public void block(PBlockEvent event) {
    }

    @Override
	public boolean isClosePossible() {
        if (myCloseRequested == true) {
            return true;
        } else {
            // The state change is requested off the calling thread, and false is returned at once,
            // so this close attempt stops here.
            CachedThread stateThread = new CachedThread(new Runnable() {
                @Override
				public void run() {
                    final PStateManager manager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
                    final PState currentState = manager.getCurrentState();
                    if (!(currentState instanceof ExitState)) {
                        ExitState exitState = new ExitState();
                        // From a snapshot state, the exit is requested with saving turned off.
                        if (currentState instanceof SnapshotState) {
                            exitState.setShouldSave(false);
                        }
                        manager.requestStateChange(new PStateEvent(this, exitState));
                    }
                }
            }, "ExitStateThread");
            stateThread.start();
            return false;
        }
    }

}
