package com.nokia.em.sitemgr.services.semui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Class used for connecting AbstractButtons.
 */
public class ButtonConnector implements ActionListener {

    private AbstractButton myButton;
    
    /**
     * ButtonConnector.
     * @param button control button to be connected.
     */
    public ButtonConnector(AbstractButton button) {
        myButton = button;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        
        if (source instanceof AbstractButton) {
            // Copies the source button's selected state onto the connected button; sources that
            // are not buttons are ignored. setSelected fires no ActionEvent, so connecting two
            // buttons both ways does not loop.
            myButton.setSelected(((AbstractButton)source).isSelected());
        }
    }
}
