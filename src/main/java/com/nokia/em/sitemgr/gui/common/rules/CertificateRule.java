/*
 * Enables or disables an action according to the certificate service status and sets a tooltip to
 * match. Status events from the certificate service set the enabled flag. Separately, snapshot
 * state changes from the state manager pass URL mappings to the certificate UI factory.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.services.certificate.CertificateEventListener;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.EventObject;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CertificateRule extends ActionRule implements PStateListener, CertificateEventListener 
{
    protected Logger               myLogger = Logger.getLogger(this.getClass());
	protected ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());

	public CertificateRule()
	{
		super();

	    // Both services must be available at construction. The rule registers as a listener before
	    // it sends the status request, so a StatusEvent answering that request can reach
	    // processEvent.
	    PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
	    stateManager.addStateListener(this);
	    
	    CertificateService certService = PoseidonRuntime.getRuntime().getService(CertificateService.class);
	    certService.addListener(this);
	    certService.processEvent(new StatusRequestEvent(this));
	}
	
	protected void handleStatus(StatusEvent.STATUS status)
	{
		// Only NOT_AVAILABLE disables; every other status value enables.
		switch (status)
        {
	        case NOT_AVAILABLE :
	        {
	        	setEnabled(false);
	        	break;	
	        }
	        default:
        	{
        		setEnabled(true);
        		break;
        	}
        }
		
	}

	public void updateAction(PoseidonAction action) 
	{
		// myEnabled reflects the last status handled and chooses between the normal and the
		// disabled tooltip text.
		if (myEnabled)
		{
	        action.putValue(AbstractAction.SHORT_DESCRIPTION, myBundle.getString("SitemgrCertificateLaunchAction_ToolTip"));
		}
		else
		{
	        action.putValue(AbstractAction.SHORT_DESCRIPTION, myBundle.getString("SitemgrCertificateLaunchAction_DisabledToolTip"));
		}
	}

	 public void processEvent(EventObject event) 
	 {
			myLogger.debug("Received event: " + event);
			// Every event is logged at debug level, but only status events change the rule.
			if (event instanceof StatusEvent)
			{
				StatusEvent certEvent = (StatusEvent)event;
				handleStatus(certEvent.getStatus());
			}	
		}

	/**
	 * Block events are ignored.
	 */
	public void block(PBlockEvent blockEvent) {
	}

	 public void stateChanged(PStateEvent event) {

		// Only changes whose desired state is a snapshot matter. Its URL mappings are stored on
		// the shared certificate UI factory instance, and other states leave them untouched.
		if (event.getDesiredState() instanceof SnapshotState)
		{
            SnapshotState snapState = (SnapshotState) event.getDesiredState();
	        CertificateUIFactory certFactory = CertificateUIFactory.getInstance();
	        certFactory.setProperty(CertificateUIFactory.PROPERTY.SNAPSHOT_STATE, snapState.getSnapshotUrlMappings());

		}
    }
}
