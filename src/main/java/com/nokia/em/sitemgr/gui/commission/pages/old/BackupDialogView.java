package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElementStatus;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.buttons.PHelpButton;
import com.nokiasiemens.widgets.labels.PLabel;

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
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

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

/**
 * View class for the backup dialogs.
 */
public class BackupDialogView
    extends SaveChooserView
    implements EventProcessor
{

    /**
     * The id for the site backup target.
     */
    private static final String SITE_TARGET = "SITE";

    /**
     * The list of available targets.
     */
    private List<JToggleButton> myTargetButtons;

    /**
     * The Panel that contains all target checkboxes.
     */
    private final PPanel myTargetPanel;

    /**
     * The save button of the dialog.
     */
    private JButton mySaveButton;

    /**
     * The site name.
     */
    private final String mySiteName;

    /**
     * Parent frame.
     */
    private final JFrame myOwner;

    /**
     * Bundle for this class, used for the dialog title, target texts and every error message
     * below.
     */
    private final ResourceBundle myBundle;

    /**
     * Modal dialog that embeds this chooser. It is created in the constructor and disposed
     * together with this view.
     */
    private final BackupFileDialog myFileDialog;
    
    /**
     * True while a no-elements or fetch-failure message is queued or showing. A second such
     * request is dropped until the first dialog call returns. The saving-failed message does not
     * use this flag.
     */
    private boolean myIsErrorDialogPending;

    /**
     * Constructor.
     * 
     * @param aController
     *            a BackUpController instance
     * @param aOwner
     *            the owner frame
     */
    public BackupDialogView( final BackupController aController,
                             final JFrame aOwner )
    {
        super( aController );
        myOwner = aOwner;
        myBundle = I18n.getI18n().getBundle( getClass() );
        myTargetPanel = new PPanel();
        myTargetPanel.setLayout( new BoxLayout( myTargetPanel,
                                                BoxLayout.Y_AXIS ) );
        mySiteName = aController.getSiteName();
        // Must come after myOwner and myTargetPanel are set. The dialog constructor passes myOwner
        // to its parent and buildGui adds myTargetPanel. buildGui also creates mySaveButton, which
        // later methods use without a null check.
        myFileDialog = new BackupFileDialog( getController() );
        // Registration with the runtime; dispose removes it again.
        PoseidonRuntime.getRuntime().addObject( this );
    }

    /**
     * Unregisters this view and disposes the file dialog.
     */
    @Override
    public void dispose()
    {
        // Counterpart to the addObject call in the constructor.
        PoseidonRuntime.getRuntime().removeObject( this );
        myFileDialog.dispose();

        super.dispose();
    }

    /**
     * This method is invoked by the controller to activate the dialog, so that
     * the user can choose a backup file.
     * 
     * @param aFile
     *            the default file
     * @return returns true, if a file is selected, false otherwise
     */
    public boolean requestFile( final File aFile )
    {
        setCurrentDirectory( aFile );
        setVisible( true );
        // The file dialog is modal (see buildGui), so this call blocks until the dialog is hidden
        // by approve or ended by cancel.
        myFileDialog.setVisible( true );
        if ( getController() != null )
        {
            ( (BackupController)getController() ).fileSelected( getSelectedFile() );
        }

        // True only after APPROVE_SELECTION; disposing the file dialog resets it to false.
        return myFileDialog.isFileSelected();
    }

    /**
     * @return Returns the file type like the file extension of the currently
     *         selected file
     */
    public String getSelectedFileType()
    {
        final String defaultFileName = CommissionUtils.getBackupFileName( getSelectedTargets(),
                                                                 mySiteName );
        // Extension after the last dot, e.g. "name.ext" gives "ext". A name without a dot is
        // returned whole, because lastIndexOf gives -1.
        return defaultFileName.substring( defaultFileName.lastIndexOf( '.' ) + 1 );
    }

    /**
     * Creates a default backup filename based on the given commissionable
     * elements and the site name.
     * 
     * @param aElementList
     *            the list of active elements
     */
    public void setCommissionableElements( final List<CommissionableElement> aElementList )
    {
        // put all selected names to the list
        final List theSelectedElements = new ArrayList();
        if ( myTargetButtons != null )
        {
            final Iterator theIterator = myTargetButtons.iterator();
            while ( theIterator.hasNext() )
            {
                final AbstractButton theButton = (AbstractButton)theIterator.next();
                if ( theButton.isSelected() )
                {
                    // Every button in myTargetButtons is created below with a TargetAction, so
                    // this cast holds.
                    theSelectedElements.add( ( (TargetAction)theButton.getAction() ).getTargetName() );
                }
            }
        }

        // reset all buttons
        myTargetPanel.removeAll();
        // The first call creates the list; later calls reuse and empty it.
        if ( myTargetButtons == null )
        {
            myTargetButtons = new ArrayList<JToggleButton>();
        }
        else
        {
            myTargetButtons.clear();
        }

        // The site checkbox exists only for two or more elements and is always first in the list.
        // With one element, updateSelection finds no site button.
        if ( aElementList.size() > 1 )
        {
            final JCheckBox theButton = new JCheckBox();
            // setAction copies the action's enabled state, which TargetAction.updateStatus set, so
            // isEnabled below reflects parameter availability.
            theButton.setAction( new TargetAction( aElementList ) );
            addEnterSelectionAdapter( theButton );
            myTargetButtons.add( theButton );
            theButton.setMargin( new Insets( 1, 2, 1, 2 ) );
            myTargetPanel.add( theButton );
            // check the button if previously site backup was selected (but only
            // if the button was enabled before)
            if ( theSelectedElements.contains( SITE_TARGET )
                 && theButton.isEnabled() )
            {
                // setSelected fires no action event, so updateSelection does not run for restored
                // selections.
                theButton.setSelected( true );
            }

        }
        // add new targets
        final Iterator theIterator = aElementList.iterator();
        while ( theIterator.hasNext() )
        {
            final CommissionableElement theElement = (CommissionableElement)theIterator.next();
            final JCheckBox theButton = new JCheckBox();
            theButton.setAction( new TargetAction( theElement ) );
            addEnterSelectionAdapter( theButton );
            myTargetButtons.add( theButton );

            // With several elements each box is indented (left 20) under the site box. A lone
            // element is aligned like the site box.
            if ( aElementList.size() != 1 )
            {
                theButton.setMargin( new Insets( 1, 20, 1, 2 ) );
            }
            else
            {
                theButton.setMargin( new Insets( 1, 2, 1, 2 ) );
            }
            myTargetPanel.add( theButton );
            // check the button if previously it was selected (but only if the
            // button was enabled before)
            if ( theSelectedElements.contains( theElement.getName() )
                 && theButton.isEnabled() )
            {
                theButton.setSelected( true );
            }
        }

        // (de)activate save button, depending on whether a target is selected
        // or not
        mySaveButton.setEnabled( getSelectedTargets().size() != 0 );

        // pack to update view and its components
        myFileDialog.pack();
    }

    /**
     * Connects the desired button with an enter character key listener.
     * 
     * @param aButton
     *            the button to connect to the key listener
     */
    protected void addEnterSelectionAdapter( final AbstractButton aButton )
    {
        // Releasing Enter on a focused checkbox toggles it like a mouse click. doClick fires the
        // TargetAction, so selection cascading and the file name update run too.
        aButton.addKeyListener( new KeyAdapter()
        {
            /**
             * handles releasing keys
             * 
             * @param aEvent
             *            the event object
             */
            @Override
            public void keyReleased( final KeyEvent aEvent )
            {
                if ( aEvent.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    ( (AbstractButton)aEvent.getSource() ).doClick();
                }
            }
        } );
    }

    /**
     * Shows a message that there are no commissionable elements in the active
     * or passive configuration.
     */
    public void showNoCommissionableElementsMessage()
    {
        if( myIsErrorDialogPending )
        {
            return;
        }
        myIsErrorDialogPending = true;
        
        // The dialog is shown later on the event thread. The flag is cleared only after
        // showErrorDialog returns.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                PStaticDialogs.showErrorDialog( myOwner,
                                               myBundle.getString( "BackupDialogView.Title" ),
                                               myBundle.getString( "BackupDialogView.NoCommissionableElements_header" ),
                                               myBundle.getString( "BackupDialogView.NoCommissionableElements_message" ),
                                               null,
                                               new Action[] { PStaticDialogs.getEmptyAction( myBundle.getString( "BackupDialogView.fail.Close" ),
                                                                                             '0' ) } );
                myIsErrorDialogPending = false;
            }
        } );
    }

    /**
     * Shows a message that an (not further specified) error came up, when
     * trying to write the SCF.
     */
    public void showSavingFailedMessage()
    {
        // Not guarded by myIsErrorDialogPending, so each call queues its own dialog.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                PStaticDialogs.showErrorDialog( myOwner,
                                                myBundle.getString( "BackupDialogView.Title" ),
                                                myBundle.getString( "BackupDialogView.SCFSavingFailed_header" ),
                                                myBundle.getString( "BackupDialogView.SCFSavingFailed_message" ),
                                                null,
                                                new Action[] { PStaticDialogs.getEmptyAction( myBundle.getString( "BackupDialogView.fail.Close" ),
                                                                                              '0' ) } );
            }
        } );
    }

    /**
     * Shows a message for the user that the parameter fetching progress has
     * failed and that the according commissionable units may not be visible in
     * backup file.
     * 
     * @param aFailedElements
     *            the targets whose parameter fetching failed.
     */
    public void showparamFetchingFailedMessage( final List<CommissionableElement> aFailedElements )
    {
        if( myIsErrorDialogPending )
        {
            return;
        }
        myIsErrorDialogPending = true;
        
        // Names are joined with ", ", e.g. elements A, B, C give "A, B, C". An empty list gives
        // empty text.
        final StringBuilder text = new StringBuilder();
        for ( final CommissionableElement element : aFailedElements )
        {
            if ( aFailedElements.indexOf( element ) == 0 )
            {
                text.append( element.getName() );
            }
            else
            {
                text.append( ", " );
                text.append( element.getName() );
            }
        }
        // The text is built on the calling thread; only the dialog itself runs on the event
        // thread.
        SwingUtilities.invokeLater( new Runnable()
        {

            public void run()
            {
                PStaticDialogs.showErrorDialog( myOwner,
                                                myBundle.getString( "BackupDialogView.Title" ),
                                                myBundle.getString( "BackupDialogView.fail.Heading" ),
                                                MessageFormat.format( myBundle.getString( "BackupDialogView.fail.Text" ),
                                                                      text ),
                                                null,
                                                new Action[] { PStaticDialogs.getEmptyAction( myBundle.getString( "BackupDialogView.fail.Close" ),
                                                                                              '0' ) } );
                myIsErrorDialogPending = false;
            }
        } );
    }

    /**
     * Disables/enables all checkboxes in the target panel according to the new
     * single target checkbox's selection state.
     * 
     * @param aSelection
     *            the name of the selected button
     */
    protected void updateSelection( final String aSelection )
    {
        // get site backup button to handle its selection
        AbstractButton theSiteButton = null;
        // Finds the site button. It is null when fewer than two elements were set, and then no
        // cascading happens.
        final Iterator theIterator = myTargetButtons.iterator();

        while ( theIterator.hasNext() )
        {
            final JToggleButton theButton = (JToggleButton)theIterator.next();

            final Action theAction = theButton.getAction();
            if ( theAction instanceof TargetAction )
            {
                if ( SITE_TARGET.equals( ( (TargetAction)theAction ).getTargetName() ) )
                {
                    theSiteButton = theButton;
                }
            }
        }
        // update button selection if there is a site button
        if ( theSiteButton != null )
        {
            // The site box was toggled, so its state is copied to every enabled button, itself
            // included. Disabled buttons keep their state.
            if ( SITE_TARGET.equals( aSelection ) )
            {
                // site target selected/deselected => update all elements
                // individually
                final Iterator theIterator2 = myTargetButtons.iterator();
                while ( theIterator2.hasNext() )
                {
                    final AbstractButton theButton = (AbstractButton)theIterator2.next();
                    if ( theButton.isEnabled() )
                    {
                        theButton.setSelected( theSiteButton.isSelected() );
                    }
                }
            }
            else
            {
                // update site selection checkbox if all commission units are
                // selected
                int theCount = 0;
                final Iterator theIterator3 = myTargetButtons.iterator();
                while ( theIterator3.hasNext() )
                {
                    final AbstractButton theButton = (AbstractButton)theIterator3.next();
                    if ( theButton.isSelected()
                         && !theButton.equals( theSiteButton ) )
                    {
                        theCount++ ;
                    }
                }
                // check site button, if all targets are selected, uncheck it
                // otherwise
                theSiteButton.setSelected( theCount == myTargetButtons.size() - 1 );
            }
        }

        // (de)activate save button, depending on whether something is selected
        // or not
        mySaveButton.setEnabled( getSelectedTargets().size() != 0 );
    }

    /**
     * Returns the list of targets, that the backup should be done for.
     * 
     * @return return the list of available commission element targets
     */
    public List<CommissionableElement> getSelectedTargets()
    {
        // Never null. The list is empty before any buttons exist or when nothing is selected.
        final List<CommissionableElement> theTargets = new ArrayList<CommissionableElement>();

        if ( myTargetButtons != null )
        {
            TargetAction theAction;
            final Iterator<JToggleButton> theIterator = myTargetButtons.iterator();

            while ( theIterator.hasNext() )
            {
                final JToggleButton theButton = theIterator.next();
                if ( theButton.isSelected() )
                {
                    final Action theButtonAction = theButton.getAction();
                    if ( theButtonAction instanceof TargetAction )
                    {
                        theAction = (TargetAction)theButtonAction;
                        // The site button adds nothing itself; its elements are counted through
                        // their own buttons, so each element appears at most once here.
                        if ( !SITE_TARGET.equals( theAction.getTargetName() ) )
                        {
                            theTargets.addAll( theAction.getTargets() );
                        }
                    }
                }
            }
        }
        return theTargets;
    }

    /**
     * @see EventProcessor#processEvent(EventObject)
     * @param aEvent
     *            the notification event
     */
    public void processEvent( final EventObject aEvent )
    {
        // check for dialog closing event
        if ( aEvent instanceof DialogCloseEvent )
        {
            // Reacts to every DialogCloseEvent it receives, without checking which dialog sent it.
            getController().destroy();
        }
    }

    /**
     * This is a modal Dialog used by the BackupDialogView.
     */
    protected class BackupFileDialog
        extends JDialogViewBase
        implements ActionListener
    {

        /**
         * True = Selection was succeeded. False = Selection was canceled.
         */
        protected boolean mySelectionSucceeded = false;

        /**
         * constructor
         * 
         * @param aController
         *            The controller for the dialog
         */
        public BackupFileDialog( final Controller aController )
        {
            super( aController, myOwner );
            buildGui();
            restoreSettings();
        }

        /**
         * @see java.awt.Dialog#setVisible(boolean)
         * @param b
         *            The information if the dialog has to be visible or not
         */
        @Override
        public void setVisible( final boolean b )
        {
            // The default selection below runs only on an actual hidden-to-visible change; super
            // is always called.
            if ( isVisible() != b )
            {
                if ( b && myTargetButtons != null )
                {
                    // check if no site or single commission selected.
                    // Then select all singles.
                    boolean noSingleIsSelected = true;
                    final Iterator theIterator1 = myTargetButtons.iterator();

                    while ( theIterator1.hasNext() )
                    {
                        final JToggleButton theButton = (JToggleButton)theIterator1.next();
                        if ( theButton.isEnabled()
                             && theButton.isSelected() )
                        {
                            noSingleIsSelected = false;
                            break;
                        }
                    }
                    // No enabled button is selected, so doClick can only turn buttons on. Each
                    // click runs the TargetAction, which updates the site box, the Save button and
                    // the file name. As a result all ready elements are preselected.
                    if ( noSingleIsSelected )
                    {
                        // select single elements now
                        final Iterator theIterator2 = myTargetButtons.iterator();
                        while ( theIterator2.hasNext() )
                        {
                            final JToggleButton theButton = (JToggleButton)theIterator2.next();
                            if ( theButton.isEnabled() )
                            {
                                final Action theAction = theButton.getAction();
                                if ( theAction instanceof TargetAction )
                                {
                                    if ( !SITE_TARGET.equals( ( (TargetAction)theAction ).getTargetName() ) )
                                    {
                                        theButton.doClick();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            super.setVisible( b );
        }

        /**
         * @see java.awt.Dialog#dispose()
         */
        @Override
        public void dispose()
        {
            // After dispose, isFileSelected reports false.
            mySelectionSucceeded = false;
            // Removes the listener registered in buildGui.
            removeActionListener( this );
            super.dispose();
        }

        /**
         * Tells if a file has been selected or the selection was canceled.
         * 
         * @return The information if a file has been selected or not
         */
        public boolean isFileSelected()
        {
            return mySelectionSucceeded;
        }

        /**
         * called when the user selects the file or presses cancel button
         * 
         * @param e
         *            the action causing the event
         */
        @Override
        public void actionPerformed( final ActionEvent e )
        {
            // Receives the embedded chooser's approve and cancel commands, which the Save and
            // Cancel buttons below trigger.
            if ( e.getActionCommand().equals( JFileChooser.APPROVE_SELECTION ) )
            {
                mySelectionSucceeded = true;
                // Hiding this dialog ends the modal setVisible call in requestFile.
                BackupDialogView.this.setVisible( false );
                setVisible( false );
            }
            else if ( e.getActionCommand().equals( JFileChooser.CANCEL_SELECTION ) )
            {
                mySelectionSucceeded = false;
                // Cancel destroys the controller instead of only hiding the dialog.
                BackupDialogView.this.getController().destroy();
            }
        }

        /**
         * Builds and initialises the components of the dialog, creating the
         * buttons as well.
         */
        protected void buildGui()
        {
            setTitle( myBundle.getString( "BackupDialogView.Title" ) );

            final PPanel theContentPanel = new PPanel();
            theContentPanel.setLayout( new GridBagLayout() );
            final GridBagConstraints theConstraint = new GridBagConstraints();

            setContentPane( theContentPanel );

            // Create Panel for target, name, type
            theConstraint.gridx = 0;
            theConstraint.gridy = 0;
            theConstraint.anchor = GridBagConstraints.FIRST_LINE_START;
            theConstraint.insets = new Insets( 6, 14, 0, 0 );
            final PLabel theLabel = new PLabel();
            theLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
            theLabel.setName( "BackupDialogView.Target_Label" );
            // Row one holds the label in column 0 and the target checkboxes in column 1.
            theLabel.setLabelFor( myTargetPanel );
            theContentPanel.add( theLabel,
                                 theConstraint );
            theConstraint.gridx++ ;
            theContentPanel.add( myTargetPanel,
                                 theConstraint );

            // Create BackupFileDialog
            resetChoosableFileFilters();
            setAcceptAllFileFilterUsed( false );
            setDialogType( JFileChooser.SAVE_DIALOG );
            addActionListener( this );

            // add the whole parent dialog to the panel
            setControlButtonsAreShown( false );
            theConstraint.gridx-- ;
            theConstraint.gridy++ ;
            theConstraint.insets = new Insets( 0, 0, 0, 0 );
            theConstraint.gridwidth = GridBagConstraints.REMAINDER;
            theConstraint.weighty = 1;
            theConstraint.weightx = 1;

            theConstraint.gridwidth = 2;
            theConstraint.fill = GridBagConstraints.BOTH;
            // The chooser (the outer view) fills row two across both columns and takes all extra
            // space.
            theContentPanel.add( BackupDialogView.this,
                                 theConstraint );

            // create own save button with named action
            mySaveButton = new JButton( BackupDialogView.this.getActionMap().getParent().get( "approveSelection" ) );
            mySaveButton.setName( "BackupDialogView.Save" );
            final Action theCancelAction = BackupDialogView.this.getActionMap().getParent().get( "cancelSelection" );
            final JButton cancelButton = new JButton( theCancelAction );
            cancelButton.setName( "BackupDialogView.Cancel" );
            final PHelpButton aHelpButton = new PHelpButton();
            aHelpButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( final ActionEvent e )
                {
                    ( (BackupController)getController() ).showHelp( BackupFileDialog.this,
                                                                    "BTS_Savingbackupcommissioningfile" );
                }
            } );
            final AbstractButton[] aButtons = new AbstractButton[] { mySaveButton,
                                                                    cancelButton,
                                                                    aHelpButton };
            final PTaskViewButtonBar buttonBar = new PTaskViewButtonBar( aButtons );

            // insert buttons to the panel (second row)
            theConstraint.gridy++ ;
            theContentPanel.add( buttonBar,
                                 theConstraint );

            // Runs after every component is added, so the whole dialog hierarchy is localized.
            LocalizerRegistry.lookup( "swing" ).localizeObjectHierarchy( new SwingHierarchyIterator( this ) );

            // pack and set location
            setModal( true );
            setResizable( false );
            pack();
        }
    }

    /**
     * This action is used for the target selection of backup. It takes care,
     * that the action has the desired commissioning unit as a name and stores
     * all elements that belong to the named unit.
     */
    protected class TargetAction
        extends AbstractAction
    {

        /**
         * The target list associated to the action's name
         */
        protected List<CommissionableElement> myTargets;

        /**
         * The target name pattern. Contains:
         * <ul>
         * <li>{@link BackupDialogView#SITE_TARGET} for site backup</li>
         * <li>the target name for specific targets</li>
         * </ul>
         */
        protected String myTargetName;

        /**
         * Standard constructor for site backups
         * 
         * @param aTargets
         *            the site backup elements
         */
        public TargetAction( final List<CommissionableElement> aTargets )
        {
            putValue( NAME,
                      getTargetText( aTargets ) );
            // Site actions always use SITE_TARGET as their name, which updateSelection and
            // getSelectedTargets compare against.
            myTargetName = SITE_TARGET;
            myTargets = aTargets;
            updateStatus();
        }

        /**
         * Standard constructor for single backups
         * 
         * @param aElement
         *            the target element for the action
         */
        public TargetAction( final CommissionableElement aElement )
        {
            putValue( NAME,
                      getTargetText( aElement ) );
            myTargetName = aElement.getName();
            // A one-element list lets getTargets treat single and site actions the same way.
            myTargets = new ArrayList<CommissionableElement>( 1 );
            myTargets.add( aElement );
            updateStatus();
        }

        /**
         * @return Returns the targets belonging to this action
         */
        public List<CommissionableElement> getTargets()
        {
            return myTargets;
        }

        /**
         * handle action. This selects the target and updates the current file
         * name and type.
         * 
         * @param aEvent
         *            the action event
         */
        public void actionPerformed( final ActionEvent aEvent )
        {
            // Selection cascading runs first, so getSelectedTargets below already reflects the
            // site box change.
            BackupDialogView.this.updateSelection( myTargetName );

            // force update of file filter and file extension to use
            final String selectedFileName = CommissionUtils.getBackupFileName( BackupDialogView.this.getSelectedTargets(),
                                                                               mySiteName );
            // Filters are rebuilt on every click, leaving only the filter for the current
            // extension.
            BackupDialogView.this.resetChoosableFileFilters();
            BackupDialogView.this.setAcceptAllFileFilterUsed( false );
            // Replaces the chosen file with the default name for the new selection.
            BackupDialogView.this.setSelectedFile( new File( selectedFileName ) );
            BackupDialogView.this.setFileFilter( CommissionUtils.createFileFilter( selectedFileName.substring( selectedFileName.lastIndexOf( '.' ) + 1 ) ) );
        }

        /**
         * The name of the target this action is connected with.
         * 
         * @return Returns the target name (SITE_TARGET or the commission name)
         */
        public String getTargetName()
        {
            return myTargetName;
        }

        /**
         * Updates the enabled/disabled status of the action based on the status
         * of the commissionable targets.
         */
        protected void updateStatus()
        {
            final List<CommissionableElement> ready = CommissionUtils.getElementsByStatus( myTargets,
                                                                                           CommissionableElementStatus.ParamStatus.PARAMS_AVAILABLE );
            // Enabled only if every target has parameters available. An empty list gives 0 == 0
            // and is enabled.
            if ( ready.size() == myTargets.size() )
            {
                setEnabled( true );
            }
            else
            {
                setEnabled( false );
            }
        }

        /**
         * Returns the current text to display for the target. The text is
         * dynamically set based on the current status of the targets (for site
         * the whole site, for the other an appropriate text.
         * 
         * @param aElement
         *            The element which text has to be returned
         * @return the target text
         */
        protected String getTargetText( final CommissionableElement aElement )
        {
            String theText = "";
            if ( CommissionUtils.hasStatus( aElement.getStatus(),
                                            CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED ) )
            {
                final String theStatus = myBundle.getString( "BackupDialogView.Target.Status_NOT_COMMISSIONED" );
                // Uncommissioned elements show the name and status through the Target.Text pattern
                // ({0} name, {1} status); all others show the name only.
                theText = MessageFormat.format( myBundle.getString( "BackupDialogView.Target.Text" ),
                                                new Object[] { aElement.getName(),
                                                              theStatus } );
            }
            else
            {
                theText = aElement.getName();
            }
            return theText;
        }

        /**
         * Returns the current text to display for the target. The text is
         * dynamically set based on the current status of the targets (for site
         * the whole site, for the other an appropriate text.
         * 
         * @param aElements
         *            the elements to commission
         * @return the target text
         */
        protected String getTargetText( final List<CommissionableElement> aElements )
        {
            String theText = "";

            final List theUncommissioned = CommissionUtils.getElementsByStatus( aElements,
                                                                                CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED );
            // Holds the number of NOT_COMMISSIONED elements. E.g. 0 of 3 gives the plain text, 3
            // of 3 the not-commissioned status, 1 of 3 the partial status. An empty list gives the
            // plain text.
            final int theUncommissionedCount = theUncommissioned.size();
            if ( theUncommissionedCount <= 0 )
            {
                theText = myBundle.getString( "BackupDialogView.Target.All" );
            }
            else
            {
                String theStatus;
                if ( theUncommissionedCount == aElements.size() )
                {
                    theStatus = myBundle.getString( "BackupDialogView.Target.Status_NOT_COMMISSIONED" );
                }
                else
                {
                    theStatus = myBundle.getString( "BackupDialogView.Target.Status_PARTIALLY_COMMISSIONED" );
                }

                theText = myBundle.getString( "BackupDialogView.Target.All" )
                          + " ("
                          + theStatus
                          + ")";
            }
            return theText;
        }

    }

}
