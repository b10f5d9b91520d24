package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class InterruptState extends AbstractState
{

	/**
	 * Constructor
	 */
	public InterruptState()
	{
		super();
	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public InterruptState(Status status)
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
	public InterruptState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return Returns a copy of the state
	 */
	public PState getCopy()
	{
		InterruptState newState;
		try
		{
			// A shallow clone of the inherited state. Null is returned when cloning is refused.
			newState = (InterruptState) super.clone();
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

}
