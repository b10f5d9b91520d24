package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

/**
 * Controller for the SCF creation wizard.
 */
public class CommissionSCFController extends CommissionController {

    /**
     * Constructor for commission controller.
     * 
     * @param iconName
     *            Name of the main icon.
     * @param wizardName
     *            Name of the wizard
     * @param session
     *            Active commission session.
     */
    public CommissionSCFController(String iconName, String wizardName, CommissionSession session) {
        // Only the view differs from the base controller. Session handling, navigation and
        // cancelling are all inherited.
        super(iconName, wizardName, session);
    }

    /**
     * Creates wizard view instance.
     * 
     * @param controller
     *            Controller instance.
     * @param wizardName
     *            Name of the wizard.
     * @param iconName
     *            Name of the wizard's main icon
     * @return new Main view instance.
     */
    protected PWizardView createView(PWizardController controller, String wizardName,
            String iconName) {

        // The SCF view asks the backup question with Save, Don't save and Return actions.
        return new CommissionSCFView(controller, wizardName);
    }
}
