package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

import org.apache.log4j.Logger;

public class ConvertScfState extends AbstractState
{

	// Constructor
	public ConvertScfState()
	{

	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public ConvertScfState(Status status)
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
	public ConvertScfState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return State returns a copy of the state
	 */
	public PState getCopy()
	{
		ConvertScfState newState = null;
		try
		{
			newState = (ConvertScfState) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The failure is logged, but null is still returned.
			Logger.getLogger(ConvertScfState.class).error("Copy error.", e);
		}

		return newState;
	}

	/**
	 * 
	 * @return a state level
	 */
	public Level getLevel()
	{
		return Level.ALL;
	}

}
