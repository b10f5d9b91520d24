/*
 * Holds back reconfiguration until every target's parameters are available, showing an
 * indeterminate progress dialog while any are still being fetched. checkForParams is the gate the
 * page calls: any other type passes at once, while a reconfiguration fails if any target's
 * parameters are unavailable, or opens the dialog and fails if any are still being acquired.
 * targetsUpdated receives later status changes and stops the bar with completion text once nothing
 * is acquiring and nothing is unavailable. The dialog controller and bar model are shared across
 * these calls, and stopProgress destroys the dialog before a new one is made or when a fetch
 * fails.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElementStatus;
import com.nokiasiemens.widgets.progress.ProgressDialogController;
import com.nokiasiemens.widgets.progress.ProgressFactory;
import com.nokiasiemens.widgets.progress.models.ProgressBarModel;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;

import java.util.List;

/**
 * Controller that shows the progress of fetching the parameters in
 * a popup progress dialog.
 * 
 */

public class ParamProgressController extends ControllerBase
{
    private static int CLOSE_DELAY = 1000;
    /**
     * Null until the first startProgress, then replaced on each start, so stopProgress and
     * targetsUpdated act only on the latest dialog.
     */
    private ProgressDialogController myProgressController;
    private ProgressBarModel myProgressModel;
    private ResourceBundle myBundle = I18n.getI18n().getBundle( getClass() );

    /**
     * Constructor
     */
    public ParamProgressController()
    {
        // The failure view is parented to the main application frame taken from the UserInterface
        // service.
        setView( new ParamProgressView( this, ((UserInterface)PoseidonRuntime.getRuntime().getService( UserInterface.class ))
            .getFrame() ) );
    }

    /**
     * Start the progress progress view
     */
    public void startProgress()
    {
        ProgressDialogModel model = new ProgressDialogModel();

        model.setTitle( myBundle.getString( "ParamProgressView.progress.title" ) );
        model.setHeadingText( myBundle.getString( "ParamProgressView.progress.heading" ) );
        model.setDetailMessage( myBundle.getString( "ParamProgressView.progress.text" ) );
        model.setTopLeftIcon( myBundle.getImageIcon( "Info_Icon" ).getImage() );
        model.setCurrentAction( "dialogcloseaction" );
        model.setAutoCloseDelay( CLOSE_DELAY );

        myProgressModel = new ProgressBarModel();

        myProgressModel.setIndeterminatedAnimationDirection( 1 );
        myProgressModel.setProgressTextVisibile( true );

        myProgressModel.setProgressText( myBundle.getString( "ParamProgressView.event.running_text" ) );
        myProgressModel.setActionButtonVisible( false );

        // Any dialog left from an earlier start is destroyed before the field is overwritten, so
        // only one progress dialog is open at a time.
        stopProgress();
        myProgressController = ProgressFactory.createIndeterminatedProgressBarDialog( ((UserInterface)PoseidonRuntime.getRuntime().getService( UserInterface.class ))
            .getFrame(), model, myProgressModel );

        myProgressController.show();
    }

    /**
     * Stop progress. Progress dialog is closed.
     * 
     */
    public void stopProgress()
    {
        if ( myProgressController != null )
        {
            myProgressController.destroy();
        }
    }

    /**
     * Update method is called when status changes on commission dialog. 
     * 
     * @param elements
     *            the target list
     * @param type
     *            commission type
     */
    public void targetsUpdated( final List<CommissionableElement> elements, final CommissionType type )
    {
        if ( CommissionType.RECONFIGURATION.equals( type ) )
        {
            // Status updates are ignored unless a dialog exists and its bar is still running.
            if ( myProgressController != null && myProgressController.getProgressController().isStarted() )
            {
                // checkForUnavailability is called only when nothing is acquiring; if it finds
                // unavailable targets it closes the dialog and reports them, so the completion
                // text is never set in that case.
                if ( CommissionUtils.getElementsByStatus( elements, CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS ).size() <= 0 
                    && checkForUnavailability( elements ) )
                {
                    myProgressController.getProgressController().stop();
                    myProgressModel.setProgressText( myBundle.getString( "ParamProgressView.event.completed_text" ) );
                }
            }
        }
    }
    
    /**
     * Checks for reconfiguration that the parameters are available. Starts the progress view while they are still
     * being acquired.
     */
    public boolean checkForParams( final List<CommissionableElement> targets, final CommissionType type )
    {
        if ( ! CommissionType.RECONFIGURATION.equals( type ) )
        {
            return true;
        }
        
        // Unavailability is checked before acquisition, so with target A unavailable and target B
        // still acquiring, the failure is reported and no progress dialog opens.
        if ( ! checkForUnavailability( targets ) )
        {
            return false;
        }
        
        if( CommissionUtils.getElementsByStatus( targets, CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS ).size() > 0 )
        {
            startProgress();
            // Still false after the dialog opens, so the caller has to ask again once fetching has
            // finished.
            return false;
        }
        else
        {
            return true;
        }
    }

    private boolean checkForUnavailability( final List<CommissionableElement> targets )
    {
        final List<CommissionableElement> failedDownload =
            CommissionUtils.getElementsByStatus( targets, CommissionableElementStatus.ParamStatus.PARAMS_UNAVAILABLE );

        // The whole list of unavailable elements goes to the view in one call, after any open
        // progress dialog is destroyed.
        if ( failedDownload.size() > 0 )
        {
            stopProgress();
            ((ParamProgressView)getView()).paramFetchingFailed( failedDownload );
            return false;
        }
        return true;
    }

}
