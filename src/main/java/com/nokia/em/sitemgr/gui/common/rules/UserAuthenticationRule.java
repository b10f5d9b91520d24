/*
 * Keeps an action's enabled state and tooltip in step with the user authentication service. The
 * constructor configures the authentication factory with the site-manager validator and message
 * factory, registers this rule as a listener, then asks for the current state so the first status
 * arrives without waiting for a change. Status events and current-state events both go through
 * handleStatus, which disables the action only on NOT_AVAILABLE. updateAction then picks the
 * tooltip from the resulting enabled flag.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationFactory;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAMessageFactory;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAValidator;

import java.util.EventObject;

import org.apache.log4j.Logger;

public class UserAuthenticationRule extends ActionRule implements UserAuthenticationListener
{
  private Logger myLogger = Logger.getLogger(getClass());
  private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

  public UserAuthenticationRule()
  {
    // setup the factory for sm's use
    UserAuthenticationFactory factory = UserAuthenticationFactory.getInstance();
    // Both properties are set before the rule registers with the service, so they are already in
    // place when the first status event is handled.
    factory.setProperty(UserAuthenticationFactory.PROPERTY.VALIDATOR, new SitemgrUAValidator());
    factory.setProperty(UserAuthenticationFactory.PROPERTY.MESSAGEFACTORY, new SitemgrUAMessageFactory());

    UserAuthenticationService service = PoseidonRuntime.getRuntime().getService(
        UserAuthenticationService.class);
    // The rule is passed as both the event source and the listener to add.
    service.processEvent(new AddListenerEvent(this, this));

    // retrieve the current status of the service so that listeners know what it is
    service.processEvent(new GetCurrentStateEvent(this));
  }

  protected void handleStatus(StatusEvent.STATUS status)
  {
    // Only NOT_AVAILABLE disables the action; every other status, including any new value, falls
    // to the default and enables it.
    switch (status) {
    case NOT_AVAILABLE:
      setEnabled(false);
      break;
    default:
      setEnabled(true);
      break;
    }
  }

  /** {@inheritDoc} */
  public void updateAction(PoseidonAction action)
  {
    // myEnabled holds the state last set by handleStatus through setEnabled; the two bundle keys
    // differ only by the Disabled part.
    if (myEnabled) {
      action.putValue("ShortDescription", myBundle.getString("SitemgrUALaunchAction_ToolTip"));
    } else {
      action.putValue("ShortDescription", myBundle.getString("SitemgrUALaunchAction_DisabledToolTip"));
    }
  }

  public void processEvent(EventObject event)
  {
    myLogger.debug("Received event: " + event);

    if (event instanceof StatusEvent) {
      handleStatus(((StatusEvent) event).getStatus());
    }

    // Checked separately from StatusEvent; both branches read getStatus and feed handleStatus, so
    // either event type has the same effect.
    if (event instanceof CurrentStateEvent) {
      handleStatus(((CurrentStateEvent) event).getStatus());
    }
  }
}
