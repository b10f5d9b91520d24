/*
 * Pairs a file with a commission element name, storing both exactly as given and changeable later
 * through setters, with no checks, so either may be null.
 */
package com.nokia.em.sitemgr.services.commission;

import java.io.File;

public class CommissionElemScf {
	
	private File myFile;
	private String myCommissionElemName;
	
	public CommissionElemScf(File file, String commissionElemName) {
		myFile = file;
		myCommissionElemName = commissionElemName;
	}
	
	public File getFile() {
		return myFile;
	}
	public void setFile(File file) {
		myFile = file;
	}
	public String getCommissionElemName() {
		return myCommissionElemName;
	}
	public void setCommissionElemName(String commissionElemName) {
		myCommissionElemName = commissionElemName;
	}
}
