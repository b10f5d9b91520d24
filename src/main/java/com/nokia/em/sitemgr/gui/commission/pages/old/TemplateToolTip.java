/*
 * Shows key/value pairs as two columns: keys stacked in a left panel, values in a right panel,
 * each addLine adding one label to each side. clear empties both columns so the tooltip can be
 * refilled.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokiasiemens.laf.NetBorderFactory;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;

public class TemplateToolTip extends PPanel
{
    private PPanel myLeftPanel;
    private PPanel myRightPanel;

    public TemplateToolTip()
    {
        // Framed panel with 12-pixel gaps between and around the two columns.
        setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        setBorder(NetBorderFactory.getBasicNetBorder());
        setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));

        myLeftPanel = new PPanel();
        // Transparent, so the tooltip's own background shows through.
        myLeftPanel.setOpaque(false);
        myLeftPanel.setLayout(new BoxLayout(myLeftPanel, BoxLayout.Y_AXIS));
        add(myLeftPanel);

        myRightPanel = new PPanel();
        myRightPanel.setOpaque(false);
        myRightPanel.setLayout(new BoxLayout(myRightPanel, BoxLayout.Y_AXIS));
        add(myRightPanel);
    }

    public void clear()
    {
        myLeftPanel.removeAll();
        myRightPanel.removeAll();
    }

    public void addLine(Object key, Object value)
    {
        // Rows align only by position; each call adds exactly one label per column, keeping both
        // columns the same length.
        PLabel keyLabel = new PLabel(format(key));
        keyLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLeftPanel.add(keyLabel);

        PLabel valueLabel = new PLabel(format(value));
        myRightPanel.add(valueLabel);
    }

    private String format(Object obj)
    {
        // Null or an empty string becomes one space, so no label is given empty text.
        if(obj == null || obj.equals(""))
        {
            obj = " ";
        }
        return obj.toString();
    }
}
