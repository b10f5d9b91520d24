package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.services.cl.CLCommunication;

import org.apache.log4j.Logger;

/**
 * This class implements the scenario, which is used to ask for a specific
 * Property from CL and block the caller thread until a reply is received. This
 * scenario is available in many different application states.
 * 
 */
public class GetPropertyScenario extends ScenarioBase {

    /**
     * Poll interval in milliseconds while getProperty waits for the answer from CL.
     */
    private static final long MESSAGE_WAIT_INTERVAL = 100;
    private String myPropertyKey;
    private String myPropertyValue;
    private volatile boolean myMessageReceived;
    private Logger myLogger;

    /**
     * Constructor.
     * 
     * @param clAdapter
     *            The CL Adapter class
     * @param clComm
     *            The communications interface class with the CL
     */
    public GetPropertyScenario(CLAdapter clAdapter, CLCommunication clComm) {
        super(clAdapter, clComm, "GetPropertyScenario");
        myMessageReceived = false;
        myLogger = null;
        myLogger = Logger.getLogger(getClass());

    }

    /**
     * Gets a specific property from the CL. This method sends a request for the
     * property and then waits until either the CL responds with the requested
     * property, or the CL gives a response indicating that the property is not
     * available.
     * 
     * @param key
     *            Name of the property.
     * @param namespace
     *            Namespace of the property.
     * @return The property value, or null if the CL responded with a failure.
     */
    public String getProperty(String key, String namespace) {
        // The key is remembered so that receivePropertyMessage ignores properties that belong to
        // other requests.
        myPropertyKey = key;
        myClComm.sendGetPropertyMessage(key, namespace);
        // The calling thread blocks, checking every 100 ms, until a matching property or a
        // non-empty error response arrives. There is no timeout. The flag is never reset, so one
        // instance serves one request.
        while (!myMessageReceived) {
            try {
                Thread.sleep(MESSAGE_WAIT_INTERVAL);
                // we wait in sleeping threads
            } catch (InterruptedException ie) {
            }
        }

        // close the scenario when we have the answer
        myCLAdapter.closeRunningScenario();

        // This is null when CL answered with an error, because only receivePropertyMessage sets
        // the value.
        return myPropertyValue;
    }

    /**
     * An incoming property has been received from the CL Process.
     * 
     * @param key
     *            Name of the property value.
     * @param value
     *            Value of the property.
     */
    public void receivePropertyMessage(String key, String value) {
        if (key.equals(myPropertyKey)) {
            myPropertyValue = value;
            myMessageReceived = true;
            myLogger.debug("Loaded a property, Key: " + key + ", Value: " + value);
        }
    }

    /**
     * An execution response is received from the CL Process, called when the CL
     * returns an execution response for get operation instead of the service
     * details.
     * 
     * @param error
     *            Failure reason text from CL.
     */
    public void receiveResponseMessage(String error) {
        // An empty error string is a plain acknowledgement and does not end the wait in
        // getProperty.
        if (error != null && !"".equals(error)) {
            myMessageReceived = true;
            myLogger.debug("CL Get Property Failure Response received, Faiulre Reason: " + error);
        }
    }

}
