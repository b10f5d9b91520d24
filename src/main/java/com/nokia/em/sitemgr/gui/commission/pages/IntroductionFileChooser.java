/*
 * Extends a file chooser so that, while the user picks an XML or zip commissioning file, a pane
 * beside the file list shows either the file's details or why the file cannot be used. The caller
 * passes an ScfInformation for the selected file to setFileInfo. That method resets the details
 * panel and the myValid flag. It then either fills the panel with key-value rows for each usable
 * entry, or adds one validation message and disables the approve button. All panel rows share one
 * GridBagConstraints whose gridy advances per row and is reset by clearDetailsPanel.
 * approveSelection only proceeds after setFileInfo has judged the information usable.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.gui.BTSTargetElement;
import com.nokia.em.sitemgr.gui.ScfValidityResult;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * IntroductionFileChooser shows file chooser previews with additional information about the file.
 */
public class IntroductionFileChooser extends AccessoryFileChooser {

    /**
     * Extensions given to the chooser's only file filter; with the accept-all filter turned off,
     * these are the only types offered.
     */
    private static final String ZIP_FILE_TYPE = "zip";
    private static final String XML_FILE_TYPE = "XML";

    /**
     * Compared exactly against each entry's name in handleInvalidResult to pick the BTS and TRS
     * entries, and also passed as message arguments.
     */
    private static final String BTS_TARGET = BTSTargetElement.BTS_TARGET.getElementName();
    private static final String TRS_TARGET = BTSTargetElement.TRS_TARGET.getElementName();

    /**
     * Declaration order sets the sort rank used in setFileInfo: a name containing TRS ranks 0 and
     * one containing BTS ranks 1, so TRS entries sort first.
     */
    private enum ElementOrder {
        TRS, BTS
    };

    /**
     * Entry name that gets the plain file title instead of a commissioning-file title in
     * showUsableScfDetail; it is matched with equals, so case and spacing must be exact.
     */
    private static String RADIO_NAME = "Radio Network Configuration";

    private final ResourceBundle myBundle;

    /**
     * Main label.
     */
    private final JLabel myMessageLabel;

    /**
     * Main panel details panel.
     */
    private final PPanel myDetailsPanel;

    /**
     * Contraints for details panel.
     */
    private GridBagConstraints myConstraints = new GridBagConstraints();

    /**
     * Main panel.
     */
    private final PPanel myAccessoryPanel;

    /**
     * Last value passed to setFileInfo, kept even when null or unusable, and returned as is by
     * getSelectedFileSCFInfo.
     */
    private ScfInformation mySelectedFileSCFInfo;

    /**
     * True only after showUsableScfDetail has run for the current information; every setFileInfo
     * call that is not skipped first resets it to false, and approveSelection checks it.
     */
    private boolean myValid;
    
    /**
     * One-shot flag: set when the selected file cannot be opened, it makes the next setFileInfo
     * call return without changes and then clears itself.
     */
    private boolean myAutoClearFileFlag;

    /**
     * Constructor.
     *
     * @param initDir Initial directory.
     */
    public IntroductionFileChooser(String initDir) {
        super();

        // Any edit of the name field re-enables the approve button, even after a validation
        // failure disabled it; approval itself still depends on myValid.
        myFilenameField.getDocument().addDocumentListener(new FileNameHandler());

        // The bundle is looked up for this class and must be fetched before any of the getString
        // calls below.
        myBundle = I18n.getI18n().getBundle(this.getClass());
        myMessageLabel = new JLabel();
        myMessageLabel.setHorizontalAlignment(JLabel.CENTER);;

        setDialogTitle(myBundle.getString("IntroductionFileChooser.Title"));
        PFileFilter filter = new PFileFilter(new String[] { XML_FILE_TYPE, ZIP_FILE_TYPE }, myBundle.getString("IntroductionFileChooser.FileDesc"));
        addChoosableFileFilter(filter);
        setAcceptAllFileFilterUsed(false);
        setCurrentDirectory(new File(initDir));

        myAccessoryPanel = new PPanel(new BorderLayout());
        PLabel title = new PLabel(myBundle.getString("IntroductionFileChooser.Accessory.Title"));
        title.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        title.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
        myAccessoryPanel.add(title, BorderLayout.NORTH);

        myDetailsPanel = new PPanel();
        myDetailsPanel.setLayout(new GridBagLayout());
        myDetailsPanel.setBackground(Color.white);
        // Gives the shared constraints their starting insets and anchor before any row is added.
        clearDetailsPanel();

        myAccessoryPanel.add(new JScrollPane(myDetailsPanel), BorderLayout.CENTER);
        myAccessoryPanel.setBorder(new EmptyBorder(0, 0, 0, 18));
        myAccessoryPanel.setPreferredSize(new Dimension(350, 250));
        setAccessory(myAccessoryPanel);
    }
    
