package com.nokia.em.sitemgr.gui.commission.pages.old;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * List cell renderer, sets an object fixed value for the combo box when
 * nothing is selected, so we have string in the combobox not an object.
 * 
 */
public class ComboBoxFileNameRenderer
    extends DefaultListCellRenderer
{

    /**
     * Value shown in the combo box's closed display instead of its selected item.
     */
    private Object myFixedValue;

    /**
     * Constructor.
     * 
     *@param aFixedValue
     *            constant value which is displayed instead of combobox index
     *            when item deselected
     */
    public ComboBoxFileNameRenderer( final Object aFixedValue )
    {
        myFixedValue = aFixedValue;
    }

    /**
     * Renderer implementation. Files are shown by their name, icons by their
     * description.
     * 
     * @param aList
     *            the list of all elements to select from
     * @param aValue
     *            the actual value
     * @param index
     *            the index of the value in the list
     * @param isSelected
     *            information if the value is selected or not
     * @param cellHasFocus
     *            information if the cell has the focus
     * @return the default list cell as an awt component
     */
    @Override
    public Component getListCellRendererComponent( final JList aList,
                                                   final Object aValue,
                                                   final int index,
                                                   final boolean isSelected,
                                                   final boolean cellHasFocus )
    {
        // if index smaller than zero then "set as fixed value"
        Object value = aValue;
        // JComboBox renders its closed display with index -1, so the fixed value always replaces
        // the current selection there. List rows keep their own values.
        if ( index < 0 )
        {
            value = myFixedValue;
        }
        // Files show only their name, without the directory.
        if ( value instanceof File )
        {
            return super.getListCellRendererComponent( aList,
                                                       ( (File)value ).getName(),
                                                       index,
                                                       isSelected,
                                                       cellHasFocus );
        }
        if ( value instanceof ImageIcon )
        {
            final ImageIcon icon = (ImageIcon)value;
            // The default component's text is overwritten below by the icon's description, and the
            // icon is set.
            final JLabel result = (JLabel)super.getListCellRendererComponent( aList,
                                                                              value,
                                                                              index,
                                                                              isSelected,
                                                                              cellHasFocus );
            result.setIcon( icon );
            result.setText( icon.getDescription() );
            return result;
        }
        // Any other value, null included, gets the default rendering.
        return super.getListCellRendererComponent( aList,
                                                   value,
                                                   index,
                                                   isSelected,
                                                   cellHasFocus );
    }

}
