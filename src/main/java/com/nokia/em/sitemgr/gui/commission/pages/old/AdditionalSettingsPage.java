/*
 * Wizard page controller for the additional site settings step. It reads its description once from
 * the bundle at construction, builds its view through PageFactory with the commission session on
 * first activation only, and shows Next but never Finish.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;

public class AdditionalSettingsPage extends PWizardPageController {

    private String myDesc;
    /**
     * The bundle is looked up by runtime class, so a subclass would read its own bundle.
     */
    private ResourceBundle myBundle	= I18n.getI18n().getBundle(getClass());
    private CommissionSession mySession;

    /**
     * Create a new additional site settings wizard page controller.
     * @param name name of the page
     */
    public AdditionalSettingsPage(String name, CommissionSession session) {
        super(name, AdditionalSettingsPage.class.getName());
        myDesc	= myBundle.getString("AdditionalSettingsPage.Desc");
        mySession = session;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doActivate() {
        // The view is built once and reused on later activations, so it always sees the session
        // given to the constructor.
        if (null == getView()) {
            PageFactory.addAdditionalSettingsView(this, mySession);
        }
        return true;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String getHelpID() {
        return "BTS_Commissioning_AdditionalSiteSettings";
    }
    /**
     * {@inheritDoc}
     */
    public boolean isNextVisible() {
        return true;
    }
    /**
     * {@inheritDoc}
     */
    public boolean isFinishVisible() {
        return false;
    }
    
    public String getDescription() {
    	return myDesc;
    }
}
