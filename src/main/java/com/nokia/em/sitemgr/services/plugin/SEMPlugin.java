package com.nokia.em.sitemgr.services.plugin;

import com.nokia.em.poseidon.core.conf.Plugin;

/**
 * This is the SEMplugin class for which contains the
 * configuration parameters required for the terminal plugin.
 */
public class SEMPlugin extends Plugin {

	/** Local IP address */
	private String localIP;

	/** Public IP address */
	private String publicIP;

	/** Additional information */
	private String additionalInformation;

	/**
	 * This method is used to return the local IPAddress
	 * @return String
	 */
	public String getLocalIP() {
		return localIP;
	}

	/**
	 * This method is used to return the public IPAddress
	 * @return String
	 */
	public String getPublicIP() {
		return publicIP;
	}
	
	public String getAdditionalInformation(){
		return additionalInformation;
	}
	public void setAdditionalInformation(String additionalInformation){
		this.additionalInformation=additionalInformation;
	}
	/**
	 * This method is used to set the localIP Address
	 * @param String
	 * @return void
	 */

	public void setLocalIP(String localIP) {
		this.localIP=localIP;
	}

	/**
	 * This method is used to set the Public Address
	 * @param String
	 * @return void
	 */
	public void setPublicIP(String publicIP) {
		this.publicIP=publicIP;
	}
}
