package com.nokia.em.sitemgr.gui.commission.old;

import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;

/**
 * A controller for the SCF view.
 */
public class CommissionSCFController extends CommissionController {

    /**
     * Constructor for the controller of the SCF wizard.
     * @param label The label for the whole wizard.
     * @param iconLabel The label for the wizard icon.
     * @param session The session that this wizard should work for.
     */
    public CommissionSCFController(String label, String iconLabel, CommissionSession session) {
        super(label, iconLabel, session);
       
    }
    
    /**
     * Creates a backup SCF view used in cancel mode.
     * @param controller The controller for the view.
     * @param label The label of the view.
     * @param ok The ok button label.
     * @return The newly created view.
     */
    @Override
    protected PWizardView createView(PWizardController controller, String label, String ok) {
        // Because the base constructor builds the view through this method, the SCF controller
        // gets the SCF texts and still passes the CommissionView cast in CommissionController.
        return new CommissionSCFView(controller, label, ok);
    }
}
