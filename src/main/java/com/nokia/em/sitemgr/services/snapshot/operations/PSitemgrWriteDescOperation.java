/*
 * Builds the description text and user name for a snapshot write operation from connection details
 * collected while the application runs. The constructor fills the fields from the master plugin's
 * current state and from the history of CONNECTED connection events. It then registers this object
 * with the state manager and the connection info service, so later state changes and new
 * connections keep the fields current. State changes supply site name, address, user and the
 * local/remote flag, and connection events supply site name plus optional site location, BTS ID,
 * configuration name, concept and TRS type. getDescription joins the fields that hold a real value
 * into one comma-separated, localized line.
 */
package com.nokia.em.sitemgr.services.snapshot.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.operations.PWriteDescOperation;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.SaveSnapshotState;

import java.util.List;
import java.util.Map;

public class PSitemgrWriteDescOperation extends PWriteDescOperation implements PStateListener, ConnectionEventListener
{
	private PStateManager myStateManager;
	/**
	 * Each string field starts as "-", the same marker replaceValueIfValid returns for a missing
	 * value, and getDescription skips any field holding it.
	 */
	private String myUserName = "-";
	private String mySiteLocation = "-";
	private String myBTSID = "-";
	private String myConfName = "-";
	private String myConcept = "-";
	private String myTRSType = "-";
	private String mySiteName = "-";
	private String myIpAddress = "-";
	/**
	 * This flag has no "no value" marker, so getDescription always prints either the local or the
	 * remote connection text.
	 */
	private boolean myLocalConn = false;

	public PSitemgrWriteDescOperation(String operationName,
			PSnapshotServiceImpl service)
	{
		super(operationName, service);

		// get the stateManager service
		myStateManager = PoseidonRuntime.getRuntime()
				.getService(PStateManager.class);

		// get the state from the state manager, extract connect info
		PPlugin master = myStateManager.getMaster();
		// The master or its state may not exist yet at construction; the fields then keep "-"
		// until a state change arrives.
		if (master != null && master.getState() != null)
		{
			extractConnectInfo(master.getState());
		}

		// register to the plugin state manager
		myStateManager.addStateListener(this);
		
		// get the ConnectionInfoService from PoseidonRuntime
        ConnectionInfo connectionInfoService = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);

        // create a filter object for connection event fitering
        ConnectionEventFilter filter = new BasicConnectionFilter(ConnectionStatus.CONNECTED);

        // get past connection events
        List<ConnectionEvent> events = connectionInfoService.getConnectionEventHistory(filter);
        // Walks the list from its end to index 0, so the event at index 0 is applied last and its
        // optional parameters overwrite those of the others.
        for (int i = events.size()-1; i >= 0; i--){
        	extractConnectInfo(events.get(i));
        }

