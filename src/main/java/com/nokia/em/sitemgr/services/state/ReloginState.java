package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;

/**
 * 
 * This class contains ReLogin state data
 * 
 */

public class ReloginState extends AbstractState
{
	public ReloginState()
	{
		super();
	}

	/**
	 * 
	 * @return State returns a new ReloginState instance
	 */
	@Override
	public Object getCopy()
	{
		// Returns a fresh instance, not a clone, so nothing set on this instance is carried over.
		return new ReloginState();
	}

}
