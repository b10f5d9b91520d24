/*
 * Panel that builds a template tip as a two-column grid: addLine adds a label and its value on one
 * row, addTitle puts a title on its own row framed by 6 px spacers, and clear empties the panel
 * for reuse.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;

import javax.swing.Box;

import net.miginfocom.swing.MigLayout;

/**
 * Tool tip which can display information for a given template
 */
public class TemplateToolTip extends PPanel
{

    public TemplateToolTip()
    {
        // "wrap 2" starts a new row after every two components, so each addLine pair fills exactly
        // one row, with a 2 px gap between rows.
        setLayout(new MigLayout("insets 12 12 12 12,wrap 2", "", "[]2[]"));
    }

    public void clear()
    {
        removeAll();
    }

    public void addLine(Object label, Object value)
    {
        PLabel titleLabel = PLabel.createTipLabel(format(label));
        PLabel valueLabel = PLabel.createTipText(format(value));
        add(titleLabel, "top");
        add(valueLabel, "top");
    }

    public void addTitle(Object label)
    {
        PLabel titleLabel = PLabel.createTipLabel(format(label));
        // A spacer goes before the title only when the panel already has content, so a leading
        // title starts at the top edge.
        if (getComponents().length > 0) {
            add(Box.createRigidArea(new Dimension(
                0, 6)), "wrap");
        }
        add(titleLabel, "wrap");
        add(Box.createRigidArea(new Dimension(
            0, 6)), "wrap");
    }

    private String format(Object value)
    {
        // Null or empty values become a single space so the label still takes up a line.
        if (value == null || "".equals(value.toString())) {
            return " ";
        }
        else {
            return value.toString();
        }
    }

}
