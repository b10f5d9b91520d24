/*
 * A state event that carries, beside its parent's desired state and plugin, an event type string,
 * free-form event info and a listener object. The constants give the type values. Only the
 * six-argument constructor sets these three fields.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;

/**
 * An application specific event type
 * 
 *
 */
public class SEMStateEvent extends PStateEvent
{
	public static final String EVENT_TYPE_NONSECURE_TIMEOUT = "nonsecuretimeout";
	public static final String EVENT_TYPE_NONSECURE_REJECT = "nonsecurereject";
	public static final String EVENT_TYPE_NONSECURE_CONFIRM = "nonsecureconfirm";
	public static final String EVENT_TYPE_SELFSIGNED_CERTIFICATE_REJECT = "selfsignedcertificatereject";
	public static final String EVENT_TYPE_AUTHETICATION_COMPLETED = "authenticationcompleted";
	public static final String EVENT_TYPE_READING_DATA_COMPLETED = "readingdatacompleted";
	public static final String EVENT_TYPE_BUILDING_VIEW_COMPLETED = "buildingviewcompleted";
	public static final String EVENT_TYPE_BUILDING_VIEW_FAILED = "builedingviewfailed";

	private String myEventType;
	private Object myEventInfo;
	/**
	 * Held as a plain Object, so receivers must cast it before they can use it.
	 */
	private Object myListener;
	
	public SEMStateEvent(Object src, PState desiredState, PPlugin plugin, String eventType, Object eventInfo, Object listener)
	{
		super(src, desiredState, plugin);
		myEventType = eventType;
		myEventInfo = eventInfo;
		myListener = listener;
	}

	/**
	 * Events built here return null from getEventType, getEventInfo and getListener, so receivers
	 * must handle null from each of them.
	 */
	public SEMStateEvent(Object src, PState desiredState)
	{
		super(src, desiredState);
	}
	
	public Object getEventInfo()
	{
		return myEventInfo;
	}
	
	public String getEventType()
	{
		return myEventType;
	}
	
	/**
	 * @return the listener given at construction, or null
	 */
	public Object getListener()
	{
		return myListener;
	}
}
