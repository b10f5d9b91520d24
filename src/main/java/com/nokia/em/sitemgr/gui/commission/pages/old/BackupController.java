/*
 * Save dialog controller that backs up commissionable elements to one file. The constructor
 * collects the elements of every Commissionable registered in the runtime. updateElements, run on
 * each property change from those elements, refreshes the view's element list, reports fetch
 * failures or completion, or ends the dialog when no element has or is fetching parameters.
 * setVisible(true) shows an indeterminate progress dialog while any element is still acquiring
 * parameters, then asks for a target file and, once one is confirmed, writes the selected targets'
 * backups as one copied file or a zip. destroy detaches the controller from every element.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.Commissionable;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElementStatus;
import com.nokiasiemens.widgets.progress.ProgressDialogController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.ProgressSourceAdapter;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The BackupController class shows the file chooser, asks name for the backup
 * and loads NEs.
 */
public class BackupController extends SaveChooserController implements PropertyChangeListener {
	
	private Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Built once in the constructor; updateElements registers this controller as a listener on
	 * each entry and destroy removes it.
	 */
	private List<CommissionableElement> myElements;
    /**
     * Written by fileSelected and read in selectFile's loop, where a missing extension is appended
     * to it.
     */
    private File mySelectedFile;
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    /**
     * Cached by getSiteName once a connection event supplies a name.
     */
    private String mySiteName;
    /**
     * This field and myProgressModel stay null until startProgress runs, which is why
     * closeProgress and updateElements check the controller for null.
     */
    private ProgressDialogController myProgressController;
    private ProgressBarModel myProgressModel;
    protected PHelp myHelpService;
    
    /**
     * Passed to setAutoCloseDelay on every progress dialog model.
     */
    private static int CLOSE_DELAY = 1000;
      
    /**
     * Constructs the controller.
     */
    public BackupController() {
        
        getModel().setSettingsKey("ParametersSavingLocation");
        getModel().setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        getModel().setDialogTitle(myBundle.getString("BackupController.Title"));
        
        myElements = new ArrayList<CommissionableElement>();
        //Get all commissionables
        List<Commissionable> commissionables = (List<Commissionable>) (List) PoseidonRuntime.getRuntime().getObjects(Commissionable.class);
        // Each Commissionable's elements are appended to one flat list; the raw cast above is
        // needed because getObjects returns an untyped list.
        for (Commissionable commissionable : commissionables) {
        	myElements.addAll(commissionable.getCommissionableElements());
        } 

        myLogger.debug("Backup controller initialized.");
    }
  
    /**
     * {@inheritDoc}
     */
    public String getSiteName() {
        // A cached non-empty name is returned without asking the connection service again.
        if (mySiteName != null && !mySiteName.equals("")) {
            return mySiteName;
        }
        
        ConnectionInfo connectionInfo = (ConnectionInfo) PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        if (connectionInfo != null) {
        	// Uses the latest CONNECTED event; if there is none, mySiteName keeps its previous
        	// value, possibly null, and that is returned.
        	ConnectionEvent conEvent = connectionInfo.getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        	if (conEvent != null) {
            	mySiteName = conEvent.getNetworkElementName();
        	}
        	return mySiteName;
        }
        // The empty string is returned only when the ConnectionInfo service is not available.
        return "";
    }
    
    /**
     * Set backup file.
     */
    public void fileSelected(File file) {
        mySelectedFile = file;
    }
    
