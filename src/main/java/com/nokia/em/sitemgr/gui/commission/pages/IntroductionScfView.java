package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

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
import javax.swing.SwingConstants;

/**
 * Introduction view used when creating a commissioning file, with a checkbox
 * for creating a template commissioning file.
 */
public class IntroductionScfView extends IntroductionView {

    private JCheckBox myTemplateCheck;
    
    private PLabel myInfoLabel; 
    
    /**
     * Constructor
     * 
     * @param ctrl the IntroductionPage controller
     */
    public IntroductionScfView(IntroductionPage ctrl) {
        super(ctrl);
        // Assigned after super(ctrl) returns, so anything the base constructor runs still sees the
        // base class's mode, not SCF_CREATION.
        myMode = CommissionMode.SCF_CREATION;
    }

    /**
     * @see IntroductionView#reset()
     */    
    @Override
    public void reset() {
    	// myTemplateCheck is only assigned in createTemplateControls, so that must have run before
    	// reset. Checkbox and type go back to MANUAL before super.reset(), so the base reset runs
    	// with the default type.
    	myTemplateCheck.setSelected(false);
        myCommissionType = CommissionType.MANUAL;
        super.reset();
    }
    
    /**
     * Returns the text that describes the page.
     * 
     * @return the description text.
     */
    @Override
    public String getDesc() {
    	return myBundle.getString("IntroductionScfView.Desc");
    }
    
    /**
     * Returns online help Id for this dialog. Id is used by online Help
     * to locate the correct place to the help.html help target file.
     * 
     * @return the help Id for this dialog.
     */
    @Override
    public String getHelpID() {
        return "BTS_CreateCommissioningFile_Introduction";
    }    
    
    /**
     * Create title for targets
     */
    @Override
    protected JLabel createTargetTitle() {
        return createTitle("IntroductionScfView.Target.Title");
    }
    
    /**
     * Create title for commission file
     */
    @Override
    protected JLabel createFileTitle() {
        return createTitle("IntroductionScfView.File.Title");
    }
   
    /**
     * No commission type title in SCF creation mode.
     */
    @Override
    protected JLabel createTypeTitle(){
        return null;
    }
    
    /**
     * Get text for the target.
     * 
     * @param target target that the text is needed for.
     */
    @Override
    protected String getTargetText(CommissionableElement target){
        return target.getName();
    }
    
    /**
     * Get text for the group of targets (e.g. all site)
     * 
     * @param targets group of targets that the text is needed for
     */
    @Override
    protected String getTargetText(List<CommissionableElement> targets) {
        // The text is the same "all" text whatever the list holds, including an empty list.
        return myBundle.getString("IntroductionScfView.Target_All.Text");
    }
    
    /**
     * No commission type button group in SCF creation mode.
     */
    @Override
    protected ButtonGroup createTypeGroup(){
        return null;
    }
    
    /**
     * No commission type control panel in SCF creation mode.
     */
    @Override
    protected JPanel createTypeControls() {
        return null;
    }
    
    /**
     * SCF creation doesn't trigger mandatory commissioning necessarily. 
     * 
     */
    @Override
    protected boolean isMandatoryToCommission(List<CommissionableElement> targets) {
        return false;
    }
    
    /**
     * All targets are available for SCF creation. 
     * 
     */    
    @Override
    protected boolean areTargetsAvailable(List<CommissionableElement> targets){
        return true;
    }
    
    /**
     * Don't create backup button in SCF creation.
     */
    @Override
    protected JButton createBackupButton(){
        return null;
    }
    
    /**
     * Creates the control panel for template commissioning when creating SCF
     */
    @Override
    protected JPanel createTemplateControls() {
        myTemplateCheck = new JCheckBox();
        myTemplateCheck.setName("IntroductionScfView.Template.Check");
        // Ticking the box selects TEMPLATE. Unticking goes back to MANUAL and closes all message
        // balloons. Either way doStatusCheck runs after the type is set, so the check sees the new
        // type.
        myTemplateCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (myTemplateCheck.isSelected()) {
                    myCommissionType = CommissionType.TEMPLATE;
                }
                else {
                    myCommissionType = CommissionType.MANUAL;
                    CommissionMessageFactory.closeAllBalloons();
                }
                doStatusCheck();
            }

        });
        PPanel templatePanel = new PPanel();
        templatePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
   
        // LTE macro puts an info label in row 0 and the checkbox in row 1. Other products put the
        // checkbox alone in row 0.
        if(ProductInfo.isLTEMacro())
        {
        	myInfoLabel = PLabel.createSystemText(myBundle.getString("IntroductionView.Template.WrongUsageTitle"));
        	myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        	myInfoLabel.setIcon(myBundle.getImageIcon("Info16_Icon"));
        	myInfoLabel.setVerticalTextPosition(SwingConstants.TOP);
        	// Automatic tooltips are turned off for this label only.
        	myInfoLabel.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.FALSE);
        	myInfoLabel.setEnabled(true);
        	
        	templatePanel.add(myInfoLabel, gbc);
        	gbc.gridy++;
        	// gridx drops from 0 to -1, which is the value of GridBagConstraints.RELATIVE. The
        	// checkbox is therefore placed relative to the previous component rather than in
        	// column 0.
        	gbc.gridx--;
        	gbc.insets = new Insets(3, 0, 0, 12);
        	templatePanel.add(myTemplateCheck, gbc);
        }
        else
        {
        	templatePanel.add(myTemplateCheck, gbc);
        }
        // The base template controls go one row below the checkbox: row 1 normally, row 2 for LTE
        // macro. The left inset of 22 indents them under the checkbox. The weights let them take
        // the spare space.
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(6, 22, 0, 0);
        gbc.weighty = 1d;
        gbc.weightx = 1d;
        templatePanel.add(super.createTemplateControls(), gbc);

        return templatePanel;
    }

    /**
     * Never disables BTS commissioning in SCF creation mode.
     */
    @Override
    protected boolean isNeedDisableBTSCommission(List<CommissionableElement> elements) {
        return false;
    }
}