    public ScfInformation getSelectedFileSCFInfo() {
        return mySelectedFileSCFInfo;
    }

    /**
     * Approves the selection only when the selected file is valid.
     */
    @Override
    public void approveSelection() {
        // Clicking approve while the information is unusable or not yet checked does nothing, and
        // the dialog stays open.
        if (myValid) {
            super.approveSelection();
        }
    }

    /**
     * Shows the details or the validation result of the selected file.
     *
     * @param scfInformation Information read from the selected file.
     */
    public void setFileInfo(ScfInformation scfInformation) {    	
    	// Example: after an unopenable file sets the flag, the next call only resets the flag and
    	// returns, so the failure message stays visible; the call after that runs normally.
    	if(myAutoClearFileFlag){
    		myAutoClearFileFlag = false;
    		return ;
    	}
    	
        clearDetailsPanel();
        // Puts the panel back as accessory in case showInvalidFileMessage swapped in the message
        // label on an earlier call.
        setAccessory(myAccessoryPanel);
        repaint();
        myValid = false;
        mySelectedFileSCFInfo = scfInformation;
        
        // With no selected file the panel stays empty, myValid stays false and the approve button
        // is left unchanged.
        if (getSelectedFile() == null) {
            return;
        }

        // We have a selected file but it is not possible to open it.
        if (!checkOpenFile(getSelectedFile())) {
        	String message = String.format("%s.\n\n%s",
                    myBundle.getString("CommissionMessageFactory.FileOpeningFailed.Title"),
                    myBundle.getString("CommissionMessageFactory.FileOpeningFailed.Text"));
        	addValidateDetailsPanel(message);
        	// Set before setSelectedFile(null) so the next setFileInfo call leaves this message in
        	// place instead of clearing it.
        	myAutoClearFileFlag = true;
        	setSelectedFile(null);
        	setApproveButtonEnabled(false);        	
            
            return;
        }

        // No information available for the file.
        if (scfInformation == null) {
            // Null information replaces the whole accessory with a message label rather than
            // adding a row to the details panel.
            showInvalidFileMessage(myBundle.getString("IntroductionFileChooser.Error"));
            setApproveButtonEnabled(false);
            return;
        }

        // An interrupted read shows nothing and only disables approval.
        if(scfInformation.isProcessingInterrupted()) {
            setApproveButtonEnabled(false);
            return;
        }

        //checking if data contains usable file
        if (CommissionUtils.isScfInformationValid(scfInformation)) {
            // This is the only path that sets myValid; the approve button is left as it is.
            showUsableScfDetail(scfInformation);
            return;
        }
        // Known BTS/TRS outcomes produce their own message here; only an OTHER result goes on to
        // the per-entry check below.
        if (handleInvalidResult(scfInformation)) {
            return;
        }

        String message = null;

        List<ScfEntry> entries = scfInformation.getEntries();

        Collections.sort(entries,new Comparator<ScfEntry>(){
            public int compare(ScfEntry o1, ScfEntry o2) {
                int o1index = 0;
                int o2index = 0;

                for (ElementOrder element : ElementOrder.values()) {
                    if (o1.getElementName().toUpperCase().contains(element.name())) {
                        o1index = element.ordinal();
                    }

                    if (o2.getElementName().toUpperCase().contains(element.name())) {
                        o2index = element.ordinal();
                    }
                }

                // The ranks are 0 or 1, so the subtraction cannot overflow. Example: "BTS A"
                // against "TRS B" gives 1 - 0 = 1, so the BTS entry sorts later; a name containing
                // both words ranks as BTS because BTS is checked last.
                return o1index - o2index;
             }
        });

        // The first entry whose validity is not one of the three states shown as usable chooses
        // the message, and the method stops there, so later entries are not reported.
        for (ScfEntry entry : scfInformation.getEntries()) {
            if (!ScfValidity.VALID.equals(entry.getValidity()) &&
                !ScfValidity.CONTENT_INCORRECT.equals(entry.getValidity()) &&
                !ScfValidity.VERSION_INCORRECT.equals(entry.getValidity())) {
                if (ScfValidity.FILE_OPENING_FAILED.equals(entry.getValidity())) {
                    message = String.format("%s.\n\n%s",
                                myBundle.getString("CommissionMessageFactory.FileOpeningFailed.Title"),
                                myBundle.getString("CommissionMessageFactory.FileOpeningFailed.Text"));
                } else if (ScfValidity.INCORRECT_FORMAT.equals(entry.getValidity())) {
                    message = createIncorrectFormatMessage(entry);
                } else if (ScfValidity.VERSION_UNSUPPORTED.equals(entry.getValidity())) {
                    message = createVersionUnsupportedMessage(entry);
                } else if (ScfValidity.SPARE_STATE_INCORRECT.equals(entry.getValidity())) {
                	message = createSpareStateIncorrectMessage();
                } else if (ScfValidity.ERROR.equals(entry.getValidity())) {
                	message = createErrorMessage();
                }

                addValidateDetailsPanel(message);
                setApproveButtonEnabled(false);
                return;
            }
        }
    }
    
