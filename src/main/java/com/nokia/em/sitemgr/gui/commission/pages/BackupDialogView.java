/*
 * Presents a save-file chooser for a commissioning backup inside a modal dialog, above a column of
 * check boxes: one per commissionable element, plus an "all" box when there are two or more. The
 * constructor builds the inner BackupFileDialog, which hosts this chooser together with its own
 * Save, Cancel and Help bar. requestFile shows that dialog and blocks until an approve or cancel
 * reaches BackupFileDialog.actionPerformed. Each check box runs a TargetAction, which syncs the
 * "all" box, recomputes the default file name and filter through CommissionUtils, and stores the
 * checked names in myDefaultSetted so a later setCommissionableElements call restores them. The
 * Save button is re-evaluated on every check box change and every filename edit, and error dialogs
 * are queued on the event thread.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementComparator;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The SiteManager backup file dialog.
 * 
 */
public class BackupDialogView extends SaveChooserView implements EventProcessor
{
    private final Logger                   myLogger            = Logger.getLogger(BackupDialogView.class);

    /** name of the site target */
    private static final String            SITE_TARGET         = "SITE";

    /**
     * Target name that keeps Save disabled while its check box is checked and its element is not
     * commissioned (see isTRSSelectedAndNotCommissioned).
     */
    private static final String            TRS_TARGET          = "TRS";

    /** owner of the dialog */
    private final JFrame                   myOwner;

    /** resource bundle */
    private final ResourceBundle           myBundle;

    /** panel that contains target check boxes */
    private final PPanel                   myTargetPanel;

    /** site name */
    private final String                   mySiteName;

    /**
     * Modal dialog hosting this chooser, created once in the constructor and disposed together
     * with this view.
     */
    private final BackupFileDialog         myFileDialog;

    /**
     * Check boxes in display order: the "all" box first when there are two or more elements, then
     * one per element. Null until setCommissionableElements first runs.
     */
    private List<JToggleButton>            myTargetButtons;

    /**
     * Built in BackupFileDialog.buildGui, so it exists only after the constructor has created
     * myFileDialog.
     */
    private JButton                        mySaveButton;

    /**
     * True while a guarded error dialog is queued or open; the guarded show methods return at once
     * while it is set, so at most one of them is pending at a time.
     */
    private boolean                        myIsErrorDialogPending;

    /**
     * The same controller passed to super, kept with its concrete type for getSiteName and
     * isCreatedFromMenu.
     */
    private BackupController               myController;

    /**
     * Names of the targets checked at the last check box click. Null means nothing is stored yet,
     * and setCommissionableElements then checks every enabled box.
     */
    private List<String>                   myDefaultSetted;

    public BackupDialogView(BackupController controller, JFrame owner)
    {
        super(controller);
        myController = controller;
        myOwner = owner;
        myBundle = I18n.getI18n().getBundle(getClass());
        // myTargetPanel and myOwner must be set before BackupFileDialog is built below, because
        // buildGui adds the panel to its layout and uses the owner.
        myTargetPanel = new PPanel();
        myTargetPanel.setLayout(new BoxLayout(myTargetPanel, BoxLayout.Y_AXIS));
        mySiteName = controller.getSiteName();

        // create file dialog
        myFileDialog = new BackupFileDialog(getController());
        super.setDialog(myFileDialog);

        // Registers this view with the runtime so that processEvent is reachable; dispose removes
        // it again.
        PoseidonRuntime.getRuntime().addObject(this);
        // Every edit of the filename text re-evaluates whether Save is enabled.
        myFilenameField.getDocument().addDocumentListener(new FileNameDocumentListener());
    }

    /**
     * Save is enabled only if at least one element target (not the "all" box) is checked, no
     * checked TRS target is uncommissioned, and the filename field is not empty. Relies on
     * mySaveButton and myTargetButtons having been created.
     */
    private void udpateSaveButtonState()
    {
        mySaveButton.setEnabled(getSelectedTargets().size() != 0
                && !isTRSSelectedAndNotCommissioned() && !myFilenameField.getText().isEmpty());
    }

