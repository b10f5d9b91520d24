/*
 * Wizard page for site testing that is disabled when the session has no tests, builds its view
 * through PageFactory on first activation and never shows the finish button.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.Test;

import java.util.List;

/**
 * Test page show the test view. The page contains the test view which includes a report of all test
 * performed during the test.
 *
 */
public class TestPage extends PWizardPageController
{

    /**
     * Cleared in the constructor when the session's test list is null or empty.
     */
    private boolean myEnabled = true;

    private String myDesc =
        I18n.getI18n().getBundle(getClass())
        .getString("TestView.Info.Text");

    private CommissionSession mySession;

    public TestPage(String name, CommissionSession session)
    {
        super(name,TestPage.class.getName());
        mySession = session;
        List<Test> tests = session.getTests();
        if (tests == null || tests.isEmpty()) {
            setEnabled(false);
        }
    }

    @Override
    public boolean doActivate()
    {
        // The view is built only once; later activations reuse it.
        if (getView() == null) {
            PageFactory.addTestView(this, mySession);
        }
        return true;
    }

    @Override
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
    
    public void setEnabled(boolean state)
    {
        myEnabled = state;
    }

    public String getDescription()
    {
        return myDesc;
    }

}