    /**
     * Finds the BTS and TRS entries by exact name. Either one can fall back to an empty-named
     * VALID placeholder when missing, and ScfValidityResult classifies the pair. Returns true when
     * a message was shown and approval disabled, and false for OTHER, so setFileInfo keeps
     * checking.
     */
    private boolean handleInvalidResult(ScfInformation scfInformation) {
        ScfEntry btsEntry = new ScfEntry("", ScfValidity.VALID, null);
        ScfEntry trsEntry = new ScfEntry("", ScfValidity.VALID, null);
        String message = null;
        boolean handled = true;

        for (ScfEntry entry : scfInformation.getEntries()) {
            if (entry.getElementName().equals(BTS_TARGET)) {
                btsEntry = entry;
            }

            if (entry.getElementName().equals(TRS_TARGET)) {
                trsEntry = entry;
            }
        }

        switch (ScfValidityResult.getvalidateResult(scfInformation, btsEntry, trsEntry)) {
            case BOTH_INVALID:
                // For BOTH_INVALID every entry name is joined into one target text, and the first
                // entry supplies the file name or any customized message.
                List<String> elementNames = new ArrayList<String>();
                for (ScfEntry entry : scfInformation.getEntries()) {
                    elementNames.add(entry.getElementName());
                }
                String target = CommissionUtils.formatListToText(elementNames, false);
                message = createIncorrectFileMessage(scfInformation.getEntries().get(0), target);
                break;
            // Mismatch messages name the element the entry was chosen for, then the element the
            // file actually fits, in that argument order.
            case TRS_SCF_FOR_BTS:
                message = createIncorrectTargetMessage(btsEntry, BTS_TARGET, TRS_TARGET);
                break;
            case BTS_INVALID:
                message = createIncorrectFileMessage(btsEntry, BTS_TARGET);
                break;
            case BTS_SCF_FOR_TRS:
                message = createIncorrectTargetMessage(trsEntry, TRS_TARGET, BTS_TARGET);
                break;
            case TRS_INVALID:
                message = createIncorrectFileMessage(trsEntry, TRS_TARGET);
                break;
            case BTS_INVALID_TRS_VERSION_UNSUPPORTED:
                message = createVersionUnsupportedMessage(trsEntry);
                break;
            case TRS_INVALID_BTS_VERSION_UNSUPPORTED:
                message = createVersionUnsupportedMessage(btsEntry);
                break;
            case BOTH_VERSION_UNSUPPORTED:
                message = createBothVersionUnsupportedMessage(btsEntry);
                break;
            case SPARE_STATE_INCORRECT:
            	message = createSpareStateIncorrectMessage();
            	break;
            // OTHER clears handled, so this method shows nothing and leaves the approve button as
            // it is.
            case OTHER:
            	handled = false;
            default:
        }

        if (handled) {
            addValidateDetailsPanel(message);
            setApproveButtonEnabled(false);
        }

        return handled;
    }

    /**
     * Arguments are {0} the chosen target, {1} the original file name or empty text, and {2} the
     * real target; the shared ending text is appended after formatting.
     */
    private String createIncorrectTargetMessage(ScfEntry entry, String selectedTarget, String realTarget) {

    	Object[] keys = {selectedTarget,
        			(entry.getOriginalFle() == null) ? "" : entry.getOriginalFle().getName(),
        			realTarget};

    	StringBuilder messagebody = new StringBuilder(MessageFormat.format(
    			myBundle.getString(myBundle.getString("CommissionMessageFactory.IncorrectTargetFile.Text")), keys));

        return messagebody.append(myBundle.getString("CommissionMessageFactory.IncorrectFileEnd.Text")).toString();
    }

