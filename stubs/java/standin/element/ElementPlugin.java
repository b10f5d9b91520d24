/*
 * Stand-in for the element plug-in's state plug-in. It performs each state the host requests on its own
 * thread: every step is reported PENDING_STARTED then PENDING_FINISHED, then the state is reported
 * CURRENT (or ERROR with its error info). A cancel stops it before the next step.
 */
package standin.element;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ElementPlugin implements PPlugin {
    private static final long STEP_TIMEOUT = 60;
    private final ElementApplication myApplication;
    private final ExecutorService myWorker;
    private volatile PState myState;
    private volatile PState myPerforming;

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
        return Collections.singletonList(desiredState.getClass().getSimpleName());
    }

    public boolean canChangeState(PState desiredState) {
        return true;
    }

    public void changeState(PStateEvent event) {
        final PState desired = event.getDesiredState();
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
        for (String step : steps(desired)) {
            if (myPerforming != desired) {
                Logger.getLogger(getClass()).info("State change to " + desired + " cancelled");
                return;
            }
            report(desired, PState.Status.PENDING_STARTED, step);
            report(desired, PState.Status.PENDING_FINISHED, step);
        }
        myState = report(desired, PState.Status.CURRENT, null);
    }

    private PState report(PState desired, PState.Status status, String step) {
        PState state = (PState) desired.getCopy();
        state.setStatus(status);
        state.setStep(step);
        state.setMode(myApplication.getMode());
        ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class))
                .reportState(new PStateEvent(this, state, this));
        return state;
    }

    @Override
    public String toString() {
        return "ElementPlugin[" + getAppDescription().getInternalName() + "]";
    }
}