    @Override
    public void dispose()
    {
        // Unregisters from the runtime and disposes the inner dialog before the chooser itself.
        PoseidonRuntime.getRuntime().removeObject(this);
        myFileDialog.dispose();
        super.dispose();
    }

    /**
     * Returns true only if the user approved; the controller is told the chosen file in both the
     * approve and the cancel case.
     */
    public boolean requestFile(File startDir)
    {
        setCurrentDirectory(startDir);
        setVisible(true);
        // Makes Enter in the dialog trigger Save.
        getRootPane().setDefaultButton(mySaveButton);
        // The dialog is modal, so this call returns only once the dialog is hidden on approve or
        // closed otherwise.
        myFileDialog.setVisible(true);
        // notify controller about user choice
        if (getController() != null)
        {
            ((BackupController) getController()).fileSelected(getSelectedFile());
        }
        // BackupFileDialog.dispose resets the flag, so a closed or cancelled dialog reports false
        // here.
        return myFileDialog.isFileSelected();
    }

    /*
     * Returns the selected file type.
     */
    public String getSelectedFileType()
    {
        // The type is the text after the last dot of the default name for the checked targets: a
        // name "site.abc" yields "abc". A name without a dot is returned whole, because
        // lastIndexOf gives -1 and substring starts at 0.
        String defaultFileName = CommissionUtils.getBackupFileName(getSelectedTargets(), mySiteName);
        return defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1);
    }

    /**
     * Set the list of targets.
     * 
     * @param elements
     *            the commissionable elements
     */
    public void setCommissionableElements(List<CommissionableElement> elements)
    {
        myLogger.debug("setCommissionableElements():" + elements);

        // Sorts the caller's list in place; the "all" action keeps a reference to this same list.
        Collections.sort(elements, new CommissionableElementComparator());

        // Clears the previous boxes, so repeated calls rebuild the panel from scratch.
        myTargetPanel.removeAll();
        myTargetButtons = new ArrayList<JToggleButton>();
        // The "all" box exists only for two or more elements; its action covers the whole list
        // under the name SITE_TARGET.
        if (elements.size() > 1)
        {
            JCheckBox targetButton = new JCheckBox();

            targetButton.setAction(new TargetAction(elements));
            addEnterSelectionAdapter(targetButton);

            myTargetButtons.add(targetButton);
            targetButton.setMargin(new Insets(1, 2, 1, 2));
            myTargetPanel.add(targetButton);
        }

        Iterator<CommissionableElement> iter = elements.iterator();
        while (iter.hasNext())
        {
            CommissionableElement elmt = iter.next();
            JCheckBox targetButton = new JCheckBox();
            targetButton.setAction(new TargetAction(elmt));
            addEnterSelectionAdapter(targetButton);

            myTargetButtons.add(targetButton);
            if (elements.size() != 1)
            {
                // Element boxes are indented under the "all" box; with a single element there is
                // no "all" box, so no indent is used.
                targetButton.setMargin(new Insets(1, 24, 1, 2));
            }
            else
            {
                targetButton.setMargin(new Insets(1, 2, 1, 2));
            }
            myTargetPanel.add(targetButton);
        }

        // select every enabled target that was selected before (or all enabled ones initially)
        boolean canSelectAll = true;

        // Checks each enabled box when nothing is stored or its name was stored. The "all" box
        // takes part too, under SITE_TARGET. Any box left unchecked, whether disabled or not
        // stored, clears canSelectAll.
        for (JToggleButton chk : myTargetButtons)
        {
            String elementName = ((TargetAction) chk.getAction()).getTargetName();

            if (chk.isEnabled()
                    && (myDefaultSetted == null || myDefaultSetted.contains(elementName)))
            {
                chk.setSelected(true);
                continue;
            }

            // if any of them are not selected, site cannot selected because not all are selected
            canSelectAll = false;
            myLogger.debug("target is unavailable:" + chk.getText());
        }

        // When exactly one of several boxes ends up checked, selecting that target syncs the "all"
        // box and sets the file name and filter. Example: boxes all, A and B with only A enabled
        // and nothing stored leads to selectTarget("A"), while canSelectAll is false.
        if (myTargetButtons.size() > 1)
        {
            List<JToggleButton> selectedBoxes = myTargetButtons.stream()
                    .filter(chk -> chk.isSelected()).collect(Collectors.toList());
            if (selectedBoxes != null && selectedBoxes.size() == 1)
            {
                selectTarget(((TargetAction) selectedBoxes.get(0).getAction()).getTargetName());
            }
        }

        // When every box is checked, selecting SITE_TARGET derives the file name for everything.
        // With a single element and no "all" box, updateSelection finds no site box and only the
        // file name and Save state change.
        if (canSelectAll)
        {
            selectTarget(SITE_TARGET);
        }

        udpateSaveButtonState();
        // Repacks the dialog to fit the new set of boxes.
        myFileDialog.pack();
    }

    /**
     * Snapshots the names of the checked boxes, including SITE_TARGET for a checked "all" box.
     * Yields null when no boxes have been built.
     */
    private void storeTargetButtonsCheckStatus()
    {
        if (myTargetButtons == null)
        {
            myDefaultSetted = null;
        }
        else
        {
            myDefaultSetted = new ArrayList<String>();

            for (JToggleButton chk : myTargetButtons)
            {
                if (chk.isSelected())
                {
                    String elementName = ((TargetAction) chk.getAction()).getTargetName();
                    myDefaultSetted.add(elementName);
                }
            }
        }
    }

    /**
     * Releasing Enter on a focused box clicks it, which toggles the box and runs its TargetAction.
     */
    protected void addEnterSelectionAdapter(AbstractButton button)
    {
        button.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    ((AbstractButton) e.getSource()).doClick();
                }

            }
        });

    }

    /**
     * Show error message when there are no commissionable elements.
     */
    public void showNoCommissionableElementsMessage()
    {
        if (myIsErrorDialogPending)
        {
            return;
        }

        // Set before queuing and cleared only after showErrorDialog returns, so calls made in
        // between are dropped.
        myIsErrorDialogPending = true;

        // The dialog is shown later on the event thread; this method returns before it appears.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PStaticDialogs
                        .showErrorDialog(
                                myOwner,
                                myBundle.getString("BackupDialogView.Title"),
                                myBundle.getString("BackupDialogView.NoCommissionableElements_header"),
                                myBundle.getString("BackupDialogView.NoCommissionableElements_message"),
                                null,
                                new Action[] { PStaticDialogs.getEmptyAction(
                                        myBundle.getString("BackupDialogView.fail.Close"), '0') });
                myIsErrorDialogPending = false;
            }
        });
    }

    /**
     * Show error message when reading parameters of the given targets failed.
     */
    public void showParameterReadingFailedMessage(List<CommissionableElement> targets)
    {
        if (myIsErrorDialogPending)
        {
            return;
        }

        myIsErrorDialogPending = true;

        // Builds a comma-separated name list, for example "A, B, C".
        StringBuilder elements = new StringBuilder();

        for (CommissionableElement element : targets)
        {
            // indexOf compares by equals, so the separator is skipped for any element equal to the
            // first one in the list.
            if (targets.indexOf(element) != 0)
            {
                elements.append(", ");
                elements.append(element.getName());
            }
            else
            {
                elements.append(element.getName());
            }
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The save operation label and the element list are passed as the first and second
                // MessageFormat arguments of the read-failure text.
                PStaticDialogs
                        .showErrorDialog(
                                myOwner,
                                myBundle.getString("ParamProgressView.fail.Title"),
                                myBundle.getString("ParamProgressView.readFail.Heading"),
                                MessageFormat.format(
                                        myBundle.getString("ParamProgressView.readFail.Text"), myBundle
                                                .getString("IntroductionView.Operation_Save"), elements), null,
                                new Action[] { PStaticDialogs.getEmptyAction(
                                        myBundle.getString("ParamProgressView.fail.Close"), '0') });
                myIsErrorDialogPending = false;
            }
        });
    }

    /**
     * This dialog has no myIsErrorDialogPending guard, so repeated calls each queue a dialog. The message
     * depends on whether the controller was created from the menu.
     */
    public void showSavingFailedMessage()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                String message;
                if(myController.isCreatedFromMenu())
                {
                    message = myBundle.getString("BackupDialogView.NoCommissionableElements_message");
                }
                else
                {
                    message = myBundle.getString("BackupDialogView.SCFSavingFailed_message");
                }
                PStaticDialogs
                        .showErrorDialog(
                                myOwner,
                                myBundle.getString("BackupDialogView.Title"),
                                myBundle.getString("BackupDialogView.SCFSavingFailed_header"),
                                message,
                                null,
                                new Action[] { PStaticDialogs.getEmptyAction(
                                        myBundle.getString("BackupDialogView.fail.Close"), '0') });
            }
        });
    }


    /**
     * Show error message when fetching parameters of the given targets failed.
     */
    public void showparamFetchingFailedMessage(List<CommissionableElement> targets)
    {
        // Same single-pending-dialog guard as the other guarded messages.
        if (myIsErrorDialogPending)
        {
            return;
        }

        myIsErrorDialogPending = true;

        StringBuilder elements = new StringBuilder();

        for (CommissionableElement element : targets)
        {
            if (targets.indexOf(element) != 0)
            {
                elements.append(", ");
                elements.append(element.getName());
            }
            else
            {
                elements.append(element.getName());
            }
        }

        // Queued on the event thread; the element list is the only format argument.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PStaticDialogs
                        .showErrorDialog(
                                myOwner,
                                myBundle.getString("IntroductionView.Dialog_Title"),
                                myBundle.getString("BackupDialogView.fail.Heading"),
                                MessageFormat.format(myBundle.getString("BackupDialogView.fail.Text"),
                                        elements), null, new Action[] { PStaticDialogs.getEmptyAction(
                                        myBundle.getString("BackupDialogView.fail.Close"), '0') });
                myIsErrorDialogPending = false;

            }
        });
    }

    /**
     * Update selection
     * 
     * @param selectedTargetName
     *            name of the selected target
     */
    protected void updateSelection(String selectedTargetName)
    {
        // Finds the "all" box by its SITE_TARGET name; none exists when there is only one element.
        JToggleButton siteButton = null;
        for (JToggleButton button : myTargetButtons)
        {
            Action action = button.getAction();
            if (action instanceof TargetAction
                    && SITE_TARGET.equals(((TargetAction) action).getTargetName()))
            {
                siteButton = button;
            }
        }
        if (siteButton != null)
        {
            // site target selected
            if (SITE_TARGET.equals(selectedTargetName))
            {
                // and select or unselect all elements

                for (AbstractButton button : myTargetButtons)
                {
                    if(button.isEnabled())
                    {
                        button.setSelected(siteButton.isSelected());
                    }
                }
            }
            else
            {
                // count selected elements except site
                int selectedCount = 0;
                // Otherwise the "all" box is checked only when every other box is checked.
                // Example: "all" plus three elements gives 3 == 4 - 1, so it is checked; with two
                // checked it is not. Any disabled unchecked box keeps it unchecked.
                for (AbstractButton button : myTargetButtons)
                {
                    if (button.isSelected() && !button.equals(siteButton))
                    {
                        selectedCount++;
                    }
                }
                //update site checkbox accordingly

                siteButton.setSelected(selectedCount == myTargetButtons.size() - 1);
            }
        }
        // Save state is recomputed whether or not a site box exists.
        udpateSaveButtonState();
    }

    /**
     * Returns true if TRS is selected and not commissioned.
     * 
     * @return true if TRS is selected and not commissioned.
     */
    private boolean isTRSSelectedAndNotCommissioned()
    {
        // Only an element box can be named TRS, so this looks at a checked TRS box and returns
        // true if its element has the NOT_COMMISSIONED status.
        for (AbstractButton button : myTargetButtons)
        {
            TargetAction action = (TargetAction) button.getAction();

            for (CommissionableElement elet : action.getTargets())
            {
                if (button.isSelected()
                        && TRS_TARGET.equals(action.getTargetName())
                        && CommissionUtils.hasStatus(elet.getStatus(),
                                CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get list of selected targets
     * 
     * @return list of selected targets
     */
    public List<CommissionableElement> getSelectedTargets()
    {
        // The "all" box is skipped, so each element comes from its own box and is listed once.
        // Returns an empty list, never null, before any boxes exist.
        List<CommissionableElement> targets = new ArrayList<CommissionableElement>();
        if (myTargetButtons != null)
        {
            for (JToggleButton button : myTargetButtons)
            {
                if (button.isSelected())
                {
                    Action action = button.getAction();
                    myLogger.debug("action:" + button.getText());
                    if (action instanceof TargetAction
                            && !SITE_TARGET.equals(((TargetAction) action).getTargetName()))
                    {
                        targets.addAll(((TargetAction) action).getTargets());
                        myLogger.debug("targets:" + targets);
                    }
                }
                else
                {
                    myLogger.debug("button is not selected:" + button);
                }
            }
        }
        return targets;
    }

    @Override
    public void processEvent(EventObject event)
    {
        // Closing the dialog destroys the controller.
        if (event instanceof DialogCloseEvent)
        {
            getController().destroy();
        }
    }
    
    /**
     * Syncs the boxes, then derives the default name from the checked targets, installs the name
     * validator, stores the name in the model and replaces the file filters with one for its
     * extension.
     */
    private void selectTarget(String targetName)
    {
        updateSelection(targetName);
        String defaultFileName = CommissionUtils.getBackupFileName(getSelectedTargets(), mySiteName);
        SaveChooserModel saveModel = (SaveChooserModel) getController().getModel();
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        // Must be read before setDefaultFileName overwrites it: only the first call, when the
        // model has no default name yet, also puts a file into the chooser.
        boolean defaultFileNameNotSet = TextUtils.isNullOrEmpty(saveModel.getDefaultFileName());
        saveModel.setDefaultFileName(defaultFileName);
        resetChoosableFileFilters();
        setAcceptAllFileFilterUsed(false);
        setFileFilter(CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName
                .lastIndexOf('.') + 1)));
        checkSelection(new File(defaultFileName));
        defaultFileName = saveModel.getDefaultFileName();
        if(defaultFileNameNotSet)
        {
            // On later calls the chosen file is left to updateSelectedFile.
            setSelectedFile(resolveDefaultFileName());
        }
    }
    
    /**
     * Clears the chosen file when no element is checked, otherwise sets it to the resolved default
     * name.
     */
    private void updateSelectedFile()
    {
        if (getSelectedTargets().isEmpty())
        {
            setSelectedFile(null);
        }
        else
        {
            setSelectedFile(resolveDefaultFileName());
        }
       
    }

    /**
     * Action for target. Targets are chosen with check boxes.
     */
    protected class TargetAction extends AbstractAction
    {
        /**
         * Elements this box stands for: the whole list for the "all" box, one element otherwise.
         */
        protected List<CommissionableElement> myTargets;

        protected String                      myTargetName;

        /**
         * Builds the "all" action; updateStatus enables or disables it, and Swing carries that
         * state to the check box bound to it.
         */
        public TargetAction(List<CommissionableElement> elements)
        {
            putValue(NAME, getTargetText(elements));
            myTargetName = SITE_TARGET;
            myTargets = elements;
            updateStatus();
        }

        public TargetAction(CommissionableElement element)
        {
            putValue(NAME, getTargetText(element));
            myTargetName = element.getName();
            myTargets = new ArrayList<CommissionableElement>(1);
            myTargets.add(element);
            updateStatus();
        }

        public List<CommissionableElement> getTargets()
        {
            return myTargets;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Order matters: the selection and file name are updated first, then the chosen file,
            // and only then are the now-current checks stored for the next rebuild.
            selectTarget(myTargetName);
            updateSelectedFile();            
            storeTargetButtonsCheckStatus();
        }

        public String getTargetName()
        {
            return myTargetName;
        }

        /**
         * Enabled only if every target is both COMMISSIONED and PARAMS_AVAILABLE; for the "all"
         * box a single element failing either test disables it. An empty list gives 0 == 0 and is
         * enabled.
         */
        protected void updateStatus()
        {
            if (CommissionUtils
                    .getElementsByStatus(myTargets,
                            CommissionableElementStatus.GeneralStatus.COMMISSIONED).size() == myTargets
                    .size()
                    && CommissionUtils.getElementsByStatus(myTargets,
                            CommissionableElementStatus.ParamStatus.PARAMS_AVAILABLE).size() == myTargets
                            .size())
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }

        /**
         * A not-commissioned element gets its name plus a localized status through the Target.Text
         * pattern; any other element shows just its name.
         */
        protected String getTargetText(CommissionableElement element)
        {
            String text = "";
            if (CommissionUtils.hasStatus(element.getStatus(),
                    CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED))
            {
                String statusText = myBundle
                        .getString("BackupDialogView.Target.Status_NOT_COMMISSIONED");
                text = MessageFormat.format(myBundle.getString("BackupDialogView.Target.Text"),
                        element.getName(), statusText);
            }
            else
            {
                text = element.getName();
            }
            return text;
        }

        /**
         * Example: three elements with one not commissioned gives "All (partially…)", all three
         * gives "All (not commissioned…)", and none gives the plain "All" label.
         */
        protected String getTargetText(List<CommissionableElement> elements)
        {
            int notCommissioned = CommissionUtils.getElementsByStatus(elements,
                    CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED).size();

            String statusText;
            if (notCommissioned > 0 && notCommissioned != elements.size())
            {
                statusText = myBundle
                        .getString("BackupDialogView.Target.Status_PARTIALLY_COMMISSIONED");
            }
            else if (notCommissioned > 0)
            {
                statusText = myBundle.getString("BackupDialogView.Target.Status_NOT_COMMISSIONED");
            }
            else
            {
                return myBundle.getString("BackupDialogView.Target.All");
            }
            return myBundle.getString("BackupDialogView.Target.All") + " (" + statusText + ")";
        }

    }

    /**
     * File save dialog. It overrides layout from JFileChooser.
     */
    protected class BackupFileDialog extends JDialogViewBase implements ActionListener
    {

        /**
         * Set true only by an approve action; reset by cancel and by dispose.
         */
        protected boolean mySelectionSucceeded = false;

        /**
         * Settings key taken from the controller's model, used to store and restore the dialog's
         * location and size.
         */
        private String myKeySettings;

        public BackupFileDialog(Controller parentcontroller)
        {
            super(parentcontroller, BackupDialogView.this.myOwner);
            myKeySettings = BackupDialogView.this.myController.getModel().getSettingsKey();
            buildGui();
            restoreSettings();
        }

        protected void storeSettings()
        {
            super.storeSettingsByKeySettings(myKeySettings);
        }

        protected void restoreLocation()
        {
            super.restoreLocation(myKeySettings);
        }
        
        /**
         * Restores location and original size stored under the settings key.
         */
        protected void restoreLocationAndOriginalSize()
        {
            super.restoreLocationAndOriginalSize(myKeySettings);
        }
        
        @Override
        public void dispose()
        {
            // Reset so that isFileSelected reports false after the dialog is closed; the listener
            // is removed so chooser actions no longer reach this dialog.
            mySelectionSucceeded = false;

            // remove listener from view
            BackupDialogView.this.removeActionListener(this);
            super.dispose();
        }

        public boolean isFileSelected()
        {
            return mySelectionSucceeded;
        }


        /**
         * Processes approve or cancel actions from {@link BackupDialogView}.
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            // Approve hides both the chooser and this dialog, which lets the modal setVisible in
            // requestFile return. Cancel destroys the controller instead.
            if (actionEvent.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
            {
                mySelectionSucceeded = true;
                BackupDialogView.this.setVisible(false);
                // hide file dialog
                setVisible(false);
            }
            else if (actionEvent.getActionCommand().equals(JFileChooser.CANCEL_SELECTION))
            {
                mySelectionSucceeded = false;
                BackupDialogView.this.getController().destroy();
            }
        }

        /**
         * Build user interface for file dialog.
         */
        protected void buildGui()
        {
            setTitle(myBundle.getString("BackupDialogView.Title"));
            PPanel contentPanel = new PPanel();
            contentPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            setContentPane(contentPanel);

            // Layout: row 0 holds the label and the target panel, row 1 the chooser spanning two
            // columns and filling the space, row 2 the button bar.
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.FIRST_LINE_START;

            gbc.insets = new Insets(6, 14, 0, 0);
            PLabel targetLabel = new PLabel();
            targetLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            targetLabel.setName("BackupDialogView.Target_Label");
            targetLabel.setLabelFor(myTargetPanel);
            contentPanel.add(targetLabel, gbc);
            gbc.gridx++;

            contentPanel.add(myTargetPanel, gbc);

            // initialize backup dialog
            BackupDialogView.this.resetChoosableFileFilters();
            // The chooser's own buttons are hidden and replaced by the bar below. Its approve and
            // cancel actions still reach actionPerformed through this listener.
            BackupDialogView.this.setAcceptAllFileFilterUsed(false);
            BackupDialogView.this.setDialogType(JFileChooser.SAVE_DIALOG);
            BackupDialogView.this.addActionListener(this);
            BackupDialogView.this.setControlButtonsAreShown(false);
            
            gbc.gridx--;
            gbc.gridy++;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.gridwidth = 2;
            
            gbc.fill = GridBagConstraints.BOTH;
            contentPanel.add(BackupDialogView.this, gbc);
            
            // create save button, do not add it to list of action listeners
            mySaveButton = new JButton(BackupDialogView.this.getActionMap().getParent()
                    .get("approveSelection"));
            mySaveButton.setName("BackupDialogView.Save");

            // Save and Cancel reuse the chooser UI's approveSelection and cancelSelection actions
            // from the parent action map, so clicking them acts on the chooser, which then fires
            // its action commands to this dialog.
            Action cancelAction = (BackupDialogView.this.getActionMap().getParent()
                    .get("cancelSelection"));
            JButton cancelButton = new JButton(cancelAction);
            cancelButton.setName("BackupDialogView.Cancel");
            // create help button.
            PHelpButton helpButton = new PHelpButton();

            // Help opens the controller's help for this dialog under the given topic id.
            helpButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ((BackupController) BackupFileDialog.this.getController()).showHelp(BackupFileDialog.this,
                            "BTS_Savingbackupcommissioningfile");
                }
            });

            AbstractButton[] buttons = { mySaveButton, cancelButton, helpButton };
            PTaskViewButtonBar buttonbar = new PTaskViewButtonBar(buttons);

            gbc.gridy++;
            contentPanel.add(buttonbar, gbc);       

            // Runs the swing localizer over this dialog's component hierarchy; the label and
            // buttons were named above before this pass.
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
            
            setMinimumSize(new Dimension(800, 650));
            // Modal, so setVisible(true) in requestFile blocks until the dialog closes.
            setModal(true);
            setResizable(true);
            pack();
            restoreSettings();
        }
    }

    /**
     * Any insert, removal or attribute change in the filename text re-evaluates the Save button.
     */
    protected class FileNameDocumentListener implements DocumentListener
    {

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            udpateSaveButtonState();
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            udpateSaveButtonState();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            udpateSaveButtonState();
        }
        
    }

    
}
