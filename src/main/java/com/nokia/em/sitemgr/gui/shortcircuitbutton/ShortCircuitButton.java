/*
 * Routes a click to a single claiming listener instead of the button's usual dispatch:
 * short-circuit listeners are checked in registration order on every click, and the first whose
 * isShortCircuit returns true receives a rebuilt event.
 */
package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import com.nokia.widgets.buttons.PButton;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class ShortCircuitButton extends PButton 
{
	private List<ShortCircuitActionListener> myShortCircuitActionListeners = new ArrayList<ShortCircuitActionListener>();
	
	protected void addShortCircuitActionListener(ShortCircuitActionListener listener)
	{
		myShortCircuitActionListeners.add(listener);
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) 
	{
		for(ShortCircuitActionListener listener: myShortCircuitActionListeners)
		{
			if(listener.isShortCircuit())
			{
				listener.actionPerformed(createEvent(event));
				// Returning here skips later short-circuit listeners and the inherited dispatch
				// for this click.
				return;
			}
		}
		
		super.fireActionPerformed(event);
	}

	private ActionEvent createEvent(ActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		// A null command in the incoming event falls back to the button's own action command.
		if(actionCommand == null) {
			actionCommand = getActionCommand();
		}
		
		return new ActionEvent(this,
				                        ActionEvent.ACTION_PERFORMED,
				                        actionCommand,
				                        event.getWhen(),
				                        event.getModifiers());
	}
}
