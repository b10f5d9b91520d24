package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

/**
 * PageFactory is a preferred way to produce special Page instances and to attach
 * their View instances.
 * 
 */
public final class PageFactory {

    /**
     * Holds the page from the latest successful createIntroductionPage call. It is null before the
     * first call and replaced on every later call.
     */
    private static IntroductionPage introductionPage; 
    
    private PageFactory() {
        // cannot be instantiated
    }

    /**
     * Creates a IntroductionPage and attaches an IntroductionView or IntroductionScfView for
     * the given page.
     * 
     * @param modeType type of mode (regular commission or SCF creation)
     * @param session the commissioning session
     * 
     * @return IntroductionPage instance
     */
    public static IntroductionPage createIntroductionPage(CommissionMode modeType, CommissionSession session) {
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        IntroductionPage page = new IntroductionPage(session, resBundle.getString("IntroductionPage.Name"));
        // modeType must not be null, since equals is called on it. Only COMMISSIONING and
        // SCF_CREATION are accepted.
        if (modeType.equals(CommissionMode.COMMISSIONING)) {
            page.setView(new IntroductionView(page));
        } else if (modeType.equals(CommissionMode.SCF_CREATION)) {
        	page.setView(new IntroductionScfView(page));
        } else {
        	 // Thrown before the elements are set or the page is stored, so an invalid mode leaves
        	 // the previous introduction page in place.
        	 throw new IllegalArgumentException("Not a valid commission view type");
        }
        
        // Done after setView, so the view is already attached when the page receives the session's
        // elements.
        page.setCommissionableElements(session.getCommissionableElements());
        
        // Stored only after the view and elements are set. getIntroductionPage therefore never
        // returns a half-built page from this method.
        introductionPage = page;
        
        return page;
    }
    
    /**
     * Returns introduction page
     * @return introduction page
     */
    public static IntroductionPage getIntroductionPage() {
        return introductionPage;
    }

    /**
     * Creates a SendPage without a view; the view is attached with addSendView.
     * 
     * @param session the session that is producing the page.
     * @return SendPage instance
     */
    public static SendPage createSendPage(CommissionSession session) {
        // Each page is created with a name from this class's bundle. The view is attached
        // separately with addSendView.
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        return new SendPage(resBundle.getString("SendPage.Name"), session);
    }

    /**
     * Attaches a SendView to the given page.
     * 
     * @param page the send page
     */
    public static void addSendView(SendPage page) {
        page.setView(new SendView(page));
    }

    /**
     * Creates a AdditionalSettingsPage without a view; the view is attached with
     * addAdditionalSettingsView.
     * 
     * @param session the commission session
     * @return AdditionalSettingsPage instance
     */
    public static AdditionalSettingsPage createAdditionalSettingsPage(CommissionSession session) {
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        return new AdditionalSettingsPage(resBundle.getString("AdditionalSettingsPage.Name"), session);
    }

    /**
     * Attaches an AdditionalSettingsView to the given page.
     * 
     * @param page the additional settings page
     * @param session the commission session providing the additional settings
     */
    public static void addAdditionalSettingsView(AdditionalSettingsPage page, CommissionSession session) {
        page.setView(new AdditionalSettingsView(page, session.getAdditionalSettings()));
    }

    /**
     * Creates a ReportPage and attaches ReportView for
     * the given page.
     * 
     * @param session the commission session
     * @return ReportPage instance
     */
    public static ReportPage createReportPage(CommissionSession session) {
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        ReportPage page = new ReportPage(resBundle.getString("ReportPage.Name"), session);
        page.setView(new ReportView(page));
        
        return page;
    }
    
    /**
     * Creates a SummaryPage and attaches SummaryView for
     * the given page.
     * 
     * @param session the commission session
     * @return SummaryPage instance
     */
    public static SummaryPage createSummaryPage(CommissionSession session) {
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        SummaryPage page = new SummaryPage(resBundle.getString("SummaryPage.Name"), session);
        page.setView(new SummaryView(page));
        
        return page;
    }
    
    /**
     * Creates a TestPage without a view; the view is attached with addTestView.
     * 
     * @param session the commission session
     * @return TestPage instance
     */
    public static TestPage createTestPage(CommissionSession session) {
        ResourceBundle resBundle = I18n.getI18n().getBundle(PageFactory.class);
        return new TestPage(resBundle.getString("TestPage.Name"), session);
    }

    /**
     * Creates a TestView, registers it as the current instance and attaches it to the given page.
     * 
     * @param page the test page
     * @param session the commission session
     */
    public static void addTestView(TestPage page, CommissionSession session) {
        TestView testView = new TestView(page, session);
        
        // The view is registered as the current instance before it is attached to the page.
        TestView.setCurrentInstance(testView);
        
        page.setView(testView);
    }

}
