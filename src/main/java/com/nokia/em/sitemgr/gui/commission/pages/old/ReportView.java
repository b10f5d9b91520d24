/*
 * Report page view that lays its contents out left to right, asks in a warning dialog whether to
 * save the report, and forwards saving to ReportPage.saveReportRequested with the localized report
 * title. The save tool button and save action it builds come from the base class's factory hooks,
 * filled with this view's resource keys.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokiasiemens.widgets.buttons.PToolButton;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Commissioning report view.
 */
public class ReportView extends ConclusionView {

    /**
     * Constructor.
     * @param aController the controller.
     */
    public ReportView(Controller aController) {
        super(aController);
        // ReportPage.addReportToView adds its tree view to this panel, and the left-aligned flow
        // layout places it from the left edge.
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    /**
     * Shows a message for requesting to save the report data.
     */
    public void confirmSaveReport() {

        // The dialog offers two actions: a save action built for dialog use and an empty action
        // under the don't-save label.
        Action[] actions = new Action[2];
        actions[0] = createSaveAction(SaveActionType.FOR_DIALOG);
        actions[1] = PStaticDialogs.getEmptyAction(myBundle.getString("ReportView.DontSave_Action"),
                (char) myBundle.getMnemonic("ReportView.DontSave_Action_Mnemonic"));

        // The dialog is parented to the window that contains this view.
        PStaticDialogs.showWarningDialog(SwingUtilities.getWindowAncestor(this), myBundle
                .getString("ReportView.Save_Title"), myBundle.getString("ReportView.Save_Headline"),
                myBundle.getString("ReportView.Save_Message"), null, actions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save() {
        ((ReportPage) getController()).saveReportRequested(
                myBundle.getString("ReportView.CommissioningReportTitle"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PToolButton createSaveToolButton() {
        return new SaveToolbutton("ReportView.Save_Icon", "ReportView.Save_RolloverIcon",
                "ReportView.Save_Text");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SaveAction createSaveAction(SaveActionType aType) {
        return new SaveAction(aType, "ReportView.Save_Text", "ReportView.Save_Action",
                "ReportView.Save_Action_Mnemonic");
    }
}
