package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;

/**
 * Factory class to create a page and attach view to the page.
 * 
 */

public class PageFactory
{
    /**
     * Create an introduction page with the view for the given mode.
     * 
     * @param inMod
     *            The wanted viewmod for the page.
     * @param session
     *            The commission session controlling commissions.
     */
    public static IntroductionPage createIntroductionPage( final CommissionMode inMod, final CommissionSession session )
    {
        IntroductionPage page;
        // Page names come from this class's resource bundle.
        ResourceBundle rb = I18n.getI18n().getBundle( PageFactory.class );
        page = new IntroductionPage( session, rb.getString( "IntroductionPage.Name" ) );

        // Only COMMISSIONING and SCF_CREATION are accepted. Any other mode throws, and a null mode
        // fails on equals.
        if ( inMod.equals( CommissionMode.COMMISSIONING ) )
        {
            page.setView( new IntroductionView( page ) );
        }
        else if( inMod.equals( CommissionMode.SCF_CREATION ) )
        {
            page.setView( new IntroductionScfView( page ) );
        }
        else
        {
            throw new IllegalArgumentException( "Not a valid commission view type" );
        }
        // Elements must be set after setView, because setCommissionableElements casts the view to
        // IntroductionSelector and displays the targets on it.
        page.setCommissionableElements( session.getCommissionableElements() );
        return page;
    }

    /**
     * Create page that handles sending scf files to sites.
     * 
     * @param session
     *            The commission session controlling commissions.
     */
    public static SendPage createSendPage( final CommissionSession session )
    {
        ResourceBundle rb = I18n.getI18n().getBundle( PageFactory.class );
        // The send page is created without a view. addSendView attaches it separately, as with the
        // additional settings and test pages.
        return new SendPage( rb.getString( "SendPage.Name" ), session );
    }

    /**
     * Sets view to send page.
     */
    public static void addSendView( final SendPage inPage )
    {
        inPage.setView( new SendView( inPage ) );
    }

    /**
     * Create additionalsettings page.
     * 
     * @param session
     *            The commission session controlling commissions.
     */
    public static AdditionalSettingsPage createAdditionalSettingsPage( final CommissionSession session )
    {
        ResourceBundle rb = I18n.getI18n().getBundle( PageFactory.class );
        return new AdditionalSettingsPage( rb.getString( "AdditionalSettingsPage.Name" ), session );
    }

    /**
     * Sets view to additionalsettings page.
     */
    public static void addAdditionalSettingsView( final AdditionalSettingsPage inPage, final CommissionSession session )
    {
        // The additional settings are read from the session when the view is attached.
        inPage.setView( new AdditionalSettingsView( inPage, session.getAdditionalSettings() ) );
    }

    /**
     * Create a report page with its view.
     */
    public static ReportPage createReportPage(final CommissionSession session)
    {
        ResourceBundle rb = I18n.getI18n().getBundle(PageFactory.class);
        ReportPage page = new ReportPage(rb.getString("ReportPage.Name"), session);
        page.setView(new ReportView(page));
        return page;
    }

    /**
     * Create a summary page with its view.
     */
    public static SummaryPage createSummaryPage(final CommissionSession session)
    {
        ResourceBundle rb = I18n.getI18n().getBundle(PageFactory.class);
        SummaryPage page = new SummaryPage(rb.getString("SummaryPage.Name"), session);
        page.setView(new SummaryView(page));
        return page;
    }

    public static TestPage createTestPage(final CommissionSession s)
    {
        ResourceBundle rb = I18n.getI18n().getBundle(PageFactory.class);

        return new TestPage(rb.getString("TestPage.Name"), s);
    }

    public static void addTestView(final TestPage p, final CommissionSession s)
    {
        p.setView(new TestView(p, s));
    }
}
