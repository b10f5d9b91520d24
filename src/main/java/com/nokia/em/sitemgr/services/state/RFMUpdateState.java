package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

import org.apache.log4j.Logger;

/**
 * 
 * This class contains the RFM Update state data
 * 
 */
public class RFMUpdateState extends AbstractState
{

	/**
	 * Constructor
	 */
	public RFMUpdateState()
	{

	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public RFMUpdateState(Status status)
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
	public RFMUpdateState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return State returns a copy of the state
	 */
	public PState getCopy()
	{
		RFMUpdateState newState = null;
		try
		{
			newState = (RFMUpdateState) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The failure is logged, and null is returned, as newState keeps its initial value.
			Logger.getLogger(RFMUpdateState.class).error("Copy error.", e);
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
