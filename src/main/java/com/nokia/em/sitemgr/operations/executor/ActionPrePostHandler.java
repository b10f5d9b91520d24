package com.nokia.em.sitemgr.operations.executor;

import java.awt.Component;

/**
 * Define operations that need to be handled before and after an action. 
 */
public interface ActionPrePostHandler 
{
	String getTile();
	Component getComponent();
	/**
	 * The default implementation returns true from this and from postHandle.
	 */
	boolean preHandle();
	boolean postHandle(ActionExecutableMonitor.AbortReason reason);
}