    protected void showHelp(Window window, String helpId) {
        // The help service is looked up lazily and cached; if it is still null, no help is shown.
        if (myHelpService == null) {
            myHelpService = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        if (myHelpService != null) {
            myHelpService.showHelp(window, helpId);
        }
    }
    
    /**
     * Update NE data.
     */
    protected void updateElements() {
    	myLogger.debug("Setting element statuses");
    	// This runs on every property change, so removing first keeps repeated calls from
    	// registering the same listener again.
    	for (CommissionableElement o : myElements) {
    		o.removePropertyChangeListener(this);
    		o.addPropertyChangeListener(this);
    	}
    	
    	View v = getView();
    	
        // if set does not contain ready status elements - exit dialog and show error
        if (CommissionUtils.getElementsByStatus(myElements, CommissionableElementStatus.ParamStatus.PARAMS_AVAILABLE).size() == 0
        		&& CommissionUtils.getElementsByStatus(myElements, CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS).size() == 0) {
        	
            // The progress dialog is closed before the message; destroy then ends the controller,
            // and the return skips the view update.
            closeProgress();
            
            ((BackupDialogView) v).showNoCommissionableElementsMessage();
            destroy();
            return;
        }
        
        // when fetching is over, show error for failed elements or complete the progress
        else if (CommissionUtils.getElementsByStatus(myElements, CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS).size() == 0) {
        	
        	// Reached only when nothing is still acquiring but some element has parameters; e.g.
        	// statuses AVAILABLE and UNAVAILABLE give one failed element and the failure message.
        	List<CommissionableElement> failedETs = CommissionUtils.getElementsByStatus(myElements, CommissionableElementStatus.ParamStatus.PARAMS_UNAVAILABLE); 
            if (failedETs.size() > 0) {
                closeProgress();
                ((BackupDialogView) v).showparamFetchingFailedMessage(failedETs);
            }
            
            else if (myProgressController != null && myProgressController.getProgressController().isStarted()) {
                // With no failures and a running progress, the bar is stopped and its text
                // switched to the completed text; the dialog is not destroyed here.
                myProgressController.getProgressController().stop();
                myProgressModel.setProgressText(myBundle.getString("ParamProgressView.event.completed_text"));
            }
            
        }
        // The view gets the current list on every call that does not exit early, including while
        // fetching is still in progress.
        if (null != v && v instanceof BackupDialogView) {
        	((BackupDialogView) v).setCommissionableElements(myElements);
        }
    }

  
    /**
     * {@inheritDoc}
     */
    protected File selectFile(String fileName) {
        // Each pass asks the view for a file, adds the chosen type's extension when missing (e.g.
        // "site" with type "zip" becomes "site.zip"), checks writability and lets the view
        // confirm; a false requestFile ends the loop.
        BackupDialogView view = (BackupDialogView) getView();

        while (!myIsFileSelected && view != null && view.requestFile(new File(fileName))) {
            if (!mySelectedFile.getName().endsWith("." + view.getSelectedFileType())) {
                mySelectedFile = new File(mySelectedFile.getPath() + "." + view.getSelectedFileType());
            }
            PFileUtils.FileState state = PFileUtils.canWriteTo(mySelectedFile);
            myIsFileSelected = ((BackupDialogView) getView()).confirmFileState(mySelectedFile, state);
        }

        if (myIsFileSelected) {
            // myIsFileSelected is inherited state; resetting it lets the next selectFile call
            // prompt again.
            myIsFileSelected = false;
            storeFileLocation(mySelectedFile);
            return mySelectedFile;
        }
        return null;
    }
    
  
    /**
     * {@inheritDoc}
     */
    protected void saveSCF(List<CommissionableElement> targets, File backUpLocation) {
    	myLogger.debug("Saving SCF backup");
    	try {

	        myLogger.debug("backup targets " + myElements + ", File backUpLocation  " + backUpLocation + ")");

	        // One backup file per target, in target order.
	        List<File> backupFile = new ArrayList<File>();
	        
	        for (CommissionableElement el : targets) {
	        	myLogger.debug("Backing up commission element: " + el);
	        	backupFile.add(el.backup());
	        }
	        
	        // Several backups are zipped into the chosen location; a single one is copied there as
	        // is.
	        if (backupFile.size() > 1) {
	        	PFileUtils.zip(backUpLocation, backupFile);
	        } else {
	        	PFileUtils.copyFile(backUpLocation, backupFile.get(0));
	        }
	        
	        myLogger.debug("Backup saving finished successfully");

    	} catch (Exception e) {
	        // Any failure from backup, zip or copy is logged and reported through the view instead
	        // of propagating.
	        myLogger.error("Backup saving finished unsuccessfully.", e);
    		((BackupDialogView) getView()).showSavingFailedMessage();
    	}

        // Runs after success and failure alike, so each controller serves a single save.
        destroy();
    }
    
    protected void startProgress() {
        ProgressDialogModel m = new ProgressDialogModel();
        m.setTitle(myBundle.getString("BackupController.Title"));
        m.setHeadingText(myBundle.getString("BackupController.progress.heading"));
        m.setDetailMessage(myBundle.getString("BackupController.progress.text"));
        m.setTopLeftIcon(myBundle.getImageIcon("Info_Icon").getImage());
        m.setCurrentAction("cancelaction");
        m.setAutoCloseDelay(CLOSE_DELAY);

        myProgressModel = new ProgressBarModel();
        // Kept in a field so updateElements can later swap the running text for the completed
        // text.
        myProgressModel.setIndeterminatedAnimationDirection(1);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setProgressText(myBundle.getString("BackupController.event.running_text"));

        myProgressController = ProgressFactory.createIndeterminatedProgressBarDialog(
        		((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
        		m, 
        		myProgressModel);
        
        // The inner source turns a cancel in the dialog into closeProgress plus destroy.
        myProgressController.getProgressController().addSource(new InternalProgressSource());
        myProgressController.show();
    }

    /**
     * Closes the progress and the controller when the progress is cancelled.
     */
    private class InternalProgressSource extends ProgressSourceAdapter {

        /**
         * {@inheritDoc}
         */
        public void cancel() {
            BackupController.this.closeProgress();
            BackupController.this.destroy();
        }
    }
    
    protected void closeProgress() {
    	// The dialog exists only once startProgress has run.
    	if (myProgressController != null) {   
    		myProgressController.destroy();
    	}
    }
      
 
    
    
    @Override
    public void destroy() {
        myLogger.debug("Destroying Backupcontroller");
    	// Detaching from every element stops later status changes from calling updateElements on a
    	// destroyed controller.
    	for (CommissionableElement o : myElements) {
    		o.removePropertyChangeListener(this);
    	}
    	
        super.destroy();
    }

    @Override
    public void setVisible(boolean visible) {
    	
        if (visible) {
        	myLogger.debug("Showing Backupcontroller and view");
        	// The view is shown first; the progress dialog starts only while some element is still
        	// acquiring parameters.
        	super.setVisible(visible);
        	
            if (CommissionUtils.getElementsByStatus(myElements, CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS).size() > 0) {
                startProgress();
            }

            if (getView() != null) {
                // The file prompt starts from the restored location; a null result means no file
                // was confirmed and nothing is saved.
                File backUpLocation = selectFile(restoreFileLocation());
                if (backUpLocation != null) {
                    saveSCF(((BackupDialogView) getView()).getSelectedTargets(), backUpLocation);
                } 
            }
        } else {
        	super.setVisible(visible);
        }
    }

  
    /**
     * {@inheritDoc}
     */
	public void propertyChange(PropertyChangeEvent event) {
        // The event is not inspected, so any change from any element, or a null event, reruns the
        // full status check.
        updateElements();
	}
	
}
