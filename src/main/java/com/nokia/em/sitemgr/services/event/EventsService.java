package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.Vector;

import javax.naming.OperationNotSupportedException;

/**
 * The interface which defines the contract for the events work bench service.
 *
 */
public interface EventsService extends Service {
    
    /**
     * Method to add an event to the work bench.
     * The event manager is responsible to display the event 
     * either directly or delayed.
     * 
     * @param aText
     *          The event message text.
     *          
     * @param aEventInfo
     *          The event information message.
     * 
     * @param aDelay
     * 			Indicates the event route to be used. If true, the events will be delayed if the event browser is busy.
     *          
     *  @throws OperationNotSupportedException
     *  		If aDelay true is passed, but the browser doesn't support this.
     */
    void addEvent(String aText, EventExtraInfo aEventInfo, boolean aDelay) throws OperationNotSupportedException;
    
    /**
     * Method to add an event to the work bench.
     * The event manager is responsible to display the event 
     * either directly or delayed.
     * 
     * @param aText
     *   The message to be added as an event.
     * 
     * @throws OperationNotSupportedException
     *  		If the operation is not supported.
     */
    void addEvent(String aText) throws OperationNotSupportedException;
   
    /**
     * Method to add an event with extra information to the work bench.
     * 
     * @param aText
     *   The message to be added as an event.
     *  @param aEventInfo
     *   The info of the event.
     *  @throws OperationNotSupportedException
     *  		If the operation is not supported.
     * 
     */
    void addEvent(String aText, EventExtraInfo aEventInfo) throws OperationNotSupportedException;
    
 
    /**
     * This API returns the list of event objects which has been
     * added so far.
     * @return The event objects, "{0}-String, {1}-EventExtraInfo, {2}-Calendar".
     */
    Vector getEvents();
    
    /**
     * Method to print the events.
     * @param aPrinter The printer used to print the events.
     */    
    void print(EventsPrinter aPrinter);
    
	/**
	 * This API saves the events into the file. The file
	 * needs to be specified.
	 * 
	 * @param aTargetFile
	 *            The target file where the events needs to be saved.
	 * 
	 * @param aActualSaver
	 *            The saver which writes the events.
	 */
    void save(File aTargetFile, EventsSaver aActualSaver);
}
