/*
 * Wizard page controller for site testing: it builds its view lazily through
 * PageFactory.addTestView on the first activation with no view, and keeps an enabled flag that
 * setEnabled changes. Finish is hidden on this page, and the description and help ID are fixed
 * values.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;

public class TestPage extends PWizardPageController
{
    private boolean myEnabled = true;
    /**
     * Read once per instance from the bundle of the runtime class, at construction.
     */
    private String myDesc = I18n.getI18n().getBundle(TestPage.this.getClass()).getString("TestView.Info.Text");
    private CommissionSession mySession;

    public TestPage(String wizardId, CommissionSession session)
    {
        super(wizardId, TestPage.class.getName());
        mySession = session;
    }

    public boolean doActivate()
    {
        // The view is created only when none exists, so later activations reuse it.
        if(getView() == null)
        {
            PageFactory.addTestView(this, mySession);
        }
        return true;
    }

    public String getHelpID()
    {
        return "BTS_Commissioning_SiteTesting";
    }

    public boolean isFinishVisible()
    {
        return false;
    }
    
    public boolean isEnabled()
    {
        return myEnabled;
    }
    
    public void setEnabled(boolean enabled)
    {
        myEnabled = enabled;
    }

    public String getDescription()
    {
        return myDesc;
    }
}
