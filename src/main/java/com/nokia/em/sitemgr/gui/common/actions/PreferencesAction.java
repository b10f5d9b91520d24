/*
 * Menu action that builds a new preferences controller and view on each run, makes the
 * application's main frame from the UserInterface service the view's parent, and then shows the
 * view through the controller.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.preferences.PreferenceController;
import com.nokia.em.sitemgr.gui.preferences.PreferenceView;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * The <code>PreferencesAction</code> class represents action that will be
 * performed when user selects "Preferences ..." from Tools menu
 * 
 *  
 */
@SuppressWarnings("serial")
public class PreferencesAction extends PoseidonAction
{

    /**
     * Constructor
     */
    public PreferencesAction()
    {
        super( PreferencesAction.class.getSimpleName());
    }


    /**
     * @see PoseidonAction
     */
    public void actionExecuted ( ActionEvent theInitiator )
    {
        UserInterface  ui = PoseidonRuntime.getRuntime().getService( UserInterface.class );
         
        JFrame frame = ui.getFrame(); 
        PreferenceController pc = new PreferenceController();
        PreferenceView view = new PreferenceView(pc, frame);
        // The view received the controller in its constructor, and this call links the controller
        // back to the view; the link has to exist before setVisible is called on the controller.
        pc.setView( view );
        pc.setVisible( true );
    }

}
