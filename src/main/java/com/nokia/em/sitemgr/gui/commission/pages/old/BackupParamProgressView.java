package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * ParamProgress view which shows the message that a commissioning element
 * failed to fetch parameters incase of backup mode.
 */
public class BackupParamProgressView
    extends ParamProgressView
{

    /**
     * Constructor for the BackupParamProgressView
     * 
     * @param aController
     *            The controller for the view
     * @param aFrame
     *            The parent frame
     */
    public BackupParamProgressView( final Controller aController,
                                    final JFrame aFrame )
    {
        super( aController, aFrame );
    }

    /**
     * Shows a message that parameter fetching failed.
     * 
     * @param aFailedElements
     *            the commission elements which we failed to read parameters
     *            from.
     */
    @Override
    public void paramFetchingFailed( final List<CommissionableElement> aFailedElements )
    {
        Action theCloseAction;
        // getClass() is the runtime class, so a subclass looks up its own bundle.
        final ResourceBundle theBundle = I18n.getI18n().getBundle( getClass() );
        // Names are joined with ", ", e.g. A, B gives "A, B"; an empty list gives empty text.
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

        theCloseAction = PStaticDialogs.getEmptyAction( theBundle.getString( "BackupParamProgressView.fail.Close" ),
                                                        '0' );

        // Shown directly on the calling thread. myParentView comes from ParamProgressView.
        PStaticDialogs.showErrorDialog( myParentView,
                                        theBundle.getString( "BackupParamProgressView.fail.Title" ),
                                        theBundle.getString( "BackupParamProgressView.fail.Heading" ),
                                        MessageFormat.format( theBundle.getString( "BackupParamProgressView.fail.Text" ),
                                                              new Object[] { text } ),
                                        null,
                                        new Action[] { theCloseAction } );
    }

}
