/*
 * Shows the commissioning report for the session's site as a tree view on a wizard page, and lets
 * the user save it to a file. Activation registers the page as a session listener and builds a
 * fresh tree view controller. A "commissionreportchanged" event rebuilds that controller on the
 * Swing event thread. Saving goes from saveReportRequested through a file chooser to saveReport,
 * which writes the tree model's root node through the current tree file writer. Leaving the page
 * by finish or previous unregisters the listener and destroys the controller, so doActivate must
 * run again before the report can be shown or saved.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.services.commission.CommissionParameterInfo;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ReportPage extends PWizardPageController implements PropertyChangeListener
{
    private final String myDesc;
    private final CommissionSession mySession;
    /**
     * Starts true so the first finish asks the user to save. It is cleared after a successful save
     * or once the prompt has been shown, and nothing here sets it back.
     */
    private boolean myAskReportSaving = true;
    /**
     * Built by addReportToView and set to null by doFinish and doPrevious; saveReport does nothing
     * while it is null.
     */
    private PTreeViewController myPTreeViewController;
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    private final Logger myLogger;

    public ReportPage(String name, CommissionSession session)
    {
        super(name, ReportPage.class.getName());
        myDesc = myBundle.getString("ReportPage.Desc");
        mySession = session;
        myLogger = Logger.getLogger(getClass());
    }

    public void saveReportRequested(String reportTitle)
    {
        // Session property 1 is read as the site name, and the suggested file name is derived from
        // it.
        String siteName = (String) mySession.getProperty(1);
        String defaultFileName = CommissionUtils.createCommissionReportFileName(siteName);

        // The filter extension is the text after the last dot of the default name. With no dot,
        // lastIndexOf returns -1 and the whole name becomes the extension.
        SaveChooserController chooser =
            SimpleSaveChooserDialog.getFileNameCharacterValidatorController(myBundle.getString("ReportView.SaveDialog_Title"),
                defaultFileName, CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1)),
                "ParametersSavingLocation", null);
        chooser.setVisible(true);

        // A null result means the chooser gave no file, so nothing is written.
        File destination = chooser.selectFile();
        if (null != destination)
        {
            saveReport(destination, reportTitle);
        }
    }

    public void saveReport(File selectedFile, String reportTitle)
    {
        myLogger.debug("Commissioning report saving requested to file: " + selectedFile.getPath());
        // With no tree controller there is no report to write, so the call returns early and the
        // ask flag stays set.
        if (null == myPTreeViewController)
        {
            return;
        }

        PTreeViewFileWriter writer = PTreeViewFileWriterFactory.getCurrentWriter(0);

        try
        {
            FileOutputStream os = new FileOutputStream(selectedFile);
            // The tree model must be a CommissionParameterInfo; its root node and the caller's
            // title go to the writer.
            writer.writeTreeInfo(os, ((CommissionParameterInfo) myPTreeViewController.getModel()).getRootNode(), reportTitle);
            IOUtils.closeQuietly(os);
            myLogger.debug("Saving report succeeded.");
        }
        catch (FileNotFoundException e)
        {
            myLogger.error("Cannot write the parameters", e);
            JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), myBundle.getString("ReportView.SaveDialog_Title"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // This is reached only on the success path; an open failure keeps the ask flag set.
        myAskReportSaving = false;
    }

    /**
     * Destroys any earlier controller before building one for the commissioning-report level. The
     * new view is added only when the page's view is a ReportView.
     */
    private void addReportToView()
    {
        String siteName = (String) mySession.getProperty(1);
        if (null != myPTreeViewController)
        {
            myPTreeViewController.destroy();
        }

        myPTreeViewController = CommissionInfoFactory.createInfoControllerWithPanelView(mySession, siteName, ParameterLevel.COMMISSIONING_REPORT_DATA);

        View view = getView();
        if ((null != view) && (view instanceof ReportView))
        {
            ((ReportView) view).addView(myPTreeViewController.getView());
        }
    }

    @Override
    public String getHelpID()
    {
        return "BTS_Commissioning_CommissioningReport";
    }

    public boolean doFinish()
    {
        myLogger.debug("Finish requested");
        mySession.removePropertyChangeListener(this);
        // The prompt's save action can call back into saveReportRequested while this runs.
        if (myAskReportSaving)
        {
            myLogger.debug("Showing save report message");
            ((ReportView) getView()).confirmSaveReport();
            myAskReportSaving = false;
        }
        // After this, saveReport is a no-op until the page is activated again.
        myPTreeViewController.destroy();
        myPTreeViewController = null;
        return true;
    }

    public boolean doActivate()
    {
        myLogger.debug("Activate requested");
        // Paired with the removals in doFinish and doPrevious, so report changes trigger rebuilds
        // only while the page is shown.
        mySession.addPropertyChangeListener(this);
        addReportToView();
        return true;
    }

    public boolean isFinishVisible()
    {
        return true;
    }

    public String getDescription()
    {
        return myDesc;
    }

    public boolean isCancelEnabled()
    {
        return false;
    }

    @Override
    public boolean doPrevious()
    {
        mySession.removePropertyChangeListener(this);
        myPTreeViewController.destroy();
        myPTreeViewController = null;
        return super.doPrevious();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("commissionreportchanged".equals(evt.getPropertyName()))
        {
            // The rebuild is deferred to the event dispatch thread. The command bar is removed
            // before the new tree view is added and re-added afterwards.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ((ReportView) myView).removeCommandBar();
                    addReportToView();
                    ((ReportView) myView).addCommandBar();
                }
            });
        }
    }
}
