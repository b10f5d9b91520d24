/*
 * Replaces the parent progress view's handling of failed parameter fetching with a backup-specific
 * error dialog that names the affected elements. It uses texts from this class's own bundle;
 * everything else comes from ParamProgressView.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Progress view for fetching parameters for a backup.
 * 
 */
public class BackupParamProgressView extends ParamProgressView
{

    public BackupParamProgressView(Controller controller, JFrame parentView)
    {
        super(controller, parentView);
    }

    @Override
    public void paramFetchingFailed(List<CommissionableElement> targets)
    {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        StringBuilder elements = new StringBuilder();

        // Builds "A, B, C". indexOf compares by equals, so no separator is added before any
        // element equal to the first.
        for (CommissionableElement element : targets)
        {
            if (targets.indexOf(element) != 0)
            {
                elements.append(", ");
                elements.append(element.getName());
            }
            else
            {
                elements.append(element.getName());
            }
        }
        // Shown directly rather than queued, owned by myParentView, with a single close action.
        PStaticDialogs.showErrorDialog(
                myParentView,
                bundle.getString("BackupParamProgressView.fail.Title"),
                bundle.getString("BackupParamProgressView.fail.Heading"),
                MessageFormat.format(bundle.getString("BackupParamProgressView.fail.Text"), elements),
                null,
                new Action[] { PStaticDialogs.getEmptyAction(
                        bundle.getString("BackupParamProgressView.fail.Close"), '0') });

    }

}
