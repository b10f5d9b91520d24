/*
 * Lays out a panel with two stacked slots, a progress area on top and an elapsed-time row below,
 * and fills them from a StepProgressUI. The constructor runs init before anything else, so both
 * panels exist before addProgressView or setProgressComponentsVisible can touch them. The
 * elapsed-time row starts hidden and appears only after setProgressComponentsVisible(true);
 * addProgressView itself never changes visibility.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.progress.views.StepProgressUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SendProgressView extends JPanelViewBase
{
    protected JPanel myProgressPanel;
    protected JPanel myElapsedTimePanel;

    public SendProgressView(SendProgressController controller)
    {
        super(controller);
        init();
    }

    /**
     * Only the elapsed-time row is toggled; the progress panel stays visible whatever is passed.
     */
    public void setProgressComponentsVisible(boolean visible)
    {
        myElapsedTimePanel.setVisible(visible);
    }

    public void addProgressView(StepProgressUI ui)
    {
        // Both slots are emptied first, so a repeated call replaces the earlier progress UI and
        // time row instead of adding a second set.
        myProgressPanel.removeAll();
        myElapsedTimePanel.removeAll();
        PLabel elapsedTimeLbl = new PLabel(I18n.getI18n().getBundle(SendProgressView.this.getClass()).getString("SendProgressView.ElapsedTime.Label"));
        elapsedTimeLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        elapsedTimeLbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        myElapsedTimePanel.add(elapsedTimeLbl);
        // The time label belongs to the given UI, so the row pairs the localized caption with that
        // UI's own label.
        myElapsedTimePanel.add(ui.getTimeLabel());
        myProgressPanel.add(ui);
    }

    protected void init()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints grid = new GridBagConstraints();
        grid.gridx = 0;
        grid.gridy = 0;
        grid.anchor = GridBagConstraints.FIRST_LINE_START;
        // Zero weights keep the progress panel at its preferred size in the top-left cell.
        grid.weightx = 0;
        grid.weighty = 0;

        myProgressPanel = new JPanel();
        add(myProgressPanel, grid);

        grid.gridx = 0;
        grid.gridy++;
        // This row takes all extra space and spans two columns, which keeps the progress panel
        // pinned to the top.
        grid.weighty = 1;
        grid.weightx = 1;
        grid.gridwidth = 2;
        myElapsedTimePanel = new JPanel();
        myElapsedTimePanel.setVisible(false);

        add(myElapsedTimePanel, grid);
    }
}
