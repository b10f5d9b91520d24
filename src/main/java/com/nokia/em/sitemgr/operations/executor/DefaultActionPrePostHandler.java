/*
 * Pre/post handler that only stores the given tile and component, and approves every action
 * whatever happens.
 */
package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;

/**
 * Default handler for actions; lets every action proceed. 
 */
public class DefaultActionPrePostHandler implements ActionPrePostHandler 
{
	private String myTile;
	private Component myComponent;
	
	public DefaultActionPrePostHandler(String tile, Component component) 
	{
		myTile = tile;
		myComponent = component;
	}
	
	public String getTile() 
	{
		return myTile;
	}

	public Component getComponent() 
	{
		return myComponent;
	}

	/**
	 * Always true, so the action is never held back before it runs.
	 */
	public boolean preHandle() 
	{
		return true;
	}

	/**
	 * Ignores the abort reason and always reports true.
	 */
	public boolean postHandle(ActionExecutableMonitor.AbortReason reason)
	{
		return true;
	}
}
