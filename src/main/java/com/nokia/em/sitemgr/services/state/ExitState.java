package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * A terminal state carrying only a save flag.
 */
public class ExitState extends AbstractState implements TerminalState
{

	/**
	 * Only the no-argument constructor sets this to true. The other constructors leave it false.
	 */
	private boolean myShouldSave;

	/**
	 * Constructor
	 */
	public ExitState()
	{
		super();
		myShouldSave = true;
	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public ExitState(Status status)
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
	public ExitState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return Returns a copy of the state
	 */
	public PState getCopy()
	{
		ExitState newState;
		try
		{
			newState = (ExitState) super.clone();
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
	 * @param shouldSave Sets shouldSave state
	 */
	public void setShouldSave(boolean shouldSave)
	{
		myShouldSave = shouldSave;
	}

	/**
	 * 
	 * @return Returns shouldSave state
	 */
	public boolean shouldSave()
	{
		return myShouldSave;
	}

	public boolean unSavedataExists()
	{
		return false;
	}

	public boolean setUnsavedData(boolean b)
	{
		return b;
	}

}
