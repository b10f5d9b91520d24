package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.TemplateValidationListener;
import com.nokia.em.sitemgr.services.commission.old.CommissionFileNameValidator;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.old.DialogMessage;
import com.nokia.em.sitemgr.services.commission.old.ScfEntry;
import com.nokia.em.sitemgr.services.commission.old.ScfException;
import com.nokia.em.sitemgr.services.commission.old.ScfInformation;
import com.nokia.em.sitemgr.services.commission.old.StatusDescription;
import com.nokia.em.sitemgr.services.commission.old.StatusMessage;

import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class can be used to display a commission introduction page. Page is used to display two kind of views.
 * One to show when propose is to do a commission and the other to show when propose is to create a commissioning file.
 * Page view can be changed.
 * 
 */

public class IntroductionPage extends PWizardPageController implements PropertyChangeListener,
                                                              TemplateValidationListener
{
    private final CommissionSession mySession;
    private final Logger            myLogger;
    private final ParamProgressController myParamCtrl;

    /**
     * Constructor
     * 
     * @param session
     *            The commission session for this page.
     * @param inName
     *            The name of this page.
     */
    public IntroductionPage( final CommissionSession session, final String inName )
    {
        // The class name is passed as the second argument alongside the display name.
        super( inName, IntroductionPage.class.getName() );
        mySession = session;
        myParamCtrl = new ParamProgressController();
        myLogger = Logger.getLogger( getClass() );
    }

    /**
     * Initiates a backup. Asks file name and place to store the backup. Checks also that fetching params is completed.
     */
    public void backup()
    {
        myLogger.debug( "Saving Backup requested" );

        IntroductionSelector view = (IntroductionSelector)getView();

        // For reconfiguration this stops the backup while parameters are unavailable or still
        // being acquired; in the acquiring case a progress dialog is opened instead.
        if ( !myParamCtrl.checkForParams( view.getTargets(), view.getType() ) )
        {
            return;
        }

        // The site name is an empty string when no connected network element is known.
        String fileName = CommissionUtils.getBackupFileName( view.getTargets(), getSiteName() );
               
        SaveChooserController scc = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = scc.getModel(); 
        model.setDefaultFileName( fileName );
                 
        model.setDialogTitleKey( "IntroductionView.Save_Title" );
        model.setSettings( PSettings.getInstance() );
        model.setSettingsKey( "ParametersSavingLocation" );
        model.setDefaultPath( PoseidonRuntime.getRuntime().getUserHome() );
        model.setFileValidator( new CommissionFileNameValidator(model) );
        
        // The filter uses the text after the last '.' of the default name. With no '.',
        // lastIndexOf gives -1, so the whole name becomes the extension.
        model.setFileFilter( CommissionUtils.createFileFilter( fileName.substring( fileName.lastIndexOf( '.' ) + 1 ) ) );
                
        scc.setVisible( true );
        final File selectedFile = scc.selectFile();        
        
        // A null selection skips the backup, but the session reset below still runs.
        if ( selectedFile != null )
        {
            try
            {
                mySession.backup( view.getTargets(), selectedFile );
            }
            catch ( Exception e )
            {
                // A failed backup is logged and reported to the user.
                myLogger.error( "Saving Backup failed: ", e );
                JOptionPane.showMessageDialog( getDialogParent(), "Saving Backup failed: " + e.getLocalizedMessage(),
                                               "Saving Backup failed", JOptionPane.ERROR_MESSAGE );
            }
        }
        // The session is reset whether the backup succeeded, failed or was skipped.
        mySession.reset();
    }

    /**
     * Get the template directory of the session.
     * 
     * @return The template directory.
     */
    public String getTemplateDir()
    {
        return mySession.getTemplateDir();
    }

    /**
     * Set the template directory of the session.
     * 
     * @param dir
     *            The template directory.
     */
    public void setTemplateDir( final String dir )
    {
        mySession.setTemplateDir( dir );
    }

    /**
     * Get a list of potential template locations to copy to the temporary dir.
     * 
     * @return A list of files.
     */
    public List<File> getTemplates()
    {
        return mySession.getTemplateLocations();
    }

    /**
     * Initiates a validation. Called when file chooser file is changed.
     * 
     * @param listener
     *            The listener that gets called when the validation is finished.
     */
    public ScfInformation validate( final File templateLocation, final TemplateValidationListener listener )
    {
        myLogger.debug( "Validation requested" );

        ScfInformation info = null;
        IntroductionSelector view = (IntroductionSelector)getView();
        // No location means no validation is made, and the listener is not called.
        if ( templateLocation == null )
        {
            return null;
        }
        try
        {
            // A single template location is validated. No template info is passed.
            info = mySession.validateTemplates( view.getTargets(), view.getType(),
                                                Collections.singletonList( templateLocation ), null, listener );
        }
        catch ( ScfException e )
        {
            // On failure null is returned.
            myLogger.error( "Validation threw an exception", e );
        }
        return info;
    }

    /**
     * Validates again the templates of an earlier validation.
     * 
     * @param listener
     *            The listener that gets called when the validation is finished.
     */
    public ScfInformation revalidate( final ScfInformation oldInfo, final TemplateValidationListener listener )
    {
        myLogger.debug( "Revalidation requested" );

        ScfInformation info = null;
        IntroductionSelector view = (IntroductionSelector)getView();

        // The locations of the earlier entries are revalidated in the same order. oldInfo must not
        // be null.
        List<File> templates = new ArrayList<File>();
        for ( ScfEntry entry : oldInfo.getEntries() )
        {
            templates.add( entry.getLocation() );
        }
        try
        {
            info = mySession.validateTemplates( view.getTargets(), view.getType(), templates, null, listener );
        }
        catch ( ScfException e )
        {
            // The listener's activity is ended here because the validation threw before it could
            // finish on its own.
            listener.activityFinished();
            myLogger.error( "Validation threw an exception", e );
        }
        return info;
    }
    
    
    /**
     * Resets page to defaults. Also resets all elements passed in the list. 
     * 
     * @param elements The list of all elements active in this commissioning
     * session. Can used getCommissionableElements method in class 
     * CommissionSession but must be done before the reset() operation is called
     * in this class or the elements will be deleted before calling this method.
     *  
     */
    
    protected void reset( final List<CommissionableElement> elements )
    {
        myLogger.debug( "Reset requested" );

        // The view is reset before the session. The elements passed in must have been read before
        // this call, because the session reset discards them.
        resetToDefaults();

        mySession.reset();
        setCommissionableElements( elements );
    }

    /**
     * Set the commissionable elements to be displayed.
     * 
     * @param inElements
     *            The elements to be displayed.
     */
    public void setCommissionableElements( final List<CommissionableElement> inElements )
    {
        myLogger.debug( "setCommissionableElements called with: " + inElements );
        for ( CommissionableElement element : inElements )
        {
            // Removing before adding keeps repeated calls from registering this page twice on the
            // same element. A double registration would make each change trigger propertyChange
            // more than once.
            element.removePropertyChangeListener( this );
            element.addPropertyChangeListener( this );
        }
        
        IntroductionSelector view = (IntroductionSelector)getView();
        view.displayTargets( inElements );
        // This lets a running parameter progress dialog finish once reconfiguration parameters
        // have arrived.
        myParamCtrl.targetsUpdated( inElements, view.getType() );
    }

    private String getSiteName()
    {
        String siteName = "";
        // With no ConnectionInfo service or no connected event, the empty default is returned.
        ConnectionInfo connectionInfo = (ConnectionInfo)PoseidonRuntime.getRuntime().getService( ConnectionInfo.class );

        if ( connectionInfo != null )
        {
            ConnectionEvent connectionEvent = 
                connectionInfo.getLatestConnectionEvent( new BasicConnectionFilter( ConnectionStatus.CONNECTED ) );
            
            if ( connectionEvent != null )
            {
                siteName = connectionEvent.getNetworkElementName();
            }
        }
        return siteName;
    }

    /**
     * Called when status of a commissionable element changes. Updates the elements...
     * 
     * @param inEvent
     *            Property change event.
     */
    public void propertyChange( final PropertyChangeEvent inEvent )
    {
        // Any element change reloads and redisplays the whole element list from the session, not
        // just the element that changed.
        setCommissionableElements( mySession.getCommissionableElements() );
    }

    /**
     * Checks status of element prior starting commissioning.
     * 
     * @param elements
     *            The commissionable elements.
     * @return <code>true</code> if commissioning can start and <code>false</code> if not.
     */
    protected boolean checkStatus( final List<CommissionableElement> elements )
    {
        myLogger.debug( "Checking Status" );
        // If any element is still initializing, the user decides whether to go on. A refusal fires
        // a cancel notify and blocks the start.
        if ( CommissionUtils.getElementsByStatus( elements, CommissionableElementStatus.InitStatus.INITIALIZING,
                                                  CommissionableElementStatus.AdditionalInfo.MHA_AND_RET_INITIALISING ).size() > 0 )
        {
            if ( !((IntroductionSelector)getView()).shouldContinue() )
            {
                mySession.fireCancelNotify();
                return false;
            }
        }
        // Only dialog messages marked for page exit are shown. The first refused dialog cancels,
        // and the remaining messages are not shown.
        for ( StatusDescription desc : CommissionUtils.getAllDescriptions( elements ) )
        {
            StatusMessage message = desc.getMessage();
            if ( StatusMessage.MESSAGE_SHOWN.ON_PAGE_EXIT.equals( message.getWhen() ) )
            {
                if ( message instanceof DialogMessage )
                {
                    if ( !((IntroductionSelector)getView()).showDialog( (DialogMessage)message ) )
                    {
                        mySession.fireCancelNotify();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns help message identifier.
     * 
     * @return help message identifier.
     */
    public String getHelpID()
    {
        View view = getView();
        // An empty string is returned when no IntroductionSelector view is attached.
        if ( view != null && view instanceof IntroductionSelector )
        {
            return ((IntroductionSelector)view).getHelpID();
        }
        return "";
    }

    /**
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doActivate()
     */
    public boolean doActivate()
    {
        myLogger.debug( "Page activated" );
        // An active session means the user has come back from the later pages. The page is reset
        // only if the view allows it; otherwise activation returns false.
        if ( mySession.isActive() )
        { // Coming back from the session pages
            if ( ((IntroductionSelector)getView()).canReset() )
            {
                reset( mySession.getCommissionableElements() );
                return true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Proceeds when Next button is pressed. Commissions may be started. Checks also that fetching params is
     * completed.
     * 
     * @return <code>true</code> if Next button is enabled and <code>false</code> if not.
     */
    public boolean doNext()
    {
        myLogger.debug( "Next pressed" );
        IntroductionSelector view = (IntroductionSelector)getView();

        // A reconfiguration with missing or still loading parameters keeps the wizard on this
        // page.
        if ( !myParamCtrl.checkForParams( view.getTargets(), view.getType() ) )
        {
            return false;
        }

        // When a session is already active, Next proceeds without validating or starting anything.
        if ( !mySession.isActive() )
        { // Starting a new session
            ScfInformation info = null;
            // Only template-based types are validated. For other types info stays null.
            if ( CommissionType.PLANNED.equals( view.getType() ) || CommissionType.TEMPLATE.equals( view.getType() )
                 || CommissionType.RECONFIGURATION.equals( view.getType() ) )
            {
                // Template related types of commission
                try
                {
                    myLogger.debug( "Validating the template" );
                    // The view's template info is used instead of locations. This page is the
                    // listener, so the cursor shows a wait state during validation.
                    info = mySession.validateTemplates( view.getTargets(), view.getType(), null,
                                                        view.getTemplateInfo(), this );
                }
                catch ( ScfException e )
                {
                    myLogger.error( "Validation threw an exception", e );
                }

                // When processing was interrupted, no validity result is displayed.
                if ( info == null || !info.isProcessingInterrupted() )
                {
                    // Reconfiguration always shows the general validity. The other template types
                    // show validity only when there is no result, or when not all are valid and
                    // the user has not accepted the file.
                    if ( CommissionType.RECONFIGURATION.equals( view.getType() ) )
                    {
                        view.displayGeneralValidity( info );
                    }
                    else if ( info == null || ( !info.areAllValid() && !view.isScfAccepted() ) )
                    {
                        view.displayValidity( info );
                    }
                }
            }
            
            // Any non-manual type needs a validation result, and either all entries accepted or
            // the user's acceptance. Manual commissioning starts with info null.
            if ( ! CommissionType.MANUAL.equals( view.getType() ) && ( info == null || ( !info.areAllAccepted() && !view.isScfAccepted() ) ) )
            {
                return false;
            }
            else
            {
                // Manual commissioning or Validation succeeded with acceptable results
                myLogger.debug( "Commission start requested" );
                
                // The commission is started before the status check. A refusal in checkStatus
                // fires a cancel notify after the start.
                mySession.startCommission( view.getTargets(), view.getType(), info );
                
                return checkStatus( view.getTargets() );
            }
        }
        return true;
    }

    /**
     * Returns the description of the main page.
     * 
     * @return description of the main page.
     */
    public String getDescription()
    {
        View view = getView();
        if ( view != null && view instanceof IntroductionSelector )
        {
            return ( (IntroductionSelector) view).getDesc();
        }
        return "";
    }

    /**
     * Proceeds when cancel button is pushed.
     * 
     * @return <code>true</code> if cancel button is enabled and <code>false</code> if not.
     */
    public boolean doCancel()
    {
        return false;
    }

    /**
     * Makes the page elements void.
     */
    public void resetToDefaults()
    {
        ((IntroductionSelector)getView()).reset();
    }

    /**
     * Method used to enable or disable visibility of Next button.
     * 
     * @return true.
     */
    public boolean isNextVisible()
    {
        return true;
    }

    /**
     * Method used to enable or disable visibility of Finish button. Method always returns <code>false</code>.
     * 
     * @return false.
     */
    public boolean isFinishVisible()
    {
        return false;
    }

    /**
     * Method used to enable or disable cancel button.
     * 
     * @return false.
     */
    public boolean isCancelEnabled()
    {
        return false;
    }

    /**
     * Method used to enable or disable visibility of Back button.
     * 
     * @return true.
     */
    public boolean isBackVisible()
    {
        return true;
    }

    /**
     * Method used to enable or disable Back button. Method always returns value <code>false</code>.
     * 
     * @return false.
     */
    public boolean isBackEnabled()
    {
        return false;
    }

    /**
     * Set the wizard group the page belongs to. When the group is removed, it also removes the page from being
     * a changelistener.
     * 
     * @param group
     *            The wizard group.
     */
    public void setGroup(final PWizardGroup group)
    {
      // When the page leaves its group, it stops listening to the session's elements before the
      // group is cleared.
      if(group == null && mySession != null)
      {
        for(CommissionableElement element : mySession.getCommissionableElements())
        {
          element.removePropertyChangeListener(this);
        }
      }
      super.setGroup(group);
    }

    public final void activityStarted()
    {
        // Wait cursor while a template validation runs. activityFinished restores the default.
        this.getPageView().setCursor( new Cursor(Cursor.WAIT_CURSOR ) );
    }

    public final void activityFinished()
    {
        this.getPageView().setCursor( Cursor.getDefaultCursor() );
    }

    public final Component getDialogParent()
    {
        return this.getPageView();
    }
    
}
