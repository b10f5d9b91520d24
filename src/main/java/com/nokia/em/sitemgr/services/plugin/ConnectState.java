package com.nokia.em.sitemgr.services.plugin;

import com.nokia.em.poseidon.services.plugin.AbstractState;
import com.nokia.em.poseidon.services.plugin.PState;
import com.nokia.em.sitemgr.services.cladapter.ScenarioBase;

/**
 * SEM Connect plugin's state.
 */

public class ConnectState extends AbstractState {

	/** Username */
	private  String userName;

	/** Password */
	private  String passWord;

	/** IP address */
	private String ipAddress;
	
	private boolean localIP = false;
	
	private String siteName;

	/**
	 * Public constructor.
	 */
	public ConnectState() {

	}

	/**
	 * Constructor to create the connect plugin state with
	 * specified status.
	 * @param status Plugin status.
	 */
	public ConnectState(PState.Status status) {

	 super(status);

	}

	/**
	 * Constructor for create Connect plugin state
	 * with status, errorLabel, errorId.
	 * @param status Plugin status.
	 * @param errorLabel Plugin error message.
	 * @param errorId Plugin error id.
	 */
	public ConnectState(PState.Status status,
				String errorLabel,
				long errorId) {

	super(status, errorLabel, errorId);

	}

	/**
	 * Constructor for create Connect plugin state
	 * with status, errorLabel, errorId, userName,
	 * passWord, ipAddress.
	 * @param status Plugin status.
	 * @param errorLabel Plugin error message.
	 * @param errorId Plugin error id.
	 * @param userName User Name.
	 * @param passWord Pass Word.
	 * @param ipAddress IP Address.
	 */
	public ConnectState(PState.Status status,
			String errorLabel,
			long errorId,
			String userName,
			String passWord,
			String ipAddress) {

		super(status, errorLabel, errorId);
		setUserName(userName);
		setPassWord(passWord);
		setIPAddress(ipAddress);
		if (DisconnectState.d) {
			ScenarioBase.c++;
		}

	}

	  public PState getCopy() {
		  try {
			  return (PState)super.clone();
		  }
		  catch (CloneNotSupportedException e) {

		  }
		  return null;
	}

	/**
	  * This Method is used for sets the IP Address.
	  * @param ipAddress IPAddress.
	  */
	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	  * This Method is used for gets the IP Address.
	  * @return IPAddress.
	  */
	public String getIPAddress() {
		return ipAddress;
	}

	/**
	  * This Method is used for sets the Password.
	  * @param passWord Password.
	  */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	  * This Method is used for gets the Password.
	  * @return Password.
	  */
	public String getPassWord() {
		return passWord;
	}

	/**
	  * This Method is used sets the UserName.
	  * @param userName UserName.
	  */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	  * This Method is used for gets the User Name.
	  * @return UserName.
	  */
	public String getUserName() {
		return userName;
	}
	
	/**
	  * This Method is used for gets the flag.
	  * if true we are connected to local IP.
	  * @return flag.
	  */
	public boolean isLocalIP() {
		return localIP;
	}
	
	/**
	  * This Method is used for sets the flag.
	  * @param isLocalIP true/false.
	  */
	public void setLocalIP(boolean isLocalIP) {
		localIP = isLocalIP;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}
}
