/*
 * Lays out a panel with the step progress UI in the top row and an elapsed-time row below it. The
 * time row stays hidden until the controller makes it visible. addProgressView rebuilds both rows
 * from a given StepProgressUI and puts a localized caption next to that UI's own time label. init
 * must run first, because it creates both panels.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SendProgressView extends JPanelViewBase {

	protected JPanel myElapsedTimePanel;
	
	protected JPanel myProgressPanel;
	

	public SendProgressView(SendProgressController ctrl) {
		super(ctrl);

		init();
	}	
	
	public void setProgressComponentsVisible(boolean value) {
		myElapsedTimePanel.setVisible(value);		
	}
	
	public void addProgressView(StepProgressUI view) {
		// Clearing both panels lets a repeated call replace their contents instead of duplicating
		// them.
		myProgressPanel.removeAll();
		myElapsedTimePanel.removeAll();
		PLabel timeLabel = new PLabel(I18n.getI18n().getBundle(this.getClass()).getString("SendProgressView.ElapsedTime.Label"));
		timeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		timeLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
		myElapsedTimePanel.add(timeLabel);
		myElapsedTimePanel.add(view.getTimeLabel());				
		
		myProgressPanel.add(view);
	}	
	
	protected void init() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;		
		gbc.weightx = 0;
		gbc.weighty = 0;
		
		myProgressPanel = new JPanel();
		this.add(myProgressPanel, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The time row takes all extra space. The progress row keeps its preferred size, anchored
		// at the top-left.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		myElapsedTimePanel = new JPanel();
		myElapsedTimePanel.setVisible(false);
		
		this.add(myElapsedTimePanel, gbc);		
		
	}
}
