package com.nokia.em.sitemgr.services.plugin;

import com.nokia.em.poseidon.services.plugin.PState;

/**
 * SEM Terminal plugin's state.
 */
public interface TerminalState extends PState {

	/**
	 * This Method is used to should save boolean value
	 * @return void
	 */
	public  void setShouldSave(boolean shouldSave);

	/**
	 * This Method is used to find should save boolean value
	 * @return boolean
	 */
	public  boolean shouldSave();
	/**
	 * sets the  unSavedata is existsed
	 * @return boolean
	 */

	public boolean setUnsavedData(boolean unSavedata);

	/**
	 * finds whether unsavedata exists or not
	 * @return boolean
	 */


	public boolean unSavedataExists();
	
}
