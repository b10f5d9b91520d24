package com.nokia.em.sitemgr.gui.commission.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.old.CommissionFileNameValidator;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.EqInfo;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.util.FocusUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The view implementation for the commission view. 
 *
 */
public class CommissionView extends PWizardView {
    
    /*
     * Max value of divider location.
     */
    private final double MAXIMUM_DIVIDER_LOCATION = 1.0;
    
    /*
     * Value of divider location.
     */
    private final double DEFAULT_DIVIDER_LOCATION = 0.6666666666666666;

    /**
     * Orginal divider size. This is saved here so we can reset it to
     * this value when the EQ component is changed.
     */
    private int myOrigDividerSize;
    
    /** The split scroll pane used in this commissioning view. */
    private SplitPageArea mySplitCommissioningView;

    /** Flag to hunt the true visibility of the component. */
    private boolean myFirstTime = true;

    /** The flag indicates if the left part is maximized or not. */
    private boolean myLeftMaximized = false;


    /** The resource bundle used in the view. */
    protected ResourceBundle myBundle;
    
    /** Selection, which backup user has performed. */
    protected CommissionController.CancelSelection selection = CommissionController.CancelSelection.RETURN;   

    /**
     * Constructor for the commission view. Add the component listener 
     * to the view, when component is resized the devider is forced
     * to predefined value.
     * 
     * @param controller The controller to use.
     * @param label The label, shown in the spine.
     * @param headline The headline used in the view.
     */
    public CommissionView(PWizardController controller, String label, String headline) {
        super(controller, label, headline);
        myBundle = I18n.getI18n().getBundle(getClass());
        // On every resize the divider goes back to either the far right or two thirds of the
        // width, so a dragged position is not kept.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (myLeftMaximized)
                    mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
                else
                    mySplitCommissioningView.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
            }
        });
    }

    /** {@inheritDoc} */
    protected PageArea createCenterPanel() {
        PageArea pageArea = super.createCenterPanel();
        
        // The pages go on the left and the EQ view on the right.
        mySplitCommissioningView = new SplitPageArea(JSplitPane.HORIZONTAL_SPLIT, pageArea);
        mySplitCommissioningView.setOneTouchExpandable(true);
        mySplitCommissioningView.setContinuousLayout(true);
        // The original divider size is kept here so setEqInfo can restore it when an EQ component
        // is added.
        myOrigDividerSize = mySplitCommissioningView.getDividerSize();

        // The divider stays hidden until an EQ view is shown.
        mySplitCommissioningView.setDividerSize(0);
        return mySplitCommissioningView;
    }

    /**
     * {@inheritDoc}
     */    
    public void showPage(final PWizardPage page, PWizardPage wizardPage2) {
        super.showPage(page, wizardPage2);
        
        // Focus is requested on the event queue so it runs after the current event, once the new
        // page is in place.
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                FocusUtils.requestFocusFor(page.getPageView());                
            }});
        
    }    
    
    /**
     * {@inheritDoc}
     */
    public void doLayout() {
        super.doLayout();
        // A proportional divider location is computed from the current width, so it is only set
        // once the split pane has a size.
        if (mySplitCommissioningView.getWidth() != 0) {
            
            if (myFirstTime) {
                if (myLeftMaximized)
                    mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
                else
                    mySplitCommissioningView.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
                
                // Done only once; after that only resizes and setEqInfo move the divider.
                myFirstTime = false;
            }
        }
    }

    /**
     * Show a message, asking for backup of the file. 
     */
    public void showBackupSCFFileMessage() {
        // The Return choice is an empty action, so closing with it keeps the selection at RETURN.
        Action[] actions = {new SaveAction(),
                new DontSaveAction(),  
                PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"), (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, 
                myBundle.getString("CommissionView.SaveSCF_Title"), 
                myBundle.getString("CommissionView.SaveSCF_Header"),
                myBundle.getString("CommissionView.SaveSCF_Message"),
                null, actions);
        
        // The choice is read after the dialog closes and reset to RETURN before being passed on,
        // so every dialog starts from RETURN.
        CommissionController.CancelSelection sel = this.selection;
        this.selection = CommissionController.CancelSelection.RETURN;

        ((CommissionController)getController()).backupRequest(sel);
    }
    
    /** 
     * Save action that will set the selection of the dialog to SAVE.
     *
     */
    protected class SaveAction extends AbstractAction {
        /**
         * Default save action, sets the name and mnemonic for the action.
         */
        public SaveAction() {
            putValue(NAME, myBundle.getString("CommissionView.Save_Text"));
            // The mnemonic character from the bundle is stored as its int key code.
            putValue(MNEMONIC_KEY, new Integer((int) myBundle.getMnemonic("CommissionView.Save_Mnemonic")));
        }
        /** 
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            selection = CommissionController.CancelSelection.SAVE;
        }
    }
    
    /**
     * Don't-save action that will set the selection of the dialog to DONT_SAVE.
     *
     */
    protected class DontSaveAction extends AbstractAction {
        
        /**
         * Default dont-save action, sets the name and mnemonic for the action.
         *
         */
        public DontSaveAction() {
            putValue(NAME, myBundle.getString("CommissionView.Dont_Save_Text"));
            putValue(MNEMONIC_KEY, new Integer((int) myBundle.getMnemonic("CommissionView.Dont_Save_Mnemonic")));        
        }

        /**
         * Don't-save action that will set the selection of the dialog to DONT_SAVE and custom texts.
         *
         */
        public DontSaveAction(String text, int mnemonic) {
            putValue(NAME, text);
            // The int is autoboxed and used as the mnemonic key code.
            putValue(MNEMONIC_KEY, mnemonic);
        }
        
        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            selection = CommissionController.CancelSelection.DONT_SAVE;
        }
    }

    /**
     * Show this message, if the user has cancelled the commissioning and no data should be saved.
     */
    public void showCancelConfirmationMessage() {
        // There is no save option; Exit maps to DONT_SAVE, which cancels without saving.
        Action[] actions = {new DontSaveAction(myBundle.getString("CommissionView.Exit_Text"), (char) myBundle.getMnemonic("CommissionView.Exit_Mnemonic")),                                                           
                PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"), (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, 
                myBundle.getString("CommissionView.SaveSCF_Title"), 
                myBundle.getString("CommissionView.SaveSCF_Header"),
                myBundle.getString("CommissionView.Cancel_Message"),
                null, actions);
        
        CommissionController.CancelSelection sel = this.selection;
        this.selection = CommissionController.CancelSelection.RETURN;

        ((CommissionController)getController()).backupRequest(sel);
    }
    
    /**
     * Shows a message, asking for selection of filename.
     */
    public void showSelectFileMessage(PSettings settings, String defaultFileName) {        
        SaveChooserController filechooserController = SaveChooserFactory.createFileChooserController();
        
        SaveChooserModel model = filechooserController.getModel();
        model.setDefaultFileName(defaultFileName);
        model.setDialogTitleKey("CommissionView.SaveSCF_Header");
        model.setSettings(settings);
        model.setSettingsKey("ParametersSavingLocation");
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        model.setFileValidator(new CommissionFileNameValidator(model));
        // The filter uses the text after the last dot, so "site.scf" gives "scf"; with no dot,
        // lastIndexOf returns -1 and the whole name is used.
        model.setFileFilter(CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1)));
        filechooserController.setVisible(true);
        
        File selected = filechooserController.selectFile();
        // A null result means the chooser was dismissed; nothing is saved and the wizard stays
        // open.
        if (selected != null)
            ((CommissionController) getController()).backupTo(selected);
     }
  
    /**
     * Show error dialog if back up has failed.
     */
    public void showBackupFailedMessage() {
        // The view's window must be a JFrame for this cast.
        PStaticDialogs.showErrorDialog(
                (JFrame) SwingUtilities.getWindowAncestor(this), 
                myBundle.getString("CommissionView.SaveSCF_Title"),                 
                myBundle.getString("CommissionView.BackUP_Failed_Headline"),
                myBundle.getString("CommissionView.BackUP_Failed_Message"),
                null,
                new Action[] { PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Close_Action"), '0')});
    }
 
    /**
     * Set the EQ info for this commission view.
     * @param eqInfo The EQ info to use.
     */
    public void setEqInfo(EqInfo eqInfo) {
        if (eqInfo != null) {
            setSplitPaneEnabled(true);
            
            // get devider 
            int devider = mySplitCommissioningView.getDividerLocation();
            // Reset the divider if the size of the EQ component is set to 0 previously.
            // Only reset it if we are changing the EQ component.
            if (mySplitCommissioningView.getRightComponent() == null || !eqInfo.getEqView().equals(
                    ((JScrollPane) mySplitCommissioningView.getRightComponent()).getViewport().getView())) {
                mySplitCommissioningView.setDividerSize(myOrigDividerSize);
                JScrollPane scroll = new JScrollPane(eqInfo.getEqView());
                scroll.setViewportBorder(BorderFactory.createEmptyBorder());
                mySplitCommissioningView.setRightComponent(scroll);
            }
            // An active EQ component leaves the maximized state at two thirds; otherwise the
            // earlier pixel position is kept.
            if (eqInfo.isActive()) {
                if (myLeftMaximized) {
                    mySplitCommissioningView.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
                    myLeftMaximized = false;
                } else 
                    mySplitCommissioningView.setDividerLocation(devider);
            } else { // eq component is empty
                // An inactive EQ component is hidden by moving the divider to the far right.
                mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
                myLeftMaximized = true;
            }
        } else {
            // A null EQ info disables the split pane and maximizes the left side.
            setSplitPaneEnabled(false);
        }
    }
    
    /**
     * Set the split pane enabled (true) or disabled (false).
     * @param enable if true the splitpane / false if the splitpane will be disabled
     */
    protected void setSplitPaneEnabled(boolean enable) {
        mySplitCommissioningView.setEnabled(enable);
        mySplitCommissioningView.setOneTouchExpandable(enable);
        // Disabling also maximizes the left side; enabling does not move the divider.
        if (!enable) {
            mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
            this.myLeftMaximized = true;
        }
    }
    
    /**
     * Extension of page area, which resets the scroll position when a new page is set.
     */
    protected class SplitPageArea extends JSplitPane implements PageArea {
     
        private final Point theUpperLeftCornerPoint = new Point(0, 0);
        
        private PageArea myPageArea;
        private JScrollPane myScroll;
    
        /**
         * Constructor. Creates and initializes the split pane.
         * 
         * @param splitType
         * @param pageArea
         */
        public SplitPageArea(int splitType, PageArea pageArea) { 
            super(splitType);
            PPanel leftPanel = new PPanel(new BorderLayout());
            // The button bar sits under the pages on the left, so it stays visible when the right
            // side is hidden.
            leftPanel.add(myButtonBar, BorderLayout.SOUTH);
            myScroll = new JScrollPane((JComponent)pageArea);
            myScroll.setViewportBorder(BorderFactory.createEmptyBorder());
            leftPanel.add(myScroll,BorderLayout.CENTER);
            setLeftComponent(leftPanel);
            // One-touch expansion starts off here; createCenterPanel and setSplitPaneEnabled
            // switch it.
            setOneTouchExpandable(false);
            myPageArea = pageArea;
            setBorder(null);
        }
    
        /** 
         * Sets a page in the pane and restarts the position to the top left corner.
         * 
         * @param page The new page to insert.
         */
        public void setPage(Component page) {
            myPageArea.setPage(page);
            try {
                // Each new page opens scrolled to its top left corner.
                myScroll.getViewport().setViewPosition(theUpperLeftCornerPoint);
            } catch (NullPointerException npe) {
                Logger.getLogger(this.getClass()).error(npe);
            }
        }
        
        /**
         * Sets the new header of the page.
         *
         * @param header The new header.
         */
        public void setHeader(String header) {
            myPageArea.setHeader(header);
        }
    }
}
