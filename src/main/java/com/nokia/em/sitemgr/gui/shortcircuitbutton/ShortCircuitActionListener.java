/*
 * Marks an action listener that can claim a button click for itself, bypassing normal dispatch.
 */
package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import java.awt.event.ActionListener;

public interface ShortCircuitActionListener extends ActionListener 
{
	boolean isShortCircuit();
}
