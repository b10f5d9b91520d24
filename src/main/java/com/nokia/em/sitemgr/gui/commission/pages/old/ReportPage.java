package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.old.CommissionFileNameValidator;
import com.nokia.em.sitemgr.services.commission.old.CommissionParameterInfo;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.ParameterLevel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for the commissioning report and saving its data if requested.
 */
public class ReportPage extends PWizardPageController implements PropertyChangeListener {

    /**
     * Description text.
     */
    private String myDesc;

    /**
     * The scf session.
     */
    private CommissionSession mySession;

    /**
     * If report saving was not asked already.
     */
    private boolean myAskReportSaving = true;

    /**
     * Report info tree view.
     */
    private PTreeViewController myPTreeViewController;

    /**
     * The resource bundle.
     */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Logger.
     */
    private Logger myLogger;

    /**
     * Creates a new instance of <code>ReportPage</code>.
     * @param aName the page name.
     * @param aSession the SCF session.
     */
    public ReportPage(String aName, CommissionSession aSession) {
        super(aName, ReportPage.class.getName());
        myDesc = myBundle.getString("ReportPage.Desc");
        mySession = aSession;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Called when reports writing to a file is requested.
     * @param aTitle the title of the report.
     */
    public void saveReportRequested(String aTitle) {
        // Property 1 is the same session value that addReportToView reads as the site name. It is
        // the basis of the suggested file name.
        String fileName = CommissionUtils.createCommissionReportFileName((String) mySession
                .getProperty(1));
        SaveChooserController cont = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = cont.getModel();
        model.setDialogTitleKey("ReportView.Save_Title");
        model.setSettings(PSettings.getInstance());
        model.setSettingsKey("ParametersSavingLocation");
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        model.setDefaultFileName(fileName);
        model.setFileValidator(new CommissionFileNameValidator(model));
        // The filter uses the text after the last dot, e.g. "a.b.xml" gives "xml". With no dot,
        // lastIndexOf returns -1 and the whole name is used.
        model.setFileFilter(CommissionUtils.createFileFilter(fileName.substring(fileName
                .lastIndexOf('.') + 1)));
        cont.setVisible(true);
        // If the chooser returns null, nothing is written and the save prompt on finish is still
        // shown.
        File file = cont.selectFile();
        if (file != null) {
            saveReport(file, aTitle);
        }
    }

    /**
     * Saves commissioning report to the given file.
     * @param aFile the file to write.
     * @param aTitle the title of the report.
     */
    public void saveReport(File aFile, String aTitle) {
        myLogger.debug("Commissioning report saving requested to file: " + aFile.getPath());
        CommissionReportWriter writer = new CommissionReportWriter();
        try {
            // This requires addReportToView to have run first, which doActivate does. The tree
            // model must be a CommissionParameterInfo.
            writer.writeTreeInfo(new FileOutputStream(aFile), ((CommissionParameterInfo) myPTreeViewController
                    .getModel()).getRootNode(), aTitle);
            myLogger.debug("Saving report succeeded.");
        } catch (FileNotFoundException e) {
            myLogger.error("Cannot write the parameters", e);
        }
        // The prompt flag is cleared even after a failure to open the file, so finishing will not
        // ask again.
        myAskReportSaving = false;
    }

    /**
     * Adds the report info tree view to the wizard page.
     */
    private void addReportToView() {
        String aSiteName = (String) mySession.getProperty(1);
        // Each call builds a new tree from the current session data and replaces the controller
        // that saveReport reads.
        myPTreeViewController = CommissionInfoFactory
                .createInfoControllerWithPanelView(mySession, aSiteName, ParameterLevel.COMMISSIONING_REPORT_DATA);

        View anApiWizardPageView = getView();
        // Only a ReportView receives the tree. With any other view, the controller is still
        // replaced but nothing is shown.
        if (anApiWizardPageView != null && anApiWizardPageView instanceof ReportView) {
            ((ReportView) anApiWizardPageView).add(myPTreeViewController.getView(), null);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getHelpID() {
        return "BTS_Commissioning_CommissioningReport";
    }

    /**
     * {@inheritDoc}
     */
    public boolean doFinish() {
        myLogger.debug("Finish requested");
        // The listener added in doActivate is removed here and in doPrevious, so report-change
        // events stop rebuilding the view once the page is left.
        mySession.removePropertyChangeListener(this);
        
        if (myAskReportSaving) {
            myLogger.debug("Showing save report message");
            ((ReportView)getView()).confirmSaveReport();
            myAskReportSaving = false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doActivate() {
        myLogger.debug("Activate requested");
        // This is paired with the removals in doFinish and doPrevious. Every activation adds the
        // listener again.
        mySession.addPropertyChangeListener(this);
        addReportToView();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNextVisible() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFinishVisible() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return myDesc;
    }

    /**
     * Cancel disabled.
     * {@inheritDoc}
     */
    public boolean isCancelEnabled() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean doPrevious() {
        mySession.removePropertyChangeListener(this);
        return super.doPrevious();
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent aEvt) {
        // Property events may come from a non-Swing thread. invokeLater moves the view rebuild
        // onto the event dispatch thread.
        if ("commissionreportchanged".equals(aEvt.getPropertyName())) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addReportToView();
                }
            });
        }
    }
}
