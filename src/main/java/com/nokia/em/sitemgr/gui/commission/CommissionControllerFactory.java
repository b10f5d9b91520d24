package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.util.List;

/**
 * Factory for creating general commission controller. Uses service CommissionSessionFactory to
 * create the wizard session.
 * 
 */
public final class CommissionControllerFactory {
    /**
     * Private constructor for factory.
     */
    private CommissionControllerFactory() {
    }

    /**
     * Creates wizard session and it's main view. Returned main view is not yet visible.
     * 
     * @param mode
     *            Commission mode.
     * @return Newly created commission controller (never null).
     */
    public static CommissionController createCommission(CommissionMode mode) {
        // Create session through session factory service.
        CommissionSession session = PoseidonRuntime.getRuntime()
                .getService(CommissionSessionFactory.class).createCommissionSession(mode);

        // Create commission controller
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionControllerFactory.class);
        // Only COMMISSIONING gets the plain controller. Any other mode, null included, gets the
        // SCF creation controller.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            // The step list title is set on the session before the controller, whose constructor
            // reads the session, is built.
            session.setStepListTitle(bundle.getString("Commission.Wizard.StepTitle"));
            // The icon name is passed as a key and not looked up in the bundle, while the wizard
            // name is resolved here.
            return new CommissionController("Commission.Wizard.IconLabel",
                    bundle.getString("Commission.Wizard.Name"), session);
        } else {
            session.setStepListTitle(bundle.getString("ScfCreation.Wizard.StepTitle"));
            return new CommissionSCFController("ScfCreation.Wizard.IconLabel",
                    bundle.getString("ScfCreation.Wizard.Name"), session);
        }
    }

    /**
     * Creates wizard session and it's main view. Returned main view is not yet visible.
     * 
     * @param mode
     *            Commission mode.
     * @param scfSender
     *            The interface to send SCF.
     * @param commissionables
     *            The commissionable list.
     * @param inits
     *            The initializer list.
     * @return Newly created commission controller (never null).
     */
    public static CommissionController createCommission(CommissionMode mode, ScfSender scfSender,
            List<Commissionable> commissionables, List<GroupInitializer> inits) {
        // Create session through session factory service.
        CommissionSession session = PoseidonRuntime.getRuntime()
                .getService(CommissionSessionFactory.class).createCommissionSession(mode,
                        scfSender, commissionables, inits);

        // Create commission controller
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionControllerFactory.class);
        // Same split as the single-argument overload, but with the "Vendor." prefixed title and
        // name keys. The icon label keys stay the same.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            session.setStepListTitle(bundle.getString("Vendor.Commission.Wizard.StepTitle"));
            return new CommissionController("Commission.Wizard.IconLabel",
                    bundle.getString("Vendor.Commission.Wizard.Name"), session);
        } else {
            session.setStepListTitle(bundle.getString("Vendor.ScfCreation.Wizard.StepTitle"));
            return new CommissionSCFController("ScfCreation.Wizard.IconLabel",
                    bundle.getString("Vendor.ScfCreation.Wizard.Name"), session);
        }
    }
}
