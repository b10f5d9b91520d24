package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.util.FocusUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class represent the commission view.
 */
public class CommissionView extends PWizardView {
    /**
     * Set divider to maximum location.
     */
    private static final double MAXIMUM_DIVIDER_LOCATION = 1.0;
    /**
     * Default divider location (proportion of the width).
     */
    private static final double DEFAULT_DIVIDER_LOCATION = 0.75;
    /**
     * Split commissioning view
     */
    private SplitPageArea mySplitCommissioningView;
  
    /**
     * Divider width as the look and feel first set it, saved before createCenterPanel hides the
     * divider; setEqInfo restores it once an equipment view is shown.
     */
    private int myOrigDividerSize;
 
    /**
     * The proportional divider location is applied only once, on the first layout after the split
     * pane has a real width.
     */
    private boolean myFirstTime = true;
    
    /**
     * True while the divider sits at the far right, so the left page area takes the whole width
     * and any equipment view is hidden.
     */
    private boolean myLeftMaximized = false;
    
    /**
     * Resource bundle
     */
    protected ResourceBundle myBundle;
    
    /**
     * Selections used for cancel functionality.
     */
    protected CommissionController.CancelSelection selection = CommissionController.CancelSelection.RETURN;
 
    /**
     * This is a simple constructor of the CommissionView object.
     *
     * @param controller  Controller.
     * @param wizardName  Wizard name.
     */
    public CommissionView(final PWizardController controller, final String wizardName) {
        // mySplitCommissioningView and myOrigDividerSize are assigned only in createCenterPanel,
        // so the constructor relies on that having run inside super(). Field initializers run
        // after super(), so giving these fields one would overwrite the values set there.
        super(controller, wizardName, null);
        myBundle = I18n.getI18n().getBundle(getClass());
        setFocusCycleRoot(true);
        // The existing buttons are copied, the bar is emptied and they are added back in the same
        // order under a centered flow layout with 12 pixel gaps.
        Component[] comps = myButtonBar.getComponents();
        myButtonBar.removeAll();
        myButtonBar.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
        for (Component c : comps) {
            Component barComponent = c;
            if ( c.equals( getFinishButton() ) ) {
            	// The finish button is wrapped in a panel of the same preferred size. The panel
            	// reports the button bar's background at call time, so it follows any later change
            	// to the bar's colour.
            	JPanel holder = new JPanel( new BorderLayout(0, 0) ) {
            		@Override
		            public Color getBackground() {
		            	return myButtonBar.getBackground();
		            }
            	};
            	holder.setPreferredSize( barComponent.getPreferredSize() );
            	holder.add( barComponent, BorderLayout.CENTER );
            	barComponent = holder;
            }
            myButtonBar.add(barComponent);
        }
        ((JPanel)mySplitCommissioningView.getLeftComponent())
        					.add(myButtonBar, BorderLayout.SOUTH);
    }

    /**
     * Get name for help dialog
     * @return Get name for help dialog
     */
    protected String getContextSensitiveHelpMenuItemName() {
        return I18n.getI18n().getBundle(getClass()).getString("CommissionView.Context.Help_Text");
    }
    
    /**
     * Create center panel
     * @see com.nokia.em.poseidon.gui.wizard.PWizardView#createCenterPanel()
     */
    protected PageArea createCenterPanel() {
    	PageArea contentArea = super.createCenterPanel();
        mySplitCommissioningView = new SplitPageArea(JSplitPane.HORIZONTAL_SPLIT, contentArea);
        mySplitCommissioningView.setOneTouchExpandable(true);
        // Keep the original divider width, then hide the divider until setEqInfo shows an
        // equipment view.
        myOrigDividerSize = mySplitCommissioningView.getDividerSize();
        mySplitCommissioningView.setDividerSize( 0 );
        return mySplitCommissioningView;
    }
    
    public void showPage(final PWizardPage page, final PWizardPage previousPage) {
    	super.showPage(page, previousPage);
    	// Focus is requested later on the event thread, after the page switch above has been
    	// processed.
    	SwingUtilities.invokeLater( new Runnable() {
    		public void run() {
    			FocusUtils.requestFocusFor(page.getPageView());
    		}
    	});
    }
    
    @Override
    public void doLayout() {
        super.doLayout();
        // JSplitPane computes a proportional location from the current size, so a zero width would
        // give a useless position. myFirstTime is cleared only when a location is actually
        // applied.
        if (mySplitCommissioningView.getWidth() != 0 && myFirstTime) {
            if (myLeftMaximized) {
                mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
            } else {
                mySplitCommissioningView.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
            }
            myFirstTime = false;
        }
    }

