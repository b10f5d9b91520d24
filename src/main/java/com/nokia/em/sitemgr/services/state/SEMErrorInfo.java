/*
 * Extends the framework error info with string constants for message types and troubleshoot
 * functions, and adds an optional application message. The first constructor passes type, message
 * and function to the parent and leaves the message null until setAppMessage is called.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

public class SEMErrorInfo extends PErrorInfo
{
	public final static String TYPE_QUESTION = "question";
	public final static String TYPE_WARNING = "warning";
	public final static String TYPE_INFO = "info";
	public final static String TYPE_ERROR = "error";
	public final static String FUNCTION_UPLOAD_OR_CANCEL = "UPLOADCANCEL";
	public final static String FUNCTION_TROUBLESHOOT = "TROUBLESHOOT";
	public final static String FUNCTION_ONLY_SW_DOWNLOAD = "ONLYCWDOWNLOAD";
	public final static String FUNCTION_START_NEWEST_OR_CANCEL = "STARTNEWESTANDCANCEL";
	
	private PAbstractAppMessage myAppMessage;
	
	public SEMErrorInfo(String errorType, String errorMessage, String troubleshootFunction)
	{
		super(errorType, errorMessage, troubleshootFunction);
	}
	
	// constructor that carries an application message instead of type, message and function
	public SEMErrorInfo(PAbstractAppMessage appMessage)
	{
		// This form gives the parent no type, message or function, so callers get the content
		// through getAppMessage.
		super(null, null, null);
		myAppMessage = appMessage;
	}
	
	public PAbstractAppMessage getAppMessage()
	{
		return myAppMessage;
	}
	
	public void setAppMessage(PAbstractAppMessage appMessage)
	{
		myAppMessage = appMessage;
	}
}
