package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

public class PrevalidationState extends AbstractState
{

	/**
	 * Constructor
	 */
	public PrevalidationState()
	{
		super();
	}

	/**
	 * Constructor with status, step and time out
	 * 
	 * @param status
	 * @param step
	 * @param timeOut
	 */
	public PrevalidationState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}
	
	public PrevalidationState(Status status)
	{
		super(status);
	}

	/**
	 * 
	 * @return Returns a copy of the state
	 */
	public PState getCopy()
	{
		PrevalidationState newState;
		try
		{
			// A shallow clone of the inherited state. Null is returned when cloning is refused.
			newState = (PrevalidationState) super.clone();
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
