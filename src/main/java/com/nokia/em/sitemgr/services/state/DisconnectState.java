package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * A terminal state that records whether to save and, in CL mode, which view to open next and
 * whether restoring the previous connection failed.
 */
public class DisconnectState extends AbstractState implements TerminalState
{
	/**
	 * Value for desired view that is used when disconnected 
	 * to view that started loading when CL was started.
	 * This is used only in CL mode. 
	 */
	public static final String DESIRED_VIEW_CONNECT = "connectview" ;
	/**
	 * Value for desired view that is used when disconnected and 
	 * SCF file load is desired. This is used only in CL mode.
	 */
	public static final String DESIRED_VIEW_SCF = "scfview";
	/**
	 * Value for desired view that is used when disconnected and 
	 * SNAPSHOT load is desired. This is used only in CL mode.
	 */
	public static final String DESIRED_VIEW_SNAPSHOT = "snapshotview";

	/**
	 * desired view after transition. This is used only in CL mode.
	 */
	private String myDesiredViewInCL;
	/**
	 * True after the no-argument and status-only constructors. The status, step and timeout
	 * constructor leaves it false.
	 */
	private boolean myShouldSave;
	/**
	 * restoring previous connection failed in CL mode if true.
	 */
	private boolean myReconnectFailed;

	/**
	 * Constructor
	 */
	public DisconnectState()
	{
		super();
		myShouldSave = true;
	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public DisconnectState(Status status)
	{
		super(status);
		myShouldSave = true;
	}

	/**
	 * Constructor with status, step and time out
	 * 
	 * @param status
	 * @param step
	 * @param timeOut
	 */
	public DisconnectState(Status status, String step, long timeOut)
	{
		// myShouldSave stays false here, unlike in the other two constructors.
		super(status, step, timeOut);
	}

	/**
	 * 
	 * @return Returns a copy of the state
	 */
	public PState getCopy()
	{
		DisconnectState newState;
		try
		{
			// The copy carries the desired view, the save flag and the reconnect flag.
			newState = (DisconnectState) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			newState = null;
		}

		return newState;
	}

	/**
	 * Returns value of DesiredViewInCL field.
	 * This is used only in CL mode.
	 * @return value of DesiredViewInCL field
	 */
	public String getDesiredViewInCL()
	{
		return myDesiredViewInCL;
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
	 * Sets value of DesiredViewInCL field.
	 * This is used only in CL mode. 
	 * @param desiredViewInCL new value for DesiredViewInCL field 
	 */
	public void setDesiredViewInCL(String desiredViewInCL)
	{
		myDesiredViewInCL = desiredViewInCL;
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

	/**
	 * Always false.
	 */
	public boolean unSavedataExists()
	{
		return false;
	}

	public boolean setUnsavedData(boolean b)
	{
		return b;
	}

	/**
	 * sets boolean value for myReconnectFailed.
	 * if true then re-connect was failed in CL.
	 * @param reconnectFailed true if reconnect failed in CL
	 */
	public void setReconnectFailed(boolean reconnectFailed) {
		myReconnectFailed = reconnectFailed;
	}

	/**
	 * Returns value of myReconnectFailed.
	 * if true then re-connect was failed in CL.
	 * @return value of myReconnectFailed
	 */
	public boolean isMyReconnectFailed() {
		return myReconnectFailed;
	}

}
