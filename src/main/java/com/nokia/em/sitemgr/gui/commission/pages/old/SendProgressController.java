/*
 * Connects the session's parameter sending to a step-progress widget and reports the outcome to a
 * SendParametersListener. send shows the progress components and hands this object to the
 * session's sendSCF as the progress listener. setProgressTasks registers each task as a widget
 * step under a generated ID kept in myTasksToID; taskUpdated, operationCompleted and
 * operationFailed look that ID up to start, cancel or stop the step. send and reset cast the
 * stored view to SendProgressView, so setView must have been given one first.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokiasiemens.widgets.progress.ProgressController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.StepProgressModel;
import com.nokiasiemens.widgets.progress.models.StepProgressTask;
import com.nokiasiemens.widgets.progress.views.StepProgressUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Controller for the parameter sending.
 */
public class SendProgressController extends ControllerBase implements PStepProgressListener {

    /**
     * Logger.
     */
    private Logger myLogger;

    /**
     * The commissioning session.
     */
    private CommissionSession mySession;

    /**
     * Listener for parameter sending events.
     */
    private SendParametersListener myListener;

    /**
     * Resource bundle.
     */
    protected ResourceBundle myBundle;

    /**
     * The progress bar component.
     */
    protected ProgressController myProgressController;

    /**
     * Registered task list.
     */
    protected Map<PStepProgressTask, String> myTasksToID;

    /**
     * Constructor. Intitializes progress view.
     * @param aSession the target.
     * @param aListener listener for the send operation event.
     */
    public SendProgressController(CommissionSession aSession, SendParametersListener aListener) {
        mySession = aSession;
        myListener = aListener;
        myLogger = Logger.getLogger(getClass());
        myTasksToID = new HashMap<PStepProgressTask, String>();
        // The widget is created before initProgressModel, which configures its model.
        myProgressController = ProgressFactory.createStepProgressControl();
        initProgressModel();
        myLogger.debug("Send SCF controller initialized.");
    }

    /**
     * Sends the commissioning parameters.
     */
    public void send() {
        ((SendProgressView) myView).setProgressComponentsVisible(true);
        // This controller is passed as the listener for the send's progress events.
        mySession.sendSCF(this);
    }

    /**
     * Resets the progress view.
     */
    public void reset() {
        // The widget is stopped, its components hidden, open balloons closed and the model reset;
        // initProgressModel then re-applies the hidden-field settings.
        myProgressController.stop();
        ((SendProgressView) myView).setProgressComponentsVisible(false);
        ((StepProgressUI) myProgressController.getView()).closeBalloons();
        ((StepProgressModel) myProgressController.getModel()).reset();
        initProgressModel();
    }

    /**
     * Resets the model.
     */
    protected void initProgressModel() {
        StepProgressModel myStepProgressModel = (StepProgressModel) myProgressController.getModel();
        // Action button, estimated duration and time field are hidden.
        myStepProgressModel.setActionButtonVisible(false);
        myStepProgressModel.setEstimatedDurationVisible(false);
        myStepProgressModel.setTimeFieldVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    public void setView(View aView) {
        // The widget's view is added to the SendProgressView before the base class stores the
        // view.
        if (aView instanceof SendProgressView) {
            ((SendProgressView) aView).addProgressView((StepProgressUI) myProgressController.getView());
        }
        super.setView(aView);
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
        // The widget is destroyed before the base controller.
        myProgressController.destroy();
        super.destroy();
    }

    /**
     * {@inheritDoc}
     */
    public void setProgressTasks(List<PStepProgressTask> someTasks) {
        // A null task list adds no steps and does not start the widget.
        if (someTasks != null) {
            // IDs are pre-incremented from a local counter, so each call numbers its tasks from
            // "10001": three tasks become "10001", "10002" and "10003".
            int anId = 10000;
            StepProgressModel myStepProgressModel = (StepProgressModel) myProgressController.getModel();

            for (PStepProgressTask task : someTasks) {
                myStepProgressModel.addStep(new StepProgressTask(String.valueOf(++anId), task
                        .getOperationName()));
                myTasksToID.put(task, String.valueOf(anId));
            }

            // The widget starts only after all steps are added.
            myProgressController.start();
        }
    }

    /**
     * Called when aTask is updated.
     * @param anEvent the progress step content.
     */
    public void taskUpdated(PStepProgressEvent anEvent) {
        PStepProgressTask.State state = anEvent.getUpdatedTask().getState();
        // A task not registered by setProgressTasks yields a null ID.
        String id = myTasksToID.get(anEvent.getUpdatedTask());

        StepProgressModel myStepProgressModel = (StepProgressModel) myProgressController.getModel();
        myStepProgressModel.setStepDescription(id, anEvent.getUpdatedTask().getOperationName());

        // STARTED starts the step and CANCELLED cancels it; any other state stops it, as
        // successful only when the task is COMPLETED.
        switch (state) {
        case STARTED:
            myStepProgressModel.startStep(id);
            break;
        case CANCELLED:
            myStepProgressModel.cancelStep(id);
            break;
        default:
            myStepProgressModel.stopStep(id, PStepProgressTask.State.COMPLETED.equals(anEvent
                    .getUpdatedTask().getState()));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void operationCompleted(PStepProgressEvent anEvent) {
        // The last task update is applied before the widget stops and the listener is told the
        // parameters were sent.
        taskUpdated(anEvent);
        myProgressController.stop();
        myListener.parametersSent();
    }

    /**
     * {@inheritDoc}
     */
    public void operationFailed(PStepProgressErrorEvent anEvent) {
        String id = myTasksToID.get(anEvent.getUpdatedTask());
        // The error's header and message are attached as a balloon to the failed task's step
        // before the step is updated and the widget stopped.
        PProgressError error = anEvent.getMyProgressError();
        
        ((StepProgressUI) myProgressController.getView()).attachBalloon(id, error.getErrorHeader(),
                error.getErrorMessage(), 2);

        taskUpdated(anEvent);
        myProgressController.stop();
        // The error's allow-continue flag is forwarded; SendPage enables Next only when it is
        // true.
        myListener.parameterSendingFailed(anEvent.getMyProgressError().isAllowContinue());
    }
}
