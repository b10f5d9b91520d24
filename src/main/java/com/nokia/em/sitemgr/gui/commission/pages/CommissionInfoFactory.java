package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.Dimension;

/**
 * Factory to create info dialogs (controller and view).
 */
public final class CommissionInfoFactory {

    /**
     * Constructor.
     */
    private CommissionInfoFactory() {
    }

    /**
     * Method to create Controller with View as dialog.
     * 
     * @param theCommissionSession
     *            the session
     * @param theSiteName
     *            the site name
     * @param currentLevel
     *            The level
     * @param theHelpId
     *            Help id
     * @param theTitle
     *            title to set for dialog
     * @param theTooltipData
     *            tooltip data to set for dialog
     * 
     * @return controller created with view as dialog
     */
    public static PTreeViewController createInfoControllerWithDialogView(final CommissionSession theCommissionSession, String theSiteName,
            ParameterLevel currentLevel, String theHelpId, String theTitle, String theTooltipData) {
        // Passing null means no save-as button is added to the dialog.
        return createInfoControllerWithDialogView(theCommissionSession, theSiteName, currentLevel, theHelpId, theTitle, theTooltipData, null);
    }

    /**
     * Method to create Controller with View as dialog.
     * 
     * @param theCommissionSession
     *            the session
     * @param theSiteName
     *            the site name
     * @param currentLevel
     *            The level
     * @param theHelpId
     *            Help id
     * @param theTitle
     *            title to set for dialog
     * @param theTooltipData
     *            tooltip data to set for dialog
     * @param saveAsToolButton
     *            an optional SaveAs toolbutton that will be added to the dialog
     * 
     * @return controller created with view as dialog
     */
    public static PTreeViewController createInfoControllerWithDialogView(final CommissionSession theCommissionSession, String theSiteName,
            ParameterLevel currentLevel, String theHelpId, String theTitle, String theTooltipData, PToolButton saveAsToolButton) {
        // Create the info controller
        PTreeViewController myPTreeViewController = new PTreeViewController(theCommissionSession.getCommissioningParameters(currentLevel), theSiteName);
        myPTreeViewController.setTreeViewDialogSize(new Dimension(840, 700));
        // The dialog is owned by the main frame from the UserInterface service, so that service
        // must be registered in the runtime.
        final PTreeViewDialogView view = new PTreeViewDialogView(PoseidonRuntime.getRuntime().getService(UserInterface.class)
                .getFrame(), myPTreeViewController, theSiteName);

        view.setTitle(theTitle);
        // Print and save are hidden in the dialog; the panel variant below hides them too.
        view.setPrintVisible(false);
        view.setSaveVisible(false);
        // The dialog size is set on the controller (840 x 700), while the minimum size is set on
        // the view (890 x 700).
        view.setMinimumSize(new Dimension(890, 700));
        view.setContextSpecificTooltipData(theTooltipData);

        // Set the dialog views help button
        myPTreeViewController.setHelpButtonAction(theHelpId);
        myPTreeViewController.setView(view);

        if (saveAsToolButton != null) {
            // The button goes at tool bar position 3, the same position ConclusionView uses for
            // its save button.
            view.addCustomToolButton(saveAsToolButton, 3);
        }

        return myPTreeViewController;
    }

    /**
     * Method to create Controller with View as panel.
     * 
     * @param theCommissionSession
     *            the session
     * @param theSiteName
     *            the site name
     * @param currentLevel
     *            The level
     * @return controller created with view as panel
     */
    public static PTreeViewController createInfoControllerWithPanelView(final CommissionSession theCommissionSession, String theSiteName,
            ParameterLevel currentLevel) {

        // The panel view is a CommissionTreeView rather than a plain panel view, so ConclusionView
        // can attach tree expansion listeners and take its command bar.
        PTreeViewController myPTreeViewController = new PTreeViewController(theCommissionSession.getCommissioningParameters(currentLevel), theSiteName);

        // Create the info panel view
        CommissionTreeView panelView = new CommissionTreeView(myPTreeViewController, theSiteName);

        panelView.setPrintVisible(false);
        panelView.setSaveVisible(false);
        myPTreeViewController.setView(panelView);

        return myPTreeViewController;
    }
}