    /**
     * Show backup SCF file message.
     */
    public void showBackupSCFFileMessage() {
        // Reading selection right after the call relies on showQuestionMessage blocking until an
        // action has run. Return is an empty action, so choosing it or closing the dialog leaves
        // selection at RETURN.
        final Action[] actions = new Action[] {new SaveAction(), new DontSaveAction(),
            PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"),
                    (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, myBundle.getString("CommissionView.SaveSCF_Title"),
                myBundle.getString("CommissionView.SaveSCFOrReturn_Header"),
                myBundle.getString("CommissionView.SaveSCF_Message"), null, actions);
        // Take the chosen value and reset it to RETURN first, so no earlier choice leaks into the
        // next dialog.
        CommissionController.CancelSelection copy = selection;
        selection = CommissionController.CancelSelection.RETURN;
        ((CommissionController) getController()).backupRequest(copy);
    }

    /**
     * Show move to start page message.
     */
    public void showCancelConfirmationMessage() {
        // Only Exit (DONT_SAVE) and Return are offered here; SAVE cannot be selected.
        final Action[] actions = new Action[] {
            new DontSaveAction(myBundle.getString("CommissionView.Exit_Text"),
                    (char) myBundle.getMnemonic("CommissionView.Exit_Mnemonic")),
            PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"),
                    (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, myBundle.getString("CommissionView.SaveSCF_Title"),
                myBundle.getString("CommissionView.ExitOrReturn_Header"),
                myBundle.getString("CommissionView.Cancel_Message"), null, actions);
        CommissionController.CancelSelection copy = selection;
        selection = CommissionController.CancelSelection.RETURN;
        ((CommissionController) getController()).backupRequest(copy);
    }

    /**
     * Show move to start page message when SCF file is being sent to network.
     */
    public void showSCFSendingConfirmationMessage() {
        final Action[] actions = new Action[] {
            new DontSaveAction(myBundle.getString("CommissionView.Exit_Text"),
                    (char) myBundle.getMnemonic("CommissionView.Exit_Mnemonic")),
            PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"),
                    (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, myBundle.getString("CommissionView.SaveSCF_Title"),
                myBundle.getString("CommissionView.ExitOrReturn_Header"),
                myBundle.getString("CommissionView.Cancel_SCFSending_Message"), null, actions);
        CommissionController.CancelSelection copy = selection;
        selection = CommissionController.CancelSelection.RETURN;
        ((CommissionController) getController()).backupRequest(copy);
    }

    /**
     * Show select file message.
     *
     * @param defaultFileName  Default file name.
     */
    public void showSelectFileMessage(final String defaultFileName) {
        // The filter extension is the text after the last '.', for example "site.xml" gives "xml".
        // A name without a dot gives the whole name.
        SaveChooserController myChooser =  SimpleSaveChooserDialog
                .getFileNameCharacterValidatorController(
                        myBundle.getString("CommissionView.SaveCommissioningAs"),
                        defaultFileName,
                        CommissionUtils.createFileFilter(defaultFileName.
                                substring(defaultFileName.lastIndexOf('.') + 1)),
                                "ParametersSavingLocation",
                                null);
        myChooser.setVisible(true);
        final File destination = myChooser.selectFile();
        // A null destination is treated as no file chosen, and no backup is requested.
        if (destination != null) {
            ((CommissionController) getController()).backupTo(destination);
        }
        myChooser.destroy();
    }

    /**
     * Show backup failed message.
     */
    public void showBackupFailedMessage() {
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
                myBundle.getString("CommissionView.SaveSCF_Title"),
                myBundle.getString("CommissionView.BackUP_Failed_Headline"),
                myBundle.getString("CommissionView.BackUP_Failed_Message"), null, new Action[] {
                    PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Close_Action"),
                            '0')});
    }

    /**
     * Shows the equipment view of the given info on the right side of the split pane.
     *
     * @param eqInfo  Equipment info, or null to remove the right side view.
     */
    public void setEqInfo(final EqInfo eqInfo) {
        if (eqInfo != null) {
        	setSplitPaneEnabled(true);
            // Read the current divider position before the right component is replaced, so it can be
            // put back below.
            final int dividerLocation = mySplitCommissioningView.getDividerLocation();
            Component rightComponent = mySplitCommissioningView.getRightComponent();
            // The right side is rebuilt only when it is empty or shows a different view. The casts
            // assume the right component is always the JScrollPane set below. If getEqView()
            // is null, an existing view is kept.
            if (rightComponent == null || (eqInfo.getEqView() != null &&
        								 ((JScrollPane) rightComponent).getViewport() != null &&
        			!eqInfo.getEqView().equals(((JScrollPane) rightComponent).getViewport().getView()))) {
            	mySplitCommissioningView.setDividerSize( myOrigDividerSize );
                JScrollPane scroll = new JScrollPane( eqInfo.getEqView() );
                scroll.getVerticalScrollBar().setUnitIncrement(10);
                scroll.getHorizontalScrollBar().setUnitIncrement(10);
                scroll.setViewportBorder( BorderFactory.createEmptyBorder() );
                // A zero minimum size lets the divider move fully right and hide the equipment
                // view.
                scroll.setMinimumSize( new Dimension( 0, 0 ) );
                mySplitCommissioningView.setRightComponent( scroll );
        	}
            // An active view is shown at the default 0.75 split if the left side was maximized,
            // otherwise at the position read before. An inactive view collapses to the left side.
            if (eqInfo.isActive()) {
                if (myLeftMaximized) {
                    mySplitCommissioningView.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
                    myLeftMaximized = false;
                } else {
                	mySplitCommissioningView.setDividerLocation(dividerLocation);
                }
            } else {
            	mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
            	myLeftMaximized = true;
            }
        } else {
            // Without equipment info the right side is removed, and setSplitPaneEnabled(false)
            // maximizes the left side.
            mySplitCommissioningView.setRightComponent(null);
            setSplitPaneEnabled(false);
        }
    }

    /**
     * Update progress bar.
     *
     * @param page      PWizard page.
     * @param previous  Previous page.
     */
    protected void updateProgressBar(final PWizardPage page, final PWizardPage previous) {
        super.updateProgressBar(page, previous);
    }
    
    /**
     * Disabling also forces the left side to full width. Enabling leaves the divider where it is.
     */
    protected void setSplitPaneEnabled(final boolean value) {
    	mySplitCommissioningView.setEnabled(value);
        mySplitCommissioningView.setOneTouchExpandable(value);
        if (!value) {
        	mySplitCommissioningView.setDividerLocation(MAXIMUM_DIVIDER_LOCATION);
        	myLeftMaximized = true;
        }
    }

    /**
     * Save action.
     */
    protected class SaveAction extends AbstractAction {

        /**
         * Method constructor
         */
        public SaveAction() {
            putValue(Action.NAME, myBundle.getString("CommissionView.Save_Text"));
            putValue(Action.MNEMONIC_KEY, myBundle.getMnemonic("CommissionView.Save_Mnemonic"));
            // Marks Save as the dialog's default action.
            putValue(Action.DEFAULT, true);
        }

        /**
         * Selects saving.
         */
        public void actionPerformed(final ActionEvent event) {
            selection = CommissionController.CancelSelection.SAVE;
        }

    }

    /**
     * Don't save action.
     */
    protected class DontSaveAction extends AbstractAction {

        /**
         * Method constructor
         */
        public DontSaveAction() {
            putValue(Action.NAME, myBundle.getString("CommissionView.Dont_Save_Text"));
            putValue(Action.MNEMONIC_KEY, myBundle
                    .getMnemonic("CommissionView.Dont_Save_Mnemonic"));
        }

        /**
         * Method constructor
         *
         * @param name Name of action.
         * @param mnemonic Mnemonic of action.
         */
        public DontSaveAction(final String name, final int mnemonic) {
            putValue(Action.NAME, name);
            // The int is stored as an Integer; callers pass a char cast from the bundle mnemonic.
            putValue(Action.MNEMONIC_KEY, mnemonic);
        }

        /**
         * Selects not saving.
         */
        public void actionPerformed(final ActionEvent event) {
            selection = CommissionController.CancelSelection.DONT_SAVE;
        }

    }
    
    /**
     * Split pane holding the wizard page area as its left side component.
     */
    protected static class SplitPageArea extends JSplitPane implements PageArea {
        /** Upper left corner point. */
        private final Point theUpperLeftCornerPoint = new Point(0, 0);
        
        /** Local copy of the parent Page area. */
        private final PageArea myPageArea;
        
        /** Scroll. */
        private final JScrollPane myScroll;
        
        /**
         * Default constructor.
         * @param orientation JSplitPane orientation (HORIZONTAL_SPLIT or ...).
         * @param pageArea PageArea to insert into the JSplitPane as the left side component.
         */
        public SplitPageArea(int orientation, PageArea pageArea) {
            super(orientation);
            final PPanel view = new PPanel(new BorderLayout());
            // pageArea must also be a JComponent, or this cast throws ClassCastException.
            myScroll = new JScrollPane( (JComponent) pageArea );
            myScroll.getVerticalScrollBar().setUnitIncrement( 10 );
            myScroll.getHorizontalScrollBar().setUnitIncrement(10);
            myScroll.setViewportBorder( BorderFactory.createEmptyBorder() );
            view.add( myScroll, BorderLayout.CENTER );
            // minimum width of the left side is a quarter of the application frame width
            view.setMinimumSize( new Dimension( (int) ( PoseidonRuntime.getRuntime()
            		.getService(UserInterface.class)
            		.getFrame().getSize().width * 0.25 ), 0 ) );
            setLeftComponent( view );
            // Starts without one-touch arrows; createCenterPanel turns them on right after
            // construction.
            setOneTouchExpandable( false );
            myPageArea = pageArea;
            setBorder( null );
        }
        /**
         * Sets a page into page area.
         * @param view Page view.
         */
        public void setPage(final Component view) {
            myPageArea.setPage(view);
            try {
                // Every newly set page is scrolled back to its top-left corner.
                myScroll.getViewport().setViewPosition(theUpperLeftCornerPoint);
            } catch (NullPointerException ex) {
                Logger.getLogger(getClass()).error(ex);
            }
        }
        /**
         * Clears the header of the page area; the given text is ignored.
         * @param text Text.
         */
        public void setHeader(final String text) {
            // Always passes null, whatever text is given.
            myPageArea.setHeader(null);
        }
    }

}
