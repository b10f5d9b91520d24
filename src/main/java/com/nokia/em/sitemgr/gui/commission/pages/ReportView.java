/*
 * Provides the Swing view for the report page, built on ConclusionView with left-aligned flow
 * layout, small side margins and the tree's command bar outside the scroll area. Saving from the
 * toolbar or from the finish prompt ends in save(), which hands the localized report title to the
 * ReportPage controller.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

public class ReportView extends ConclusionView
{
    public ReportView(Controller ctrl)
    {
        super(ctrl);

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        moveTreeViewCommandBarOutsideScroll();
    }

    public void confirmSaveReport()
    {
        // The dialog variant of the save action is marked as the default choice of the question
        // dialog.
        final Action saveAction = createSaveAction(SaveActionType.FOR_DIALOG);
        saveAction.putValue(Action.DEFAULT, Boolean.TRUE);

        // The label and mnemonic come from the bundle; the mnemonic value is cast to char.
        final Action dontSaveAction =
            PStaticDialogs.getEmptyAction(myBundle.getString("ReportView.DontSave_Action"), (char) myBundle
                .getMnemonic("ReportView.DontSave_Action_Mnemonic"));

        Action actions[] = { saveAction, dontSaveAction };

        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this), myBundle.getString("ReportView.Save_Title"), myBundle
            .getString("ReportView.Save_Headline"), myBundle.getString("ReportView.Save_Message"), null, actions);
    }

    /**
     * The controller must be a ReportPage, since the cast would fail for any other controller.
     */
    @Override
    public void save()
    {
        ((ReportPage) getController()).saveReportRequested(myBundle.getString("ReportView.CommissioningReportTitle"));
    }

    @Override
    protected PToolButton createSaveToolButton()
    {
        PToolButton saveButton = new SaveToolbutton("ReportView.Save_Icon", "ReportView.Save_Icon", "ReportView.SaveTooltip_Text");

        saveButton.setFocusable(true);
        return saveButton;
    }

    @Override
    protected SaveAction createSaveAction(SaveActionType saveActionType)
    {
        return new SaveAction(saveActionType, "ReportView.Save_Action", "ReportView.Save_Action_Mnemonic");
    }
}
