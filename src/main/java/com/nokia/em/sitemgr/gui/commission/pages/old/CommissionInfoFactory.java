package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.ParameterLevel;

/**
 * A factory for info trees showing the commissioning parameters of a session.
 */
public class CommissionInfoFactory
{
    /**
     * Create a controller and view for a commissioning tree info dialog.
     * 
     * @param aSession
     *            the commissioning session
     * @param aElement
     *            the element to show
     * @param aLevel
     *            the level of the tree (SITE, CONFIG etc)
     * @param aHelpId
     *            the help action of the dialog
     * @param aTitle
     *            the title of the info dialog
     * @param aHelpText
     *            id or text of a tooltip shown at the help button.
     * @return the information controller
     */
    public static PTreeViewController createInfoControllerWithDialogView( final CommissionSession aSession,
                                                                         final String aElement,
                                                                         final ParameterLevel aLevel,
                                                                         final String aHelpId,
                                                                         final String aTitle,
                                                                         final String aHelpText )
    {
        // The tree shows the session's parameters for the given level, rooted at aElement.
        final PTreeViewController controller = new PTreeViewController( aSession.getCommissioningParameters( aLevel ),
                                                                        aElement );
        final UserInterface ui = (UserInterface)PoseidonRuntime.getRuntime().getService( UserInterface.class );
        // The application frame owns the dialog.
        final PTreeViewDialogView view = new PTreeViewDialogView( ui.getFrame(),
                                                                  controller,
                                                                  aElement );
        view.setTitle( aTitle );
        // Print and save are hidden in both the dialog and the panel variant.
        view.setPrintVisible( false );
        view.setSaveVisible( false );
        view.setContextSpecificTooltipData( aHelpText );
        controller.setHelpButtonAction( aHelpId );
        // The view is attached only after it is fully configured.
        controller.setView( view );
        return controller;

    }

    /**
     * Create a controller and view for a commissioning tree info panel.
     * 
     * @param aSession
     *            the commissioning session
     * @param aElement
     *            the element to show
     * @param aLevel
     *            the level of the tree (SITE, CONFIG etc)
     * @return the information controller
     */
    public static PTreeViewController createInfoControllerWithPanelView( final CommissionSession aSession,
                                                                         final String aElement,
                                                                         final ParameterLevel aLevel )
    {
        final PTreeViewController controller = new PTreeViewController( aSession.getCommissioningParameters( aLevel ),
                                                                        aElement );
        // Unlike the dialog variant, the panel gets no title, help action or tooltip.
        final CommissionTreeView ctv = new CommissionTreeView( controller,
                                                               aElement );
        ctv.setPrintVisible( false );
        ctv.setSaveVisible( false );
        controller.setView( ctv );
        return controller;
    }

}
