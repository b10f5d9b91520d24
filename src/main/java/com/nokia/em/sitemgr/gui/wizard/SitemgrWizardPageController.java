package com.nokia.em.sitemgr.gui.wizard;

import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.frameworks.wizard.SitemgrWizardPage;
import com.nokia.platypus.mvc.ControllerListener;

/**
 * Wizard page controller that also serves as a SitemgrWizardPage. The connection callbacks below
 * do nothing here, so a page that must react when the connection is gained or lost has to override
 * them.
 */
public class SitemgrWizardPageController extends PWizardPageController
                                  implements SitemgrWizardPage {

    /**
     * Constructor of the Controller<br>
     */
    public SitemgrWizardPageController(String id, String title) {
        super(id, title);
    }

    /**
     * Constructor of the Controller<br>
     */
    public SitemgrWizardPageController(String id, String title,
                                       ControllerListener listener) {
        super(id, title, listener);
    }

    /**
     * Constructor of the Controller<br>
     */
    public SitemgrWizardPageController(String id) {
        super(id);
    }

    /**
     * Constructor of the Controller<br>
     */
    public SitemgrWizardPageController(String id, ControllerListener listener) {
        super(id, listener);
    }

    /**
     * Called when the connection is gained. Does nothing by default.
     */
    public void connectGained() {
    }

    /**
     * Called when the connection is lost. Does nothing by default.
     */
    public void connectLost() {
    }
}
