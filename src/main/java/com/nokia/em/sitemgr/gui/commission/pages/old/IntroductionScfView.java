package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokiasiemens.widgets.PPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class can be used to display an introduction view for creating commissioning files.
 * 
 */

public class IntroductionScfView extends IntroductionView
{
    private JCheckBox myTemplateCheck;

    public IntroductionScfView( final IntroductionPage controller )
    {
        super( controller );
        // This view always runs in SCF creation mode.
        myMode = CommissionMode.SCF_CREATION;
    }
    
    
    /** @see IntroductionView#reset() */
    public void reset()
    {
        // The check box must already exist, which createTemplateControls ensures. The check box
        // and the type are cleared together so they stay consistent: unchecked always means
        // MANUAL.
        myTemplateCheck.setSelected( false );
        myCommissionType = CommissionType.MANUAL;
        super.reset();
    }

    /** @see IntroductionView#getDesc() */
    public String getDesc()
    {
        return myBundle.getString( "IntroductionScfView.Desc" );
    }

    /**
     * Returns help message identifier.
     */
    public String getHelpID()
    {
        return "BTS_CreateCommissioningFile_Introduction";
    }

    /**
     * Creates a label for use as a title for the target selecting part of the view.
     * 
     * @return The label.
     */
    protected JLabel createTargetTitle()
    {
        return createTitle( "IntroductionScfView.Target.Title" );
    }

    /**
     * Creates a label for use as a title for the file selecting part of the view.
     * 
     * @return The label.
     */
    protected JLabel createFileTitle()
    {
        return createTitle( "IntroductionScfView.File.Title" );
    }

    /**
     * This view has no title for type selection.
     * 
     * @return null.
     */
    protected JLabel createTypeTitle()
    {
        return null;
    }

    /**
     * Get the string used to show a target
     * 
     * @param inElem
     *            The provided target.
     */
    protected String getTargetText( final CommissionableElement inElem )
    {
        return inElem.getName();
    }

    /**
     * Get the string used to show a target
     * 
     * @param inElems
     *            The provided target.
     */
    protected String getTargetText( final List<CommissionableElement> inElems )
    {
        // The same "all targets" text is used whatever the list holds.
        return myBundle.getString( "IntroductionScfView.Target_All.Text" );
    }

    /**
     * This view has no radiobuttons for type selection.
     * 
     * @return null.
     */
    protected ButtonGroup createTypeGroup()
    {
        return null;
    }

    /**
     * This view has no radiobuttons for type selection.
     * 
     * @return null.
     */
    protected JPanel createTypeControls()
    {
        return null;
    }

    /**
     * This view has no backup button.
     */
    protected JButton createBackupButton()
    {
        return null;
    }
    
    /**
     * Used to get the component for template conrols.
     * 
     * @return The panel to use. This is returned. Override to change this.
     */
    protected JPanel createTemplateControls()
    {
        myTemplateCheck = new JCheckBox();
        myTemplateCheck.setName( "IntroductionScfView.Template.Check" );
        myTemplateCheck.addActionListener( new ActionListener()
            {
                public void actionPerformed( final ActionEvent inE )
                {
                    // The commission type follows the check box: checked gives TEMPLATE, unchecked
                    // gives MANUAL. A status check then runs against the new type.
                    if ( myTemplateCheck.isSelected() )
                    {
                        myCommissionType = CommissionType.TEMPLATE;
                    }
                    else
                    {
                        myCommissionType = CommissionType.MANUAL;
                    }
                    doStatusCheck();
                }
            } );

    
    
        PPanel panel = new PPanel();
        panel.setLayout( new GridBagLayout() );

        GridBagConstraints c = new GridBagConstraints();
         
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        panel.add( myTemplateCheck, c );
        
        // The inherited template controls go on the next row, indented 22 pixels under the check
        // box. The weights let them take the spare space.
        c.gridy += 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 6, 22, 0, 0 );
        c.weighty = 1.0;
        c.weightx = 1.0;
        panel.add( super.createTemplateControls(), c );
        
        return panel;
    }
}
