package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

/**
 * This class is used to connect to desired node
 * 
 *
 */
public class ConnectState extends AbstractState
{
	private String myIPAddress;
	private String mySiteEMPort;
	private String myPassWord;
	private String myNewPassWord;
	/**
	 * Password rules are kept as strings; nothing here parses or checks them.
	 */
	private String myMinNonAlphaNumInPassword; 
	private String myMinPasswordLength; 
	private String myUserName;
	/**
	 * Defaults to a remote connection. No constructor sets it; only setLocalIP does.
	 */
	private boolean myIsLocalIP = false;
	private String mySiteName;
	private String myNetworkType;
	private String mySessionID;
	private boolean myReadOnly;

	/**
	 * Constructor
	 */
	public ConnectState()
	{
	}

	/**
	 * Constructor with status
	 * 
	 * @param status
	 */
	public ConnectState(Status status)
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
	public ConnectState(Status status, String step, long timeOut)
	{
		super(status, step, timeOut);
	}

	/**
	 * Constructor for all except new password and port fields
	 * 
	 * @param status
	 * @param step
	 * @param timeOut
	 * @param userName
	 * @param passWord
	 * @param IPAddress
	 */
	public ConnectState(Status status, String step, long timeOut,
			String userName, String passWord, String IPAddress)
	{
		// Delegates with an empty new password and a null SiteEM port.
		this(status, step, timeOut, userName, passWord, "", IPAddress, null);
	}

	/**
	 * Constructor for all fields
	 * 
	 * @param status
	 * @param step
	 * @param timeOut
	 * @param userName
	 * @param passWord
	 * @param newPassWord
	 * @param IPAddress
	 * @param siteemPort
	 */
	public ConnectState(Status status, String step, long timeOut,
			String userName, String passWord, String newPassWord,
			String IPAddress, String siteemPort)
	{
		// Site name, network type, session ID, read-only flag and password rules are not set by
		// any constructor and keep their defaults.
		super(status, step, timeOut);
		setUserName(userName);
		setPassWord(passWord);
		setNewPassWord(newPassWord);
		setIPAddress(IPAddress);
		setSiteEMPort(siteemPort);
	}

	/**
	 * 
	 * @return Returns a new ConnectState instance with copied values
	 */
	public PState getCopy()
	{
		ConnectState newState;
		try
		{
			// A shallow copy. All fields are Strings or booleans, so the copy and the original
			// share no mutable field data.
			newState = (ConnectState) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Callers get null when cloning is refused and must handle it.
			newState = null;
		}

		return newState;
	}

	public void setIPAddress(String IPAddress)
	{
		myIPAddress = IPAddress;
	}

	/**
	 * 
	 * @return Returns IP address or host name
	 */
	public String getIPAddress()
	{
		return myIPAddress;
	}

	public void setSiteEMPort(String siteemPort)
	{
		mySiteEMPort = siteemPort;
	}

	/**
	 * 
	 * @return Returns SiteEM port
	 */
	public String getSiteEMPort()
	{
		return mySiteEMPort;
	}

	public void setPassWord(String passWord)
	{
		myPassWord = passWord;
	}

	/**
	 * 
	 * @return Returns password
	 */
	public String getPassWord()
	{
		return myPassWord;
	}

	/**
	 * 
	 * @return Returns new password
	 */
	public String getNewPassWord()
	{
		return myNewPassWord;
	}

	public void setNewPassWord(String newPassWord)
	{
		myNewPassWord = newPassWord;
	}

	public void setUserName(String userName)
	{
		myUserName = userName;
	}

	/**
	 * 
	 * @return Returns user name
	 */
	public String getUserName()
	{
		return myUserName;
	}

	/**
	 * 
	 * @return Returns true if the connection is local
	 */
	public boolean isLocalIP()
	{
		return myIsLocalIP;
	}

	public void setLocalIP(boolean isLocalIP)
	{
		myIsLocalIP = isLocalIP;
	}

	public void setSiteName(String siteName)
	{
		mySiteName = siteName;
	}

	/**
	 * 
	 * @return Returns Site name
	 */
	public String getSiteName()
	{
		return mySiteName;
	}

	/**
	 * 
	 * @return Returns network type
	 */
	public String getNetworkType()
	{
		return myNetworkType;
	}

	public void setNetworkType(String networkType)
	{
		myNetworkType = networkType;
	}

	/**
	 * 
	 * @return Returns session ID
	 */
	public String getSessionID()
	{
		return mySessionID;
	}

	/**
	 * 
	 * @param sessionID
	 *            String that identifies the connection i.e. session
	 */
	public void setSessionID(String sessionID)
	{
		mySessionID = sessionID;
	}

	/**
	 * 
	 * @return Returns read only
	 */
	public boolean isReadOnly()
	{
		return myReadOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		myReadOnly = readOnly;
	}

	/**
	 * 
	 * @return Returns minimum number of non-alphanumeric characters in password
	 * 
	 */
	public String getMinNonAlphaNumInPassword()
	{
		return myMinNonAlphaNumInPassword;
	}

	public void setMinNonAlphaNumInPassword(String min)
	{
		myMinNonAlphaNumInPassword = min;
	}

	/**
	 * 
	 * @return Returns minimum password length
	 */
	public String getMinPasswordLength()
	{
		return myMinPasswordLength;
	}

	public void setMinPasswordLength(String min)
	{
		myMinPasswordLength = min;
	}
}
