package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * FileModeState class
 * 
 *
 */
public class FileModeState extends AbstractState
{

	/**
	 * Change save status
	 */
	public enum SaveStatus
	{
		NO_CHANGES, UNSAVED_CHANGES
	}

	/**
	 * Every constructor starts at NO_CHANGES. A copy from getCopy keeps the current value.
	 */
	private SaveStatus mySaveStatus = SaveStatus.NO_CHANGES;

	/**
	 * Constructor
	 */
	public FileModeState()
	{
		super();
	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public FileModeState(Status status)
	{
		super(status);
	}

	/**
	 * Constructor with status, step and time out
	 * 
	 * @param status
	 * @param step
	 * @param timeOut
	 */
	public FileModeState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return Returns a copy of the state
	 */
	public PState getCopy()
	{
		FileModeState newState;
		try
		{
			// A shallow clone, so the save status is carried over. The copy is null if cloning is
			// refused.
			newState = (FileModeState) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			newState = null;
		}

		return newState;
	}

	/**
	 * 
	 * @return Returns level
	 */
	public Level getLevel()
	{
		return Level.ALL;
	}

	/**
	 * 
	 * @return Returns save status
	 */
	public SaveStatus getSaveStatus()
	{
		return mySaveStatus;
	}

	public void setSaveStatus(SaveStatus saveStatus)
	{
		mySaveStatus = saveStatus;
	}

}