        // register the listener to the interface
        connectionInfoService.addConnectionEventListener(this, filter);

	}

	protected String getDescription()
	{
		StringBuffer buf = new StringBuffer();
		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		// Values set through replaceValueIfValid are never null or empty, so "-" is the check that
		// skips them in practice.
		if (mySiteName != null && !"".equals(mySiteName) && !"-".equals(mySiteName))
		{
			buf.append(bundle.getString("PSitemgrWriteDescOperation.siteName")
					+ " " + mySiteName);
		}

		if (myIpAddress != null && !"".equals(myIpAddress) && !"-".equals(myIpAddress))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.ipAddress")
					+ " " + myIpAddress);
		}

		// The connection kind is written on every call, so the returned text is never empty.
		if (myLocalConn)
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.localConnection"));
		}
		else
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.remoteConnection"));
		}

		if (mySiteLocation != null && !"".equals(mySiteLocation) && !"-".equals(mySiteLocation))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.siteLocation") + " "
					+ mySiteLocation);
		}

		if (myBTSID != null && !"".equals(myBTSID) && !"-".equals(myBTSID))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.bts_id") + " "
					+ myBTSID);
		}
		
		if (myConfName != null && !"".equals(myConfName) && !"-".equals(myConfName))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.confName") + " "
					+ myConfName);
		}
		
		if (myConcept != null && !"".equals(myConcept) && !"-".equals(myConcept))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.concept") + " "
					+ myConcept);
		}
		
		if (myTRSType != null && !"".equals(myTRSType) && !"-".equals(myTRSType))
		{
			addComma(buf);
			buf.append(bundle.getString("PSitemgrWriteDescOperation.trsType") + " "
					+ myTRSType);
		}

		return buf.toString();
	}

	protected String getUserName()
	{
		return myUserName;
	}

	/**
	 * Adds a separator only when text already precedes it, so the result never starts with a
	 * comma.
	 */
	private void addComma(StringBuffer buf)
	{
		if (buf.length() > 0)
		{
			buf.append(", ");
		}
	}

	/**
	 * States of any other type are ignored and leave every field as it was; neither branch touches
	 * the optional-parameter fields.
	 */
	private void extractConnectInfo(PState state)
	{
		if (state instanceof ConnectState)
		{
			ConnectState connectState = (ConnectState) state;
			mySiteName = replaceWithValidSiteName(connectState.getSiteName());
			myIpAddress = replaceValueIfValid(connectState.getIPAddress());
			myUserName = replaceValueIfValid(connectState.getUserName());
			myLocalConn = connectState.isLocalIP();
		}
		else if (state instanceof SaveSnapshotState)
		{
			SaveSnapshotState saveSnapshotState = (SaveSnapshotState) state;
			mySiteName = replaceWithValidSiteName(saveSnapshotState.getSiteName());
			myIpAddress = replaceValueIfValid(saveSnapshotState.getIPAddress());
			myUserName = replaceValueIfValid(saveSnapshotState.getUserName());
			myLocalConn = saveSnapshotState.isLocalIP();
		}
		
	}
	
	/**
	 * The five optional fields change only when the map exists; a missing key or a non-String
	 * value then resets that field to "-" and clears the earlier value.
	 */
	private void extractConnectInfo(ConnectionEvent event){
		mySiteName = replaceWithValidSiteName(event.getNetworkElementName());
		
		Map<String, Object> opParams = event.getOptionalParams();
		
		if (opParams != null){
			mySiteLocation = replaceValueIfValid(opParams.get("site_location"));
			myBTSID = replaceValueIfValid(opParams.get("bts_id"));
			myConfName = replaceValueIfValid(opParams.get("configuration_name"));
			myConcept = replaceValueIfValid(opParams.get("concept"));
			myTRSType = replaceValueIfValid(opParams.get("trs_type"));	
		}
	}
	
	/**
	 * Keeps the current site name when it is valid and the new one is not.
	 * @param newSiteName
	 * @return site name to use
	 */
	private String replaceWithValidSiteName(String newSiteName){
		// Examples: current "Unknown" and new "" give "-"; current "S1" and new "Unknown" keep
		// "S1"; current "S1" and new "S2" give "S2".
		if(!isSiteNameValid(mySiteName)) {
			return replaceValueIfValid(newSiteName);
		}
		if(!isSiteNameValid(newSiteName)) {
			return mySiteName;
		}
		return newSiteName;
	}

	/**
	 * A site name is valid when it is a non-empty string other than "Unknown".
	 * @param siteName
	 * @return true if the site name is valid
	 */
	private boolean isSiteNameValid(String siteName){
		// Because of this mapping, null and "" also count as invalid, not only "Unknown".
		final String replacedSiteName = replaceValueIfValid(siteName);
		return !"-".equals(replacedSiteName)
			&& !"Unknown".equals(replacedSiteName);
	}

	/**
	 * @param newValue
	 * @return the value if it is a non-empty string, otherwise "-"
	 */
	private String replaceValueIfValid(Object newValue){
		// instanceof is false for null, so numbers or other non-String objects from the optional
		// parameters map also turn into "-".
		if (newValue != null && newValue instanceof String
					&& !"".equals(newValue))
		{
			return (String) newValue;
		}
		return "-";
	}
	
	/*
	 * PStateListener implementations
	 */
	public void stateChanged(PStateEvent event)
	{
		// Only the master plugin's changes count, and the state taken is the desired state the
		// event carries.
		if (event.getPPlugin() != null
				&& event.getPPlugin().equals(myStateManager.getMaster()))
		{
			// extract connect info
			extractConnectInfo(event.getDesiredState());
		}
	}

	public void block(PBlockEvent event)
	{
	}

	@Override
	public void connectionCreated(ConnectionEvent connectionEvent) {
		extractConnectInfo(connectionEvent);
		
	}

	/**
	 * Closing a connection keeps the last values, so a later description still names the previous
	 * site.
	 */
	@Override
	public void connectionClosed(ConnectionEvent connectionEvent) {
		
	}
}
