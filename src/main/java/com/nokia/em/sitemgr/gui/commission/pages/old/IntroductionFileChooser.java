/*
 * A file chooser limited to XML and zip files whose side accessory shows the details of a selected
 * file, or an error message in their place. The caller passes already parsed ScfInformation to
 * setFileInfo. That method checks the file and its entries, then either fills a grid of titles and
 * key/value rows or swaps in a message label and disables approval. approveSelection proceeds only
 * after setFileInfo has marked the file valid. The shared myConstraints carries the current grid
 * row between the row helpers, and clearDetailsPanel resets it.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.ScfEntry;
import com.nokia.em.sitemgr.services.commission.old.ScfInformation;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IntroductionFileChooser extends AccessoryFileChooser {

	private final static String ZIP_FILE_TYPE = "zip";
	private final static String XML_FILE_TYPE = "XML";
	private static String RADIO_NAME = "Radio Network Configuration";
	/**
	 * Character count after which createNoFileForMessage turns the next space into a line break.
	 */
	private static int ERROR_LINE_LENGTH = 23;
	
	private final ResourceBundle myBundle;

	private final JLabel myMessageLabel;
	private final PPanel myDetailsPanel;
	private GridBagConstraints myConstraints = new GridBagConstraints();
	private final PPanel myAccessoryPanel;
	private ScfInformation mySelectedFileSCFInfo;
	/**
	 * Set true only when every check in setFileInfo passes; reset to false at the start of each
	 * call.
	 */
	private boolean myValid;
	

	public IntroductionFileChooser(String initialDirectory) {
		super();

		// Any edit to the file name re-enables the approve button, even after a rejected file, but
		// approveSelection still checks myValid.
		myFilenameField.getDocument().addDocumentListener(new FileNameHandler());

		myBundle = I18n.getI18n().getBundle(getClass());
		myMessageLabel = new JLabel();
		myMessageLabel.setHorizontalAlignment(JLabel.CENTER);
		setDialogTitle(myBundle.getString("IntroductionFileChooser.Title"));
		addChoosableFileFilter(new PFileFilter(new String[] { XML_FILE_TYPE, ZIP_FILE_TYPE},
										      myBundle.getString("IntroductionFileChooser.FileDesc")));
		// With the accept-all filter removed, only the XML/zip filter is offered.
		setAcceptAllFileFilterUsed(false);
		setCurrentDirectory(new File(initialDirectory));

		// Set up the accessory.
		myAccessoryPanel = new PPanel(new BorderLayout());
		PLabel lb = new PLabel(myBundle.getString("IntroductionFileChooser.Accessory.Title"));
		lb.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		lb.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		myAccessoryPanel.add(lb, BorderLayout.NORTH);
		myDetailsPanel = new PPanel();
		myDetailsPanel.setLayout(new GridBagLayout());
		myDetailsPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
		clearDetailsPanel();
		JScrollPane scrollPane = new JScrollPane(myDetailsPanel);
		myAccessoryPanel.add(scrollPane, BorderLayout.CENTER);
		myAccessoryPanel.setBorder(new EmptyBorder(0, 12, 0, 12));
		myAccessoryPanel.setPreferredSize(new Dimension(350, 250));
		setAccessory(myAccessoryPanel);
	}
	
	public ScfInformation getSelectedFileSCFInfo() {
		return mySelectedFileSCFInfo;
	}

	/**
	 * While the file is not valid, approving silently does nothing and the dialog stays open.
	 */
	@Override
	public void approveSelection() {
		if (myValid) {
			super.approveSelection();
		}
	}

	/**
	 * Show the relevant details for a selected file.
	 * 
	 * @param scfInfo
	 *            - if null then this is an invalid file.
	 */
	public void setFileInfo(ScfInformation scfInfo) {
		// Puts the details panel back as the accessory in case an earlier message label replaced
		// it.
		clearDetailsPanel();
		setAccessory(myAccessoryPanel);
		repaint();

		myValid = false;

		// Stored even when null or rejected, so the getter always returns what the last call
		// passed in.
		mySelectedFileSCFInfo = scfInfo;

		
		if (getSelectedFile() == null) { 
			// There is no selected file. 
			return;
		}

		if (!checkOpenFile(getSelectedFile())) {
		    showInvalidOpenFileMessage();
		    setApproveButtonEnabled(false); // We disable the OK button unconditionally
		    return;
        }

		if (scfInfo == null) {
			showInvalidFileMessage(myBundle.getString("IntroductionFileChooser.Error"));
			setApproveButtonEnabled(false); // We disable the OK button unconditionally
			return;
		}
		// Interrupted processing disables approval but leaves the emptied details panel showing,
		// with no new message.
		if (scfInfo.isProcessingInterrupted() == true) {
			// this error is already known, do nothing
			setApproveButtonEnabled(false);
			return;
		}
		
		if (!CommissionUtils.canAtLeastOneBeUsed(scfInfo)) {
			showInvalidFileMessage(createNoFileForMessage(scfInfo.getEntries()));
			setApproveButtonEnabled(false); // We disable the OK button unconditionally
			return;
		}
		myValid = true;

		// If we are valid then check the values we display
		for (ScfEntry entry : scfInfo.getEntries()) {
			final Map info = entry.getInfo();
			if (info != null) {
				if (RADIO_NAME.equals(entry.getElementName())) {
					addTitletoDetailsPanel(entry.getElementName() + " "
							+ myBundle.getString("IntroductionFileChooser.File"));
				}
				else {
					addTitletoDetailsPanel(entry.getElementName() + " "
							+ myBundle.getString("IntroductionFileChooser.Commissioning.File"));
				}
				for (Object key : info.keySet()) {
					addRowToDetailsPanel(key, info.get(key));
				}
			}
		}

		// The following code is for pushing everything up to the top.
		myConstraints.weighty = 1.0;
		// The filler's vertical weight of 1.0 takes the spare height below the last row, keeping
		// the rows at the top.
		myDetailsPanel.add(new JLabel(""), myConstraints);

		setAccessory(myAccessoryPanel);

		revalidate();
		repaint();
	}

	private String createNoFileForMessage(List<ScfEntry> entries) {
		StringBuilder entriesString = new StringBuilder();
		for (ScfEntry entry : entries) {
			// For entries A, B, C this yields "A", then the list separator and " B", then the
			// final separator and " C". Each name except the radio configuration is followed by
			// the commissioning word.
			if (entries.indexOf(entry) == 0) {
				// first entry
				entriesString.append(entry.getElementName());
			}
			else if (entries.indexOf(entry) == entries.size() - 1) {
				// last element in list
				entriesString.append(" " + myBundle.getString("List.final.exclusiveSeparator") + " ");
				entriesString.append(entry.getElementName());
			}
			else {
				entriesString.append(myBundle.getString("List.separator") + " ");
				entriesString.append(entry.getElementName());
			}
			if (RADIO_NAME.equals(entry.getElementName()) == false) {
				// every entry other than the radio network configuration is a commissioning file
				entriesString.append(" " + myBundle.getString("IntroductionFileChooser.Commissioning"));
			}
		}
		// For a 40-character list whose first space at or after index 23 is at 27, that space
		// becomes a newline; at most one break is inserted.
		if (entriesString.length() > ERROR_LINE_LENGTH) {
			int breakIndex = entriesString.indexOf(" ", ERROR_LINE_LENGTH);
			if (breakIndex != -1) {
				entriesString.replace(breakIndex, breakIndex + 1, "\n");
			}
		}
		return MessageFormat.format(myBundle.getString("IntroductionFileChooser.NotAFileFor"),
				entriesString.toString());
	}

	protected void showInvalidFileMessage(String text) { 
		myMessageLabel.setText(text);
		myMessageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
		// The message label takes the current accessory's preferred size, so swapping it in keeps
		// the dialog the same size.
		myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
		setAccessory(myMessageLabel);
		revalidate();
		repaint();
	}



	protected String replaceNull(Object label) {
		// Null or an empty String becomes one space; any other object is shown through its
		// toString.
		if ((label == null)||label.equals("")) {
			label = " ";
		}
		return label.toString();
	}

	private void addTitletoDetailsPanel(String name) {
		PLabel nameTitle = new PLabel(replaceNull(name));
		nameTitle.setLabelType(ClientProperties.LABEL_TITLE);
		myConstraints.weightx = 0.0;
		myConstraints.gridx = 0;
		// A title spans both the label and value columns.
		myConstraints.gridwidth = 2;
		myConstraints.insets = new Insets(6, 6, 3, 0);
		myDetailsPanel.add(nameTitle, myConstraints);
		// Advances the shared row so the next title or row goes below this one.
		myConstraints.gridy++;
	}

	private void addRowToDetailsPanel(Object label, Object value) {
		PLabel nameLabel = new PLabel(replaceNull(label));
		nameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myConstraints.weightx = 0.0;
		myConstraints.gridx = 0;
		myConstraints.gridwidth = 1;
		myConstraints.insets = new Insets(3, 24, 3, 0);
		myDetailsPanel.add(nameLabel, myConstraints);
		// The value column gets all the extra width, since the label column has weight 0.
		myConstraints.weightx = 1.0;
		myConstraints.gridx++;
		myConstraints.insets = new Insets(3, 6, 3, 0);
		PLabel valueLabel = new PLabel(replaceNull(value));
		myDetailsPanel.add(valueLabel, myConstraints);
		myConstraints.gridy++;
	}

	private void clearDetailsPanel() {
		myDetailsPanel.removeAll();
		// A fresh object also resets the row to 0 and clears the vertical weight left by the
		// filler label.
		myConstraints = new GridBagConstraints();
		myConstraints.insets = new Insets(3, 6, 3, 0);
		myConstraints.gridx = 0;
		myConstraints.gridy = 0;
		myConstraints.gridwidth = 1;
		myConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
	}	
	
	/**
	 * Every kind of edit to the file name field enables the approve button.
	 */
	protected class FileNameHandler implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			setApproveButtonEnabled(true);
		}
		
		public void removeUpdate(DocumentEvent e) {
	   		setApproveButtonEnabled(true);
		}
		
		public void changedUpdate(DocumentEvent e) {
	   		setApproveButtonEnabled(true);
		}
	}
}
