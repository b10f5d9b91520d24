package com.nokia.em.sitemgr.gui.commission.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionSessionFactory;

/**
 * A factory class for the wizard dialog. 
 */
public class CommissionControllerFactory {

    /**
     *   Constructor. Creates a new instance of the class 
     */
    public CommissionControllerFactory() {
    }
    
    /**
     * Create a new commission
     * @param mode The commission mode (SCF creation or commissioning) to create.
     * @return The newly created commission controller.
     */
    public static CommissionController createCommission(CommissionMode mode) {
        // The session comes from the factory registered with the runtime.
        CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
        final CommissionSession session = factory.createCommissionSession(mode);
        ResourceBundle rb = I18n.getI18n().getBundle(CommissionControllerFactory.class);
        CommissionController controller;
        // Any mode other than COMMISSIONING, including null, builds the SCF creation controller.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            // The step list title is set on the session before the controller is built from it.
            session.setStepListTitle(rb.getString("Commission.Wizard.StepTitle"));
            // The label argument is the bundle key as it stands; only the icon label is looked up
            // here.
            controller = new CommissionController("Commission.Wizard.IconLabel", rb.getString("Commission.Wizard.Name"),
                    session);
        } else {
            session.setStepListTitle(rb.getString("ScfCreation.Wizard.StepTitle"));            
            controller = new CommissionSCFController("ScfCreation.Wizard.IconLabel", rb.getString("ScfCreation.Wizard.Name"),
                    session);
        }
        return controller;       
    }
    
}