    private String createIncorrectFileMessage(ScfEntry entry, String selectedTarget) {

    	// An entry-specific message for INVALID replaces the default formatted text; the common
    	// ending is appended in both cases.
    	String customizedMessage = entry.getCustomizedMessage(ScfValidity.INVALID);
    	StringBuilder messagebody;
    	if (customizedMessage != null) { // customized message case
    		messagebody = new StringBuilder(customizedMessage);
    	} else { // default message case
	    	Object[] keys = {selectedTarget,
        			(entry.getOriginalFle() == null) ? "" : entry.getOriginalFle().getName()};

	    	messagebody = new StringBuilder(MessageFormat.format(
	    			myBundle.getString(myBundle.getString("CommissionMessageFactory.IncorrectFile.Text")), keys));
    	}

        return messagebody.append(myBundle.getString("CommissionMessageFactory.IncorrectFileEnd.Text")).toString();
    }

    private String createIncorrectFormatMessage(ScfEntry entry) {

    	// A missing original file gives empty text for {0} instead of dereferencing null.
    	Object[] keys = {
                (entry.getOriginalFle() == null) ? "" : entry.getOriginalFle().getName()};

        return MessageFormat.format(myBundle.getString("CommissionMessageFactory.IncorrectFormat.Text"), keys);
    }

    private String createVersionUnsupportedMessage(ScfEntry entry) {

        // Fills {0} with the element name, {1} with the template version and {2} with the mediator
        // version of the given entry.
        Object[] keys = {entry.getElementName(), entry.getTemplateVersion(), entry.getMediatorVersion()};
        return MessageFormat.format(myBundle.getString("CommissionMessageFactory.VersionUnsupportedForElement.Text"), keys);
    }

    private String createSpareStateIncorrectMessage() {

        // The single argument is the frozen version list from ProductInfo, formatted by
        // MessageFormat's default rules for its type.
        Object[] keys = {ProductInfo.getAllFrozenVersions()};
        return MessageFormat.format(myBundle.getString("CommissionMessageFactory.SpareStateIncorrect.Text"), keys);
    }
    
    private String createErrorMessage(){
    	// An empty string fills {0}, so the message names no file.
    	Object[] keys = {""};
        return MessageFormat.format(myBundle.getString("CommissionMessageFactory.CannotOpenFile.Text"), keys);
    }

    private String createBothVersionUnsupportedMessage(ScfEntry btsEntry) {

        // Only the BTS entry's versions are used, and they stand for both elements.
        Object[] keys = {btsEntry.getTemplateVersion(), btsEntry.getMediatorVersion()};
        return MessageFormat.format(myBundle.getString("CommissionMessageFactory.VersionUnsupportedForBoth.Text"), keys);
    }

