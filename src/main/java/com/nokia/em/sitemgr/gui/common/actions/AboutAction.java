package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.AboutBoxFactory;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.about.AboutBoxModel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * The <code>AboutAction</code> class represents action that will be
 * performed when user selects "About" from the Help menu 
 * 
 */
@SuppressWarnings("serial")
public class AboutAction extends PoseidonAction
{
    /**
     * Stays null if the license file cannot be read, and null is then passed to the about box.
     */
    private String myLicenseText;
    
    private URL myReadmeLink;
    
    /**
     * Charset used to decode the license file bytes.
     */
    private final String myEncode = "UTF-8";
    
    /**
     * Constructor
     */
    public AboutAction()
    {
        super( AboutAction.class.getSimpleName() );
        
        /*
         * About Box License. This is done here in order to have 
         * file reading executed only once and not each time about box is created
         */
        try 
        {
            // Read license file
            FileInputStream fin = new FileInputStream( new File( "SEM_License.txt" ) );
            // The path is relative, so it resolves against the process working directory. The
            // buffer is sized from available() and filled by a single read.
            byte[] licence = new byte[fin.available()];  
            fin.read(licence);
            
            myLicenseText = new String( licence, myEncode );
            fin.close();
        } 
        catch ( IOException ex )
        {
        	// A failure is only logged; the action is still created and the about box can still
        	// open.
        	Logger.getLogger( getClass() ).error( "Failed to load the license file (SEM_License.txt) for about." ); 
        }        
        
        /* 
         * Link to readme file.
         */
        try
        {

            // This model is used only to read the application name. A fresh model is built each
            // time the box is shown.
            AboutBoxModel model = AboutBoxFactory.getInstance().initModel();
            assignReadmeLink(model);

        }
        catch ( Exception ex )
        {
        	// Any exception here leaves myReadmeLink null.
        	Logger.getLogger(getClass()).error("Failed to load the readme file (SPECIFIC README.html) for about.");
        }
    }
    
    /*
     * Discover which Readme file to display
     */
    private void assignReadmeLink(AboutBoxModel model)
    {
        String applicationNameValue = model.getProperty("AboutBox_ApplicationName").toString();

        // Case-insensitive match. Any other name gets the generic readme; getResource returns null
        // if the file is not on the classpath.
        if ( "BTS Site Browser".equalsIgnoreCase(applicationNameValue) )
        {
            myReadmeLink = AboutAction.class.getResource("/BTSSITEBROWSER README.html");
        }
        else
        {
            myReadmeLink = AboutAction.class.getResource("/SPECIFIC README.html");
        }
    }
    
    /**
     * See documentation at the superclass <code>PoseidonAction</code>
     */
    public void actionExecuted( ActionEvent e )
    {
        AboutBoxModel model = AboutBoxFactory.getInstance().initModel();
        
        // About Box License.
        model.setProperty( "AboutBox_Show_License_Agreement", myLicenseText );
        
        /*
         * Additional copyright is shown only when the text is defined in the
         * base bundle and the product is not FZAP
         */
        String additionalCopyright = I18n.getI18n().getBaseBundle().getString( "AboutBoxAdditionalCopyright_Text" );
        // A result equal to the key itself is treated as "text not defined".
        if ( !"AboutBoxAdditionalCopyright_Text".equals( additionalCopyright ) && !ProductInfo.isFZAP() )
        {
            model.setProperty( "AboutBox_AdditionalCopyrights", additionalCopyright );
        }
        /*
         * Add readme to About box
         */
        model.setProperty( "AboutBox_Readme", myReadmeLink );
        
        AboutBoxFactory.getInstance().createAboutBox( model ).showRequest();
    }
}
