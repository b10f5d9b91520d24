package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.state.PState;

/**
 * Commission Page Controller
 * 
 * Controller feeding data to the page with the specified id
 */
public class CommissionPageController extends PWizardPageController
{
    /**
     * Constructor. A page controller can have a specific page to which the
     * data will be set.
     * 
     * @param pPageId
     *            identifier of the page from which this will get data for
     *            display
     * @param pPrevPageId
     *            identifier of the previous page
     */
    public CommissionPageController(String pPageId, String pPrevPageId)
    {
        // Both ids go straight to PWizardPageController; this class adds no state of its own.
        super(pPageId, pPrevPageId);
    }

    /**
     * Constructor with only the page identifier.
     * 
     * @param pPageId
     *            identifier of the page for which this will get data for
     *            display
     */
    public CommissionPageController(String pPageId)
    {
        super(pPageId);
    }

    /**
     * Empty handler: this controller ignores every state it receives.
     */
    @Override
    public void handleState(PState pState)
    {
        // Nothing to do
    }
}
