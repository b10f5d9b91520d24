/*
 * Swing view of the commissioning summary page, built on ConclusionView, and the source of the
 * dialogs that SummaryPage drives. showSave offers LTE-only and LTE&GSM saves, or a single save,
 * plus a don't-save choice. The view also shows the save-failure error and a modal NewFileDialog
 * whose NEW_FILE_STATUS decides how doFinish continues. The Save button calls back into
 * SummaryPage. SubSaveAction records the LTE&GSM choice in mySaveType, and SummaryPage reads it
 * after the file is chosen. The controller must be a SummaryPage, because several methods cast to
 * it.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class SummaryView extends ConclusionView
{
    /**
     * SummaryPage compares this with the localized LTE&GSM label to decide whether to also call
     * saveBack2GSCF.
     */
    public String getSaveType() {
        return this.mySaveType;
    }

    public void setSaveType(String saveType) {
        this.mySaveType = saveType;
    }

    /**
     * Outcome of NewFileDialog: create a new file, continue with the current one, or leave the
     * wizard.
     */
    public enum NEW_FILE_STATUS
    {
        NEW_FILE, USE_CURRENT, EXIT
    }
    
    /**
     * Empty means no LTE&GSM save was chosen; SubSaveAction sets it to the localized label, and
     * showSave clears it.
     */
    private String mySaveType = "";

    /**
     * 
     * @param controller
     *            which uses this view
     */
    public SummaryView(Controller controller)
    {
        super(controller);
        
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        moveTreeViewCommandBarOutsideScroll();
        
        // Makes the view the root of its own focus traversal cycle, so Tab moves only among this
        // view's components.
        setFocusCycleRoot(true);
    }

    public void showSave()
    {
        // Cleared first so an LTE&GSM choice made in an earlier dialog cannot trigger a GSCF save
        // this time.
        setSaveType("");
        
        List<Action> actions = new ArrayList<Action>();
        
        boolean isLTEAndGSMRF = false;
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The two-choice dialog needs all three conditions: ProductInfo.isFDLTE(), the file-mode
        // state, and the BTS reporting RF sharing. If any of them fails, a single save action is
        // offered.
        if(ProductInfo.isFDLTE() 
        		&& stateManager.getCurrentState() instanceof FileModeState
        		&& ((SummaryPage)getController()).isLTEAndGSMRfSharing()){
            isLTEAndGSMRF = true;
        		// Built as a SubSaveAction so choosing it records the save type before the normal
        		// save runs.
        		SaveAction lte_gsmAction = createSaveLTEAndGSMAction(SaveActionType.FOR_DIALOG);
            actions.add(lte_gsmAction);
            
            SaveAction lteAction = createSaveLTEAction(SaveActionType.FOR_DIALOG);
            // The LTE-only save, not the combined one, is flagged "Default".
            lteAction.putValue("Default", true);
            actions.add(lteAction);
        } else {
            Action saveAction = createSaveAction(SaveActionType.FOR_DIALOG);
            saveAction.putValue("Default", true);
            actions.add(saveAction);
        }
        
        // Added last in both branches, so the dialog lists two or one save choices followed by the
        // don't-save choice.
        actions.add(PStaticDialogs.getEmptyAction(myBundle.getString("SummaryView.DontSave_Action"), 
        				(char)myBundle.getMnemonic("SummaryView.DontSave_Action_Mnemonic")));
        
        Action[] actionArray =  new Action[actions.size()];
        actions.toArray(actionArray);
        
        // The explanatory message appears only when the two save choices are offered; otherwise
        // the message text is empty.
        PStaticDialogs.showQuestionMessage(SwingUtilities
                .getWindowAncestor(this), myBundle
                .getString("SummaryView.Save_Title_Dialog"), myBundle
                .getString("SummaryView.Save_Headline"), isLTEAndGSMRF ? myBundle.getString("SummaryView.Save_Message"): "", null,
                 actionArray);
    }

    /**
     * Error dialog with a single close action, shown by SummaryPage.saveParams when saveScf
     * throws.
     */
    public void showSavingFailed(){
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this),
                myBundle.getString("SummaryView.Save_Title_Dialog"),  
                myBundle.getString("SummaryView.SaveParams_Failed_Headline"), 
                myBundle.getString("SummaryView.SaveParams_Failed_Message"), 
                null, 
                new Action[]{
                        PStaticDialogs.getEmptyAction(myBundle
                                .getString("SummaryView.Close_Action"), '0')
                });
    }

    public SummaryView.NEW_FILE_STATUS showNewFileMessage()
    {
        // The dialog is modal and packed in buildGui, so it can be centred from its packed size,
        // and setVisible returns only after a button or closing has set the status.
        NewFileDialog dialog = new NewFileDialog(getController());
        centerOnScreen(dialog);
        dialog.setVisible(true);
        return dialog.getStatus();
    }

    /**
     * Centers the given window component on the default screen. This
     * method does not work properly in multi-head environments.
     * 
     * @param component
     *            Component
     */
    public static void centerOnScreen(Component component)
    {
        // Example: a 1280x1024 screen and a 400x200 dialog give x=(1280-400)/2=440 and
        // y=(1024-200)/2=412. If the window is larger than the screen, a negative result is
        // replaced by 200 or 150.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension componentSize = component.getSize();
        int width = componentSize.width;
        int height = componentSize.height;

        // Method getSize() returns zero if the component is not yet visible,
        // so fall back to other methods that may return non-zero values:

        if (width <= 0) {
            // Each fallback is tried only while the width is still zero or negative: bounds, then
            // preferred size, then minimum size, then half the screen width.
            width = component.getBounds().width;
        }
        if (width <= 0) {
            width = component.getPreferredSize().width;
        }
        if (width <= 0) {
            width = component.getMinimumSize().width;
        }
        if (width <= 0) {
            width = screenDim.width / 2;
        }

        // Height uses the same fallback chain, ending at half the screen height.
        if (height <= 0) {
            height = component.getBounds().height;
        }
        if (height <= 0) {
            height = component.getPreferredSize().height;
        }
        if (height <= 0) {
            height = component.getMinimumSize().height;
        }
        if (height <= 0) {
            height = screenDim.height / 2;
        }

        int x = (screenDim.width - width) / 2;
        int y = (screenDim.height - height) / 2;
        x = x < 0 ? 200 : x;
        y = y < 0 ? 150 : y;
        component.setLocation(x, y);
    }
    
    /**
     * With more than one element the localized "all targets" text is used; otherwise the first
     * element's name is used, so the list must not be empty.
     */
    protected String getTargetText(List<CommissionableElement> commissionableElements){
    	String text = "";
    	if(commissionableElements.size() > 1){
    		text = myBundle.getString("SummaryView.Target.All");
    	}else{
    		text = commissionableElements.get(0).getName();
    	}
    	return text;
    }

    /**
     * Modal dialog asking whether to keep working on the current file or start a new one, with
     * Create and Exit buttons.
     */
    protected class NewFileDialog extends JDialogViewBase
    {
        /**
         * Null until Create, Exit or handleWindowClosing sets it, and each of those also disposes
         * the dialog.
         */
        private NEW_FILE_STATUS myStatus;

        /**
         * Constructor
         * @param parentController
         *            Controller
         */
        public NewFileDialog(final Controller parentController)
        {
            // The window ancestor of the summary view must be a JFrame for this cast to succeed.
            super(parentController, (JFrame) SwingUtilities
                    .getWindowAncestor(SummaryView.this));
            buildGui();
        }

        public NEW_FILE_STATUS getStatus()
        {
            return myStatus;
        }

        private void buildGui()
        {
            setTitle(myBundle.getString("SummaryView.CreateNewFile.Header"));

            PPanel contentPanel = new PPanel();
            contentPanel.setLayout(new BorderLayout());
            setContentPane(contentPanel);

            PPanel upperPanel = new PPanel();
            upperPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            contentPanel.add(upperPanel, BorderLayout.WEST);

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(12, 18, 0, 12);
            gbc.gridheight = 1;
            // gridy is raised before the message is added, so row 0 stays empty and the message
            // sits in row 1.
            gbc.gridy++;
            PLabel message = PLabel.createValueText(myBundle
                    .getString("SummaryView.CreateNewFile.Message"));
            upperPanel.add(message, gbc);
            gbc.gridy++;

            gbc.insets = new Insets(3, 30, 0, 12);
            gbc.anchor = GridBagConstraints.WEST;

            final ButtonGroup bg = new ButtonGroup();

            final JRadioButton currentButton = new JRadioButton();
            currentButton.setName("SummaryView.CreateNewFile_Current");
            // Preselected, so Create without any change yields USE_CURRENT.
            currentButton.setSelected(true);
            // Enter on a focused radio button selects it, matching a mouse click.
            currentButton.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // check for enter key
                    if (e.getKeyChar() == '\n') {
                        ((JRadioButton) e.getSource()).setSelected(true);
                    }
                }
            });
            // The shared ButtonGroup keeps exactly one of the two radio buttons selected.
            bg.add(currentButton);
            upperPanel.add(currentButton, gbc);

            gbc.gridy++;
            JRadioButton newButton = new JRadioButton();
            int topInsets = 0;
            // Radio buttons 20 pixels tall or more get a -2 top inset, pulling the second option
            // closer to the first.
            if (newButton.getPreferredSize().height >= 20) {
                topInsets = -2;
            }
            gbc.insets = new Insets(topInsets, 30, 0, 12);
            newButton.setName("SummaryView.CreateNewFile_New");
            newButton.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // check for enter key
                    if (e.getKeyChar() == '\n') {
                        ((JRadioButton) e.getSource()).setSelected(true);
                    }
                }
            });
            bg.add(newButton);
            upperPanel.add(newButton, gbc);

            gbc.gridy++;
            gbc.insets = new Insets(9, 18, 18, 18);
            // Empty label in the last row adds the 9 px top and 18 px bottom spacing above the
            // button bar.
            PLabel emptyLabel = PLabel.createValueText("");
            upperPanel.add(emptyLabel, gbc);

            JButton createButton = new JButton();
            createButton.setName("SummaryView.CreateNewFile_Create");
            createButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Only two outcomes are possible here, because the group always has one button
                    // selected.
                    if (currentButton.isSelected()) {
                        myStatus = NEW_FILE_STATUS.USE_CURRENT;
                    }
                    else {
                        myStatus = NEW_FILE_STATUS.NEW_FILE;
                    }
                    dispose();
                }
            });

            JButton exitButton = new JButton();
            exitButton.setName("SummaryView.CreateNewFile_Exit");
            exitButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Exit takes the same path as closing the window and yields EXIT.
                    handleWindowClosing();
                }
            });

            AbstractButton[] buttons = new AbstractButton[] {
                    createButton, exitButton
            };
            PTaskViewButtonBar buttonbar = new PTaskViewButtonBar(buttons);
            contentPanel.add(buttonbar, BorderLayout.SOUTH);

            // The components are given names but no text in this class. The localizer pass over
            // the whole dialog runs after every component has been added.
            Localizer localiser = LocalizerRegistry.lookup("swing");
            localiser.localizeObjectHierarchy(new SwingHierarchyIterator(this));

            // Modal so that showNewFileMessage blocks until a status is set; pack runs after
            // localization so sizes fit the final texts.
            setModal(true);
            pack();
            setResizable(false);
        }

        protected void handleWindowClosing()
        {
            myStatus = NEW_FILE_STATUS.EXIT;
            dispose();
        }
    }
    
    /**
     * The Save button hands over to SummaryPage, which opens the file chooser and performs the
     * write.
     */
    @Override
    public void save()
    {
        ((SummaryPage) getController()).saveParamsRequested();
    }
    
    @Override
    protected PToolButton createSaveToolButton()
    {
        PToolButton myToolButton = new SaveToolbutton(
            "SummaryView.Save_Icon", "SummaryView.Save_Icon",
            "SummaryView.Save_Text");
        myToolButton.setName("SaveToolButton");
        myToolButton.setFocusable(true);

        return myToolButton;
    }
    
    @Override
    protected SaveAction createSaveAction(SaveActionType saveActionType)
    {
        return new SaveAction(saveActionType, "SummaryView.Save_Action", "SummaryView.Save_Action_Mnemonic");
    }
    
    protected SaveAction createSaveLTEAction(SaveActionType saveActionType)
    {
        return new SaveAction(saveActionType, "SummaryView.Save_LTE_Action", "SummaryView.Save_LTE_Action_Mnemonic");
    }
    
    protected SaveAction createSaveLTEAndGSMAction(SaveActionType saveActionType)
    {
        // Uses SubSaveAction, the only save variant that records the save type.
        return new SubSaveAction(saveActionType, "SummaryView.Save_LTE&GSM_Action", "SummaryView.Save_LTE&GSM_Action_Mnemonic");
    }

    /**
     * SaveAction variant that remembers the LTE&GSM choice before running the normal save
     * handling.
     */
    class SubSaveAction extends SaveAction
    {

        public SubSaveAction(SaveActionType saveActionType, String actionName,
                String typeMnemonic)
        {
            super(saveActionType, actionName, typeMnemonic);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The action command must equal the localized LTE&GSM label; other commands leave
            // mySaveType untouched.
            if(myBundle.getString("SummaryView.Save_LTE&GSM_Action")
                    .equals(e.getActionCommand())){
                mySaveType =  e.getActionCommand();                
            }
            // The save type is stored before delegating, so it is already set when SummaryPage
            // checks it after the file is chosen.
            super.actionPerformed(e);
        }
    }
}
