/*
 * Keeps a Swing frame's title and icon in step with three event sources, all subscribed in the
 * constructor: created connections, plugin registry changes and application state changes.
 * Connection and registry events rebuild the title from a connection event, joining site name,
 * address or local-connection label, an optional snapshot label, the runtime's short public name
 * and the user name. Entering file mode replaces the title with a file-mode label and the public
 * name. Every rebuild writes into one shared StringBuilder, and frame updates are posted to the
 * Swing event thread.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionEventListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SitemgrTitleBuilder implements ConnectionEventListener,
        PluginRegistryListener, PStateListener {
    
    /**
     * Joins title parts, giving a shape like "site - address - appname - user", or "site - address
     * - Snapshot - appname - user" in snapshot state.
     */
    private static final String TITLE_ELEMENT_SEPARATOR = " - ";	
    
    private static final String EMPTY_STRING = "";
    
    /**
     * Shared by every rebuild; each one clears it with setLength(0) before appending.
     */
    private StringBuilder myTitleTextBuilder;
    
    private ResourceBundle myResourceBundle;
    
    private ConnectionInfo myConnectionInfoService;
    
    private JFrame myFrame;		
    
    /**
     * Constructor
     * 
     * @param frame
     */
    public SitemgrTitleBuilder(final JFrame frame) {
        
        myFrame = frame;
        
        // Supplies the localized labels for unknown site, local connection, snapshot and file
        // mode.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        
        myTitleTextBuilder = new StringBuilder();
        
        ApplicationRegistry applicationRegistry = ((ApplicationRegistry) PoseidonRuntime
                .getRuntime().getRegistry(ApplicationRegistry.class));
        
        // After this, each added or removed registry item rebuilds the title from the latest
        // connection event.
        applicationRegistry.addRegistryListener(this);
        
        PStateManager stateManager = PoseidonRuntime
                .getRuntime().getService(PStateManager.class);
        
        stateManager.addStateListener(this);
        
        myConnectionInfoService = PoseidonRuntime.getRuntime()
                .getService(ConnectionInfo.class);
        
        // Kept in a field because the registry callbacks ask this service for its latest
        // connection event.
        myConnectionInfoService.addConnectionEventListener(this);
    }

    /**
     * Creates the title string.
     * 
     * @param connectionEvent connection related information
     */
    private void buildTitle(final ConnectionEvent connectionEvent) {
        
        myTitleTextBuilder.setLength(0);
        
        setIcon();
        
        if (connectionEvent != null) {
            String siteName = connectionEvent.getNetworkElementName();            
            // A null or empty name, or the marker name "Coreasset_Unknown", shows the localized
            // unknown label instead.
            if (siteName == null || siteName.length() <= 0
                    || "Coreasset_Unknown".equals(siteName)) {
                myTitleTextBuilder.append(myResourceBundle
                        .getString("SitemgrTitleBuilder.Unknown"));
            } else {
                myTitleTextBuilder.append(siteName);
            }
            myTitleTextBuilder.append(TITLE_ELEMENT_SEPARATOR);
            // Stays false unless the optional params hold a "localIP" entry; that stored value is
            // cast to Boolean.
            boolean localIP = false;
            Map<String, Object> params = connectionEvent.getOptionalParams();
            if (params != null) {
            	if (params.get("localIP") != null) {
            		localIP = (Boolean) params.get("localIP");
            	}
            }
            if (localIP) {
            	myTitleTextBuilder.append(myResourceBundle.getString("SitemgrTitleBuilder.LocalConnection"));
            } else {
            	myTitleTextBuilder.append(connectionEvent.getIpAddress());
            }
            myTitleTextBuilder.append(TITLE_ELEMENT_SEPARATOR);
            
            // The snapshot label is added, with its own trailing separator, only while the current
            // state is a SnapshotState.
            PState currentState = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
            if (currentState instanceof SnapshotState) {
            	myTitleTextBuilder.append(myResourceBundle.getString("SitemgrTitleBuilder.Snapshot"));
            	myTitleTextBuilder.append(TITLE_ELEMENT_SEPARATOR);
            }
        }
        Object publicName = PoseidonRuntime.getRuntime().getRuntimeProperty(
                "shortPublicName");
        // A missing public name contributes empty text rather than "null".
        myTitleTextBuilder.append(publicName != null ? publicName.toString() : EMPTY_STRING);
        // The separator before the user name is added only with a connection event, so a null
        // event yields just the public name.
        if (connectionEvent != null) {
            myTitleTextBuilder.append(TITLE_ELEMENT_SEPARATOR);
        }
        myTitleTextBuilder.append(getUserName(connectionEvent));
        
        // The title is set on the event thread, and the task reads the shared builder when it
        // runs.
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
             myFrame.setTitle(myTitleTextBuilder.toString());                
           }
        });
    }
    
    /**
     * Gets the user name from the provided connection event.
     * 
     * @param connectionEvent used to extract the value
     * @return the user name as string
     */
    private String getUserName(final ConnectionEvent connectionEvent) {
        
        // Empty unless the event, its params and a non-null "user_name" entry all exist; the entry
        // is then converted with String.valueOf.
        String userName = EMPTY_STRING;
        
        if (connectionEvent != null) {
            Map<String, Object> params = connectionEvent.getOptionalParams();
            if (params != null) {
                if (params.get("user_name") != null) {
                    userName = String.valueOf(params.get(
                            "user_name"));
                }
            }   
        }
        
        return userName;
    }
    
    /**
     * Sets the application icon, if found from the PoseidonRuntime.
     */
    private void setIcon() {
        
        // When the "applicationIcon" property is absent, the frame keeps whatever icon it already
        // has.
        final ImageIcon icon = (ImageIcon) PoseidonRuntime.getRuntime()
                .getRuntimeProperty(
                        "applicationIcon");
        if (icon != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myFrame.setIconImage(icon.getImage());
                }
            });
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.conninfo.ConnectionEventListener#connectionClosed(com.nokia.em.poseidon.services.conninfo.ConnectionEvent)
     */
    public void connectionClosed(ConnectionEvent event) {}

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.conninfo.ConnectionEventListener#connectionCreated(com.nokia.em.poseidon.services.conninfo.ConnectionEvent)
     */
    public void connectionCreated(ConnectionEvent event) {
        // Only creation rebuilds from the event; connectionClosed does nothing, so the title keeps
        // the last connection's parts.
        buildTitle(event);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemAdded(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
     */
    public void itemAdded(PluginRegistryEvent event) {
        // The latest connection event may be null, which yields a title with only the public name.
        buildTitle(myConnectionInfoService.getLatestConnectionEvent());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.plugin.registry.PluginRegistryListener#itemRemoved(com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent)
     */
    public void itemRemoved(PluginRegistryEvent event) {
        buildTitle(myConnectionInfoService.getLatestConnectionEvent());
    }
    
	public void block(PBlockEvent event) {}
	
	public void stateChanged(PStateEvent stateEvent) {
		// Reacts only when the desired state is a FileModeState whose status is CURRENT; other
		// transitions leave the title as it is.
		final PState state = stateEvent.getDesiredState();
		if (state instanceof FileModeState
				&& PState.Status.CURRENT.equals(state.getStatus())) {
			setIcon();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Here the whole title is built and set inside the posted task on the event
					// thread.
					myTitleTextBuilder.setLength(0);
		            myTitleTextBuilder.append(myResourceBundle.getString("SitemgrTitleBuilder.FileMode"));
		            myTitleTextBuilder.append(TITLE_ELEMENT_SEPARATOR);
		            // Requires the shortPublicName property to be set, since toString is called on
		            // it without a null check.
		            myTitleTextBuilder.append(PoseidonRuntime.getRuntime().getRuntimeProperty(
		                    "shortPublicName").toString());
					myFrame.setTitle(myTitleTextBuilder.toString());
				}
			});
		}
	}
}