    private void showUsableScfDetail(ScfInformation scfInformation) {
        // Marks the selection approvable before building rows. Each entry with non-null info and a
        // usable validity gets a title row, then one row per map entry in the map's iteration
        // order; other entries are left out.
        myValid = true;

        for (ScfEntry entry : scfInformation.getEntries()) {
            Map<?, ?> infoMap = entry.getInfo();
            if (infoMap != null && (ScfValidity.VALID.equals(entry.getValidity()) || ScfValidity.CONTENT_INCORRECT.equals(entry.getValidity()) ||
                ScfValidity.VERSION_INCORRECT.equals(entry.getValidity()))) {
                // The title suffix is chosen in order: the radio entry gets the plain file label,
                // delta data gets the changes-only label, and anything else gets the full
                // commissioning label.
                if (RADIO_NAME.equals(entry.getElementName())) {
                addTitletoDetailsPanel(entry.getElementName() + " " +
                    myBundle.getString("IntroductionFileChooser.File"));
                } else if (entry.isDeltaData()) {
                    addTitletoDetailsPanel(entry.getElementName() + " " +
                        myBundle.getString("IntroductionFileChooser.Commissioning.File.Only.Changes"));
                } else {
                    addTitletoDetailsPanel(entry.getElementName() + " " +
                        myBundle.getString("IntroductionFileChooser.Commissioning.File"));
                }
                Iterator<?> iter = infoMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) iter.next();
                    addRowToDetailsPanel(mapEntry.getKey(), mapEntry.getValue());
                }
            }
        }
    }

    /**
     * Sets message text instead of the accessory.
     *
     * @param message Message text
     */
    protected void showInvalidFileMessage(String message) {
        myMessageLabel.setText(message);
        myMessageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        // Uses the size of the accessory currently set, so the message takes the same space as the
        // panel it replaces.
        myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
        setAccessory(myMessageLabel);
        revalidate();
        repaint();
    }

    /**
     * Replaces field with space if null or empty.
     *
     * @param object Object to convert to string.
     * @return string representation or space
     */
    protected String replaceNull(Object object) {
        // Example: null or "" gives " ", while 0 gives "0"; only an empty String, not another
        // empty object, matches the equals check.
        return object == null || "".equals(object) ? " " : object.toString();
    }

    /**
     * Appends the title to details panel.
     *
     * @param title  Title string
     */
    private void addTitletoDetailsPanel(String title) {
        PLabel nameLabel = new PLabel(replaceNull(title));
        nameLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // The title spans both columns, and gridy then moves down so the next row starts beneath
        // it.
        myConstraints.weightx = 0.0;
        myConstraints.gridx = 0;
        myConstraints.gridwidth = 2;
        myConstraints.insets = new Insets(6, 6, 3, 0);
        myDetailsPanel.add(nameLabel, myConstraints);
        myConstraints.gridy++;
    }

    /**
     * Append key-value pair to details panel.
     *
     * @param name  Key string
     * @param value Value string
     */
    private void addRowToDetailsPanel(Object name, Object value) {
        PLabel nameLabel = new PLabel(replaceNull(name));
        nameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The key column does not grow; the value gets weightx 1.0 so it takes any extra width.
        myConstraints.weightx = 0.0;
        myConstraints.gridx = 0;
        myConstraints.gridwidth = 1;
        myConstraints.insets = new Insets(3, 24, 3, 0);
        myDetailsPanel.add(nameLabel, myConstraints);

        myConstraints.weightx = 1.0;
        // gridx becomes 1 for the value and is set back to 0 at the start of the next title or
        // row.
        myConstraints.gridx++;
        myConstraints.insets = new Insets(3, 6, 3, 6);
        myDetailsPanel.add(PLabel.createValueText(replaceNull(value)), myConstraints);

        myConstraints.gridy++;
    }

    /**
     * Append string to details panel.
     *
     * @param detail  string
     */
    private void addValidateDetailsPanel(String detail) {
        PMultiLineLabel validateDetial = new PMultiLineLabel(detail);
        // Limits the multi-line label to 26 columns so the message wraps inside the accessory.
        validateDetial.setColumns(26);
        validateDetial.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myConstraints.weightx = 0.0;
        myConstraints.gridx = 0;
        // Always placed at row 0; setFileInfo clears the panel first, so the message is the only
        // component. The fill of BOTH stays on the shared constraints until the next clear.
        myConstraints.gridy = 0;
        myConstraints.fill = GridBagConstraints.BOTH;
        myConstraints.insets = new Insets(3, 9, 3, 3);
        myDetailsPanel.add(validateDetial, myConstraints);
        setAccessory(myAccessoryPanel);
        revalidate();
        repaint();
    }

    /**
     * Remove all rows from details panel.
     */
    private void clearDetailsPanel() {
        // Replaces the constraints object rather than resetting single fields, so the weightx and
        // fill set by earlier rows do not carry over.
        myDetailsPanel.removeAll();
        myConstraints = new GridBagConstraints();
        myConstraints.insets = new Insets(3, 6, 3, 0);
        myConstraints.gridx = 0;
        myConstraints.gridy = 0;
        myConstraints.gridwidth = 1;
        myConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    }

    /**
     * Clears the file name field.
     */
    public void clearFileNameField() {
        // When the field had text, clearing it fires removeUpdate on FileNameHandler, which
        // re-enables the approve button.
        myFilenameField.setText("");
    }

    /**
     * Handles the file name field.
     */
    protected class FileNameHandler implements DocumentListener {
        /**
         * All three document events re-enable approval; validation is left to setFileInfo and
         * approveSelection.
         */
        public void insertUpdate(final DocumentEvent e) {
            setApproveButtonEnabled(true);
        }

        public void removeUpdate(final DocumentEvent e) {
            setApproveButtonEnabled(true);
        }

        public void changedUpdate(final DocumentEvent e) {
            setApproveButtonEnabled(true);
        }
    }
}
