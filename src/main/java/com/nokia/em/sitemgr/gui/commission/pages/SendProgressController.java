/*
 * Drives a step-progress display for sending a commissioning configuration. The constructor builds
 * a ProgressController with an empty StepProgressModel and a StepProgressUI that can add a
 * percentage bar to a task's info panel. send() shows the progress components and passes this
 * listener to the session, and setProgressTasks adds one step per task and starts the controller.
 * The session's callbacks then use myTasksToID to find each task's step, so they can start, cancel
 * or stop it, attach error or information balloons, and report the outcome to the
 * SendParametersListener. reset() stops and clears the model so it can be used for another send.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.widgets.PProgressBar;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;

import org.apache.log4j.Logger;

public class SendProgressController extends ControllerBase implements PStepProgressListener {
	
	private Logger myLogger;
	/**
	 * The session interface which is controlled.
	 */
	private CommissionSession mySession;
	
	private SendParametersListener myListener;	
	
	/**
	 * The resource bundle.
	 */
	protected ResourceBundle myBundle;
	
	/**
	 * The progress controller.
	 */
	protected ProgressController myProgressController;
      
    // Maps the PTasks to the Ids of the steps, which are generated numbers in string form.

    /**
	 * Tasks to ID mapping
	 */
    protected Map<PStepProgressTask, String> myTasksToID;
	
    /**
	 * Constructor.
	 */
	public SendProgressController(CommissionSession session, SendParametersListener listener) {
		mySession = session;
		myListener = listener;
		myLogger = Logger.getLogger(this.getClass());
		myTasksToID = new HashMap<PStepProgressTask, String>();
		myBundle = I18n.getI18n().getBundle(this.getClass());

		ProgressController controller = new ProgressController();
		
		//Use an initial empty model.  Steps are added in setProgressTasks.
		controller.setModel(new StepProgressModel());
		
		// Use standard step progress UI with the extended task info panel
		StepProgressUI view = new StepProgressUI(controller) {
			@Override
			protected void additionalTaskInfo(StepProgressTask task) {
				// A bar is added only for a task whose status is 1 and that has a recorded
				// percentage. The lookup is by the task's description, so the name given to
				// updateFileActivationProgress must equal that description.
				if (task.getStatus() == 1 
						&& myTaskProgressPercentage.get(task.getDescription()) != null) {
					// The range 0..1000, with the value set to 10 times the percentage, gives
					// tenth-of-a-percent steps: 42.5 becomes 425. Percentages are therefore
					// expected on a 0–100 scale.
					PProgressBar progressBar = new PProgressBar(0, 1000); 
					progressBar.setValue((int)(10 * myTaskProgressPercentage.get(task.getDescription())));
					progressBar.setStringPainted(true);
					myTaskPanel.add(Box.createVerticalStrut(6)); 
					myTaskPanel.add(progressBar);
				}
			}
		};
		
		controller.setView(view);
		
		myProgressController = controller;
		// Hides the action button, the estimated duration and the time field on the fresh model.
		// reset() applies the same settings again after the model is cleared.
		initProgressModel(); 

		myLogger.debug("Send SCF controller initialized.");
	}
	
	/**
	 * Holds the latest percentage per task description and is read when the UI builds a task's
	 * info panel. A ConcurrentHashMap lets writers and the UI reader share it without extra
	 * locking.
	 */
	private Map<String, Double> myTaskProgressPercentage = new ConcurrentHashMap<String, Double>();
	
	/**
	 * Overwrites any earlier value for the same name. The bar only shows the new value when the
	 * task's info panel is next built.
	 */
	public void updateFileActivationProgress(String taskName, double percentage) {
		myTaskProgressPercentage.put(taskName, percentage);
	}
	
     /**
	 * Send initial params (i.e. configuration file).
	 */
	public void send() {
		((SendProgressView)myView).setProgressComponentsVisible(true);
		// The cast above needs myView to be a SendProgressView, so setView must have been given
		// one before send() is called. The session then reports progress back through this
		// object's listener methods.
		mySession.sendSCF(this);
	}

	public void reset() {
		// Stops the controller before hiding the components and closing any balloons attached by
		// operationFailed or operationSucceeded.
		myProgressController.stop();
	
		((SendProgressView)myView).setProgressComponentsVisible(false);
		
		closeBalloons();
		
		StepProgressModel progressModel = (StepProgressModel)myProgressController.getModel();
		progressModel.reset();
		
		// Applies the visibility settings again to the model that was just reset.
		initProgressModel(); 
	}
	
	public void closeBalloons() {
		((StepProgressUI)myProgressController.getView()).closeBalloons();
	}
	
	protected void initProgressModel() {
		StepProgressModel progressModel = (StepProgressModel)myProgressController.getModel();
		progressModel.setActionButtonVisible(false);
		progressModel.setEstimatedDurationVisible(false);
		progressModel.setTimeFieldVisible(false);
	}
		
	/**
	 * Sets the view.
	 * 
	 * @param view the view.
	 */
	public void setView(View view) {
		// Embeds the step progress UI in the page before the base class registers the view. Views
		// of any other type are accepted but get no progress UI.
		if (view instanceof SendProgressView) {
			((SendProgressView)view).addProgressView((StepProgressUI)myProgressController.getView());
		}
		super.setView(view);
	}

	@Override
	public void destroy() {
		// Destroys the owned progress controller before the base class cleanup runs.
		myProgressController.destroy();
		
		super.destroy();
	}
	
	public void setProgressTasks(List<PStepProgressTask> tasks) 
	{
        // If tasks is null, no steps are added and the controller is not started.
        if(tasks != null) {
               //Use a counter to generate new step/taskId for this current configuration
               int i = 10000;
               // create the step/task using the generated counter as StepId
               StepProgressModel progressModel = (StepProgressModel)myProgressController.getModel();
               // Because of the pre-increment, IDs start at 10001: three tasks get "10001",
               // "10002" and "10003". Each call restarts the counter, so a call made after reset
               // gives out the same IDs again.
               for (PStepProgressTask task : tasks) {
                      progressModel.addStep(new StepProgressTask(String.valueOf(++i), task.getOperationName()));
                      //map the step/taskId with the task, which is used  when the progress is to be updated
                      myTasksToID.put(task, String.valueOf(i));
               }

               // Starts the controller only after every step is in the model.
               myProgressController.start();
        }
	}

	public void taskUpdated(PStepProgressEvent event) {
		  PStepProgressTask.State taskState = event.getUpdatedTask().getState();
		  
	      // The lookup depends on the event's task matching, by equals and hashCode, a task that
	      // was passed to setProgressTasks.
	      String id = myTasksToID.get(event.getUpdatedTask());	      
	     
	      StepProgressModel model = (StepProgressModel)myProgressController.getModel();
	      // The description is refreshed on every update, so a changed operation name is shown.
	      model.setStepDescription(id, event.getUpdatedTask().getOperationName());	      

	      // start / stop / cancel progress based on task state
	      switch(taskState) {
	      	case STARTED:
	      		model.startStep(id);
	      		break;
	      	case CANCELLED:
	      		model.cancelStep(id);
	      		break;
	      	// Every other state stops the step. The flag is true only for COMPLETED, so any other
	      	// state stops the step as not successful.
	      	default:
	      		model.stopStep(id, PStepProgressTask.State.COMPLETED.equals(event.getUpdatedTask().getState()));
	      }
	}

	/**
	 * Applies the last task's final state first, so it is visible before the controller stops.
	 */
	public void operationCompleted(PStepProgressEvent event) {
		// update taskstatus
		taskUpdated(event);
		
		myProgressController.stop();
		
	      //notify the listener that the transfer ended successfully
	      myListener.parametersSent();
	}

	public void operationFailed(PStepProgressErrorEvent event) {
		String currentStepID = myTasksToID.get(event.getUpdatedTask());
		
		// A validation context is built only when the detailed information is not blank. For
		// example, "  " trims to empty and leaves the context null.
		PProgressError error = event.getMyProgressError();
		
		String detailedInformation = (String)error.getDetailedInformation();		
		
		RAMLValidationContext validationContext = 
			(detailedInformation != null && detailedInformation.trim().length() != 0)
			? new RAMLValidationContext(this.getClass().getName(), detailedInformation)
			: null;
		
		// Validation details present -> create a details action to be displayed on the attached balloon 
		if (validationContext != null && !validationContext.getResults().isEmpty()) {
			String title;
	        // Chooses the dialog title by comparing the operation with the localized name of the
	        // parameter-sending task.
	        if(myBundle.getString("SendParameters.TaskName.SendingParameters").equals(event.getOperation())) {
	        	title = myBundle.getString("SendView.SendingErrorDetails.Title");
	        } else {
	        	title = myBundle.getString("SendView.ValidationErrorDetails.Title");	        	
	        }
	        ((StepProgressUI)myProgressController.getView()).attachBalloon(currentStepID, error.getErrorHeader(), error.getErrorMessage(),
	                2, createValidationDetailsAction(validationContext, title));
	        
	    // No validation details present
		} else {
	        ((StepProgressUI)myProgressController.getView()).attachBalloon(currentStepID, error.getErrorHeader(), error.getErrorMessage(),
	                2);
		}
		
		// update taskstatus
		taskUpdated(event);
		
		myProgressController.stop();
		// Tells the listener whether the error still allows the user to continue.
		myListener.parameterSendingFailed(event.getMyProgressError().isAllowContinue());
	}
	
	/**
	 * Attaches an information balloon only when there are validation results. Unlike
	 * operationFailed, this method neither stops the controller nor notifies the listener.
	 */
	public void operationSucceeded(PStepProgressErrorEvent event) {
		String currentStepID = myTasksToID.get(event.getUpdatedTask());
		
		PProgressError error = event.getMyProgressError();
		
		String detailedInformation = (String)error.getDetailedInformation();		
		
		RAMLValidationContext validationContext = 
			(detailedInformation != null && detailedInformation.trim().length() != 0)
			? new RAMLValidationContext(this.getClass().getName(), detailedInformation)
			: null;
		
		// Validation details present -> create a details action to be displayed on the attached balloon 
		if (validationContext != null && !validationContext.getResults().isEmpty()) {
	        String title = myBundle.getString("SendView.ActivationInformationDetails.Title");	        	
	        ((StepProgressUI)myProgressController.getView()).attachBalloon(currentStepID, error.getErrorHeader(), error.getErrorMessage(),
	                0, createValidationDetailsAction(validationContext, title));
		}
		
		// update taskstatus
		taskUpdated(event);
	}
	
	/**
	 * Each click opens a new details dialog, parented on the frame of the UserInterface service
	 * and filled with the captured validation context.
	 */
	private Action createValidationDetailsAction(final RAMLValidationContext validationContext, final String title) {
		Action validationAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				ValidationDetailsController controller = ValidationDetailsUIFactory.getInstance().createControllerWithDialog(
						PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
						title);
				controller.setValidationContext(validationContext);
				controller.setVisible(true);
			}
		};
		
		validationAction.putValue(Action.NAME, myBundle.getString("SendView.ValidationBalloonDetails_Text"));
		
		return validationAction;
	}
	
	/**
	 * Returns the progressController.
	 *
	 * @return The ProgressController.
	 */
	public ProgressController getProgressController() {
		return myProgressController;
	}
}
