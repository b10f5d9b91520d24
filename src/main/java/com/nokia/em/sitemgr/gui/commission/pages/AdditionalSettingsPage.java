package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

/**
 * It is intended to be used anywhere where it is required to display page for
 * configuration of the following settings: User authentication, Certificate
 * view, and additional settings page
 * 
 * 
 */
public class AdditionalSettingsPage extends PWizardPageController {

    private String myDesc;

    private ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());

    private CommissionSession mySession;

    /**
     * Constructor
     * 
     * @param pageName
     *            - Set the page name and description
     * @param session
     *            - The commission session firing off the page
     */
    public AdditionalSettingsPage(final String pageName,
            final CommissionSession session) {
        // myBundle is already set when myDesc is read below, because field initialisers execute
        // after the super call and before the rest of the constructor body.
        super(pageName, AdditionalSettingsPage.class.getName());
        myDesc = myBundle.getString("AdditionalSettingsPage.Desc");
        mySession = session;
    }

    /**
     * Create a view and add it to this controller. The commission session is
     * passed so that the view can query for additional settings.
     */
    @Override
    public boolean doActivate() {
        // The view is built only on the first activation; later activations reuse it, so the
        // session's additional settings are queried only once.
        if (getView() == null) {
            PageFactory.addAdditionalSettingsView(this, mySession);
        }
        return true;
    }

    /**
     * @return current helpID
     */
    @Override
    public String getHelpID() {
        // Fixed help topic, the same for every session.
        return "BTS_Commissioning_AdditionalSiteSettings";
    }

    /**
     * Always return true so we can go to the next page
     */
    public boolean isNextVisible() {
        return true;
    }

    /**
     * Always return false so we cannot finish here
     */
    public boolean isFinishVisible() {
        return false;
    }

    /**
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#getDescription()
     */
    public String getDescription() {
        return myDesc;
    }
}
