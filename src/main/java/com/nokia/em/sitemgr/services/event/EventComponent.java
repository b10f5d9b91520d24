package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.util.Calendar;
import java.util.List;

/**
 * The interface which defines the contract of the event component.
 *
 */
public interface EventComponent {

    /**
     * This API sets the component listener..
     *
     * @param aComponentListener
     *            The implementation of {@link EventComponentListener}
     */
    void setComponentListener(EventComponentListener aComponentListener);

    /**
     * Method to add an event to the component.
     * Adding by this API is equivalent to adding using {@link #addEventDirect(String)} API.
     * The only difference is that the component is responsible to display the event 
     * either directly or delayed.
     * 
     * @param aText The event message text.
     * @param aEventInfo The event information message.
     * @see {@link #addEventDirect(String, EventExtraInfo)}
     */
    void addEvent(String aText, EventExtraInfo aEventInfo);

    /**
     * @see {@link #addEventDirect(String)}
     * @param aText
     *          The message to be added as an event.
     */
    void addEvent(String aText);
   
    /**
     * This api adds an event directly to the event list.
     * This is same as that of {@link #addEvent(String)} api without the queue delay. 
     * 
     * @param aText The message to be added as an event.
     * 
     */
    void addEventDirect(String aText);
    
    /**
     * This api adds an event directly to the event list.
     * This is same as that of {@link #addEvent(String, EventExtraInfo)} api without the queue delay.
     * 
     * @param aText The message to be added as an event.
     * @param aEventInfo The info of the event.
     */
    void addEventDirect(String aText, EventExtraInfo aEventInfo);

    /** This API returns the component UI. 
     * Application needs to take care of displaying
     * this component. 
     * NOTE: If the {@code PSettings} has the component, 
     * then it has to be managed by the 
     * application call {@link #getSettings(PSettings)}.
     * @return the event view
     */
    Component getEventView();
    
    /**
     * return the Settings of the component. This is applicable only in cases of
     * Poseidon applications. 
     *
     *   @param aSettings The System settings.
     * 
     */
    void getSettings(PSettings aSettings);
    
    /**
     * Set the time on when the event occurred.
     *
     * @param aCalendar
     *            the time on when the event occurred.
     * @param aTimeZone
     *            the time zone.
     */
    void setTime(Calendar aCalendar, String aTimeZone);
    
    /**
     * Method to print the passed event list.
     * @param aEventsList The list of events which needs to be printed.
     */
    void printEvents(List aEventsList);
    
    /**
     * Method to save the passed event list.
     * @param aEventsList The list of events which needs to be saved.
     */
    void saveEvents(List aEventsList);
   
}
