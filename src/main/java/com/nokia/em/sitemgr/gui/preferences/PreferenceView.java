/*
 * Modal preferences dialog that shows the stored values, checks the idle time-out as it is typed
 * and hands the edited values to the controller on OK. setPreferenceValues fills the fields,
 * converting the stored milliseconds to minutes. It also keeps the values, so an empty or disabled
 * time-out field falls back to them. Every change to the auto-disconnect box or to the time-out
 * text runs updateIdleTimeOutState. That method enables the field, runs the range validator and
 * sets the message, field colour and OK button together. okPressed reads the field back through
 * the same check before saving.
 */
package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.openposeidon.uicl.PValidationEvent;
import com.nokia.em.openposeidon.uicl.PValidationException;
import com.nokia.em.openposeidon.uicl.PValidationListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * The Preferences dialog: automatic disconnection, the idle time-out (in minutes, checked with a
 * NumberRangeValidator between PreferenceConstants.NUMBER_RANGE_MIN and NUMBER_RANGE_MAX), the view
 * bar text and the font size. OK hands the values to the PreferenceController, which saves them.
 */
public class PreferenceView extends JDialogViewBase {

    /**
     * Obfuscator residue read by NumberRangeValidator. Nobody sets it; it must stay 0.
     */
    public static int q;

    /** Help topic of the dialog. */
    public static final String HELP_ID = "preferences";

    /** Milliseconds in a minute: the field shows minutes, the settings hold milliseconds. */
    private static final int MINUTE_MS = 60 * 1000;

    /** The controller that saves the values and shows the help. */
    private final PreferenceController myPrefController;

    /** Texts of the dialog. */
    private final ResourceBundle myBundle;

    /** Automatic disconnection when the program has been idle. */
    private final PCheckBox myAutoDisconCheckBox = new PCheckBox();

    /** Idle time-out in minutes. */
    private final JTextField myIdleTimeOutField = new JTextField(5);

    /** Shows why the idle time-out is refused; empty while the value is valid. */
    private final PLabel myIdleTimeOutMessage = new PLabel(" ");

    /** Text shown in the view bar. */
    private final PCheckBox myViewBarTextCheckBox = new PCheckBox();

    /** Font size increment choice. */
    private final PComboBox<FontSizeChoice> myFontSizeCombo =
            new PComboBox<FontSizeChoice>(new DefaultComboBoxModel<FontSizeChoice>());

    /** Range check of the idle time-out field, in minutes. */
    private final PValidationListener myIdleTimeOutValidator = new NumberRangeValidator(
            PreferenceConstants.NUMBER_RANGE_MIN, PreferenceConstants.NUMBER_RANGE_MAX);

    /** Saves the values; disabled while the idle time-out is refused. */
    private final PButton myOkButton = new PButton();

    /** Closes the dialog without saving. */
    private final PButton myCancelButton = new PButton();

    /** Shows the help topic of the dialog. */
    private final PHelpButton myHelpButton = new PHelpButton();

    /** Foreground of a valid field, restored after an invalid value is corrected. */
    private final Color myFieldForeground = myIdleTimeOutField.getForeground();

    /**
     * The values last given to the view. A field left empty keeps its value from here. Null until
     * setPreferenceValues runs.
     */
    private PreferenceValues myValues;

    /**
     * Builds the modal dialog. The fields are filled by setPreferenceValues, which the controller
     * calls from setView.
     *
     * @param controller the controller that saves the values
     * @param owner the main window
     */
    public PreferenceView(PreferenceController controller, JFrame owner) {
        super(controller, owner);
        myPrefController = controller;
        // The bundle is loaded before buildGui because every caption goes through text(), which
        // reads it.
        myBundle = I18n.getI18n().getBundle(getClass());
        setModalityType(ModalityType.APPLICATION_MODAL);
        setTitle(text("PreferenceView.Title", "Preferences"));
        // buildGui runs before pack so the dialog is sized to its content. restoreLocation runs
        // after the centring on the owner, so any location it sets wins.
        buildGui();
        pack();
        setLocationRelativeTo(owner);
        restoreLocation();
    }

    /**
     * Fills the fields with the given values.
     *
     * @param values the stored preference values; the idle time-out is in milliseconds
     */
    public void setPreferenceValues(PreferenceValues values) {
        // Kept for readIdleTimeOut. The time-out below is shown in minutes by exact decimal
        // division, so 90000 ms gives 1.5. 600000 ms gives 10, because toPlainString avoids the
        // 1E+1 that stripTrailingZeros would otherwise print.
        myValues = values;
        myAutoDisconCheckBox.setSelected(values.getDisconSelected());
        // minutes, with decimals when the stored time-out is not whole minutes
        myIdleTimeOutField.setText(BigDecimal.valueOf(values.getIdleTimeOut())
                .divide(BigDecimal.valueOf(MINUTE_MS), MathContext.DECIMAL64).stripTrailingZeros().toPlainString());
        myViewBarTextCheckBox.setSelected(values.getViewBarText());
        selectFontSize(values.getFontSize());
        // Brings the field's enabled state, the message and the OK button in line with the values
        // just set, whether or not setting the text fired the document listener.
        updateIdleTimeOutState();
    }

    /**
     * Called by the controller when a saved change (the font size) is not applied at once: tells
     * the user that it is used from the next start.
     */
    public void notifyValuesChanged() {
        PStaticDialogs.showInformationDialog(this, getTitle(),
                text("PreferenceView.Changed_header", "Font size changed"),
                text("PreferenceView.Changed_message",
                        "The new font size is used when the program is started again."),
                null, new Action[] {PStaticDialogs.getEmptyAction(text("PreferenceView.Close", "Close"))});
    }

    /**
     * Lays out the fields and the buttons.
     */
    private void buildGui() {
        // Two columns: captions in the first, and fields in the second, which takes the extra
        // width.
        JPanel content = new JPanel(new MigLayout("", "[][grow]", ""));

        myAutoDisconCheckBox.setName("AutoDisconnect");
        myAutoDisconCheckBox.setText(text("PreferenceView.AutoDiscon", "Disconnect automatically when idle"));
        // Toggling the box enables or disables the time-out field and re-checks it at once.
        myAutoDisconCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateIdleTimeOutState();
            }
        });
        content.add(myAutoDisconCheckBox, "span, wrap");

        myIdleTimeOutField.setName("IdleTimeOut");
        // Every edit, down to each keystroke, re-runs the range check, so the message and OK
        // follow the text as it is typed.
        myIdleTimeOutField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateIdleTimeOutState();
            }

            public void removeUpdate(DocumentEvent e) {
                updateIdleTimeOutState();
            }

            public void changedUpdate(DocumentEvent e) {
                updateIdleTimeOutState();
            }
        });
        content.add(new PLabel(text("PreferenceView.IdleTimeOut", "Idle time-out (minutes):")), "gapleft 20");
        content.add(myIdleTimeOutField, "split 2");
        // The # pattern prints the bounds as whole numbers without grouping separators.
        content.add(new PLabel(MessageFormat.format("({0,number,#}-{1,number,#})",
                PreferenceConstants.NUMBER_RANGE_MIN, PreferenceConstants.NUMBER_RANGE_MAX)), "wrap");
        myIdleTimeOutMessage.setName("IdleTimeOutMessage");
        myIdleTimeOutMessage.setForeground(errorColor());
        // The message gets its room when the dialog is packed, before it is first shown.
        myIdleTimeOutMessage.setText(getIdleTimeOutMessage());
        // Fixing the preferred size while the message text is set keeps that room after the text
        // is blanked. Showing the message later then neither resizes the dialog nor moves the
        // buttons.
        myIdleTimeOutMessage.setPreferredSize(myIdleTimeOutMessage.getPreferredSize());
        myIdleTimeOutMessage.setText(" ");
        content.add(myIdleTimeOutMessage, "span, gapleft 20, wrap");

        myViewBarTextCheckBox.setName("ViewBarText");
        myViewBarTextCheckBox.setText(text("PreferenceView.ViewBarText", "Show text in the view bar"));
        content.add(myViewBarTextCheckBox, "span, wrap");

        myFontSizeCombo.setName("FontSize");
        myFontSizeCombo.addItem(new FontSizeChoice(PreferenceConstants.FONTSIZE_NORMAL,
                text("PreferenceView.FontNormal", "Normal")));
        myFontSizeCombo.addItem(new FontSizeChoice(PreferenceConstants.FONTSIZE_MEDIUM,
                text("PreferenceView.FontMedium", "Medium")));
        myFontSizeCombo.addItem(new FontSizeChoice(PreferenceConstants.FONTSIZE_LARGE,
                text("PreferenceView.FontLarge", "Large")));
        content.add(new PLabel(text("PreferenceView.FontSize", "Font size:")));
        // "wrap unrelated" leaves a wider gap before the button row.
        content.add(myFontSizeCombo, "wrap unrelated");

        myOkButton.setName("OK");
        myOkButton.setText(text("PreferenceView.OK", "OK"));
        myOkButton.setDefaultButton(true);
        myOkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed();
            }
        });
        myCancelButton.setName("Cancel");
        myCancelButton.setText(text("PreferenceView.Cancel", "Cancel"));
        myCancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Nothing is saved; the controller is destroyed with the dialog.
                handleWindowClosing();
            }
        });
        myHelpButton.setName("Help");
        myHelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The help is shown through the controller, with this dialog as parent.
                myPrefController.showHelp(PreferenceView.this, HELP_ID);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        buttons.add(myOkButton);
        buttons.add(myCancelButton);
        buttons.add(myHelpButton);
        content.add(buttons, "span, growx");

        setContentPane(content);
        // With OK as the root pane's default button, Enter saves. While OK is disabled, Enter does
        // not trigger it.
        getRootPane().setDefaultButton(myOkButton);
    }

    /**
     * Saves the values through the controller and closes the dialog; does nothing while the idle
     * time-out is refused.
     */
    private void okPressed() {
        // Null means the field is refused; the dialog then stays open with the message shown.
        Integer idleTimeOut = readIdleTimeOut();
        if (idleTimeOut == null) {
            return;
        }
        FontSizeChoice font = (FontSizeChoice) myFontSizeCombo.getSelectedItem();
        // The time-out passed is already in milliseconds. With no selection, the font size falls
        // back to FONTSIZE_NORMAL.
        PreferenceValues values = new PreferenceValues(myAutoDisconCheckBox.isSelected(),
                font == null ? PreferenceConstants.FONTSIZE_NORMAL : font.myIncrement, idleTimeOut.intValue(),
                myViewBarTextCheckBox.isSelected());
        myPrefController.setPreferenceValues(values);
        // Closes the same way Cancel does, so saving through the controller is the only difference
        // between the two buttons.
        handleWindowClosing();
    }

    /**
     * The idle time-out to save, in milliseconds. An empty field, or one that is disabled, keeps
     * the value given to the view.
     *
     * @return the time-out, or null when the field is refused (the message is then shown)
     */
    private Integer readIdleTimeOut() {
        // The fallback is in milliseconds like the result, so it is returned unchanged.
        // IDLETIMEOUT_DEF covers a call before setPreferenceValues.
        int previous = myValues == null ? PreferenceConstants.IDLETIMEOUT_DEF : myValues.getIdleTimeOut();
        String minutes = myIdleTimeOutField.getText().trim();
        // A disabled field (auto-disconnect off) is not checked, so whatever text it holds cannot
        // block saving; the stored time-out is kept.
        if (!myIdleTimeOutField.isEnabled() || minutes.length() == 0) {
            return Integer.valueOf(previous);
        }
        // The validator decides first; a refused value leaves the message shown and OK disabled.
        if (!updateIdleTimeOutState()) {
            return null;
        }
        try {
            // Minutes may have decimals: 1.5 gives 1.5 × 60000 = 90000 ms. The product is rounded
            // to the nearest millisecond before the cast to int.
            return Integer.valueOf((int) Math.round(Double.parseDouble(minutes) * MINUTE_MS));
        } catch (NumberFormatException e) {
            // a lone minus sign passes the validator while it is being typed, but is no value
            showIdleTimeOutMessage(false);
            return null;
        }
    }

    /**
     * Runs the validator on the idle time-out field; shows its message and disables OK while the
     * value is refused. The field is checked only while automatic disconnection is selected.
     *
     * @return true when the field is accepted
     */
    private boolean updateIdleTimeOutState() {
        // The field follows the check box on every call, so every path through here keeps the
        // enabled state right.
        myIdleTimeOutField.setEnabled(myAutoDisconCheckBox.isSelected());
        boolean valid = true;
        // A disabled field counts as valid, so unchecking auto-disconnect clears any message and
        // re-enables OK.
        if (myIdleTimeOutField.isEnabled()) {
            try {
                // The validator refuses by throwing PValidationException; returning normally means
                // the text is accepted.
                myIdleTimeOutValidator.validate(new PValidationEvent(myIdleTimeOutField,
                        myIdleTimeOutField.getDocument()));
            } catch (PValidationException e) {
                valid = false;
            }
        }
        showIdleTimeOutMessage(valid);
        return valid;
    }

    /**
     * Shows or clears the range message of the idle time-out field.
     *
     * @param valid true when the field is accepted
     */
    private void showIdleTimeOutMessage(boolean valid) {
        // The valid case blanks the message to one space and restores the colour the field had
        // when the dialog was built.
        myIdleTimeOutMessage.setText(valid ? " " : getIdleTimeOutMessage());
        myIdleTimeOutField.setForeground(valid ? myFieldForeground : errorColor());
        // OK follows validity on every check, so it cannot be pressed while the value is refused.
        myOkButton.setEnabled(valid);
    }

    /**
     * @return the message shown when the idle time-out is out of range
     */
    public String getIdleTimeOutMessage() {
        // buildGui also uses this text to reserve the message label's room, so it must stay the
        // longest text that label shows.
        return MessageFormat.format(text("PreferenceView.IdleTimeOutRange",
                "The idle time-out must be from {0,number,#} to {1,number,#} minutes."),
                PreferenceConstants.NUMBER_RANGE_MIN, PreferenceConstants.NUMBER_RANGE_MAX);
    }

    /**
     * Selects the choice of the given increment, adding one when the stored increment is none of
     * the standard ones.
     *
     * @param increment the font size increment
     */
    private void selectFontSize(int increment) {
        // Choices are matched by increment, not by text, so a stored standard increment selects
        // its existing entry.
        for (int i = 0; i < myFontSizeCombo.getItemCount(); i++) {
            if (myFontSizeCombo.getItemAt(i).myIncrement == increment) {
                myFontSizeCombo.setSelectedIndex(i);
                return;
            }
        }
        // An increment matching no entry gets an extra one labelled with a plus sign, so 4 gives
        // "+4". The entry stays in the list, so later calls find it by its increment instead of
        // adding it again.
        FontSizeChoice other = new FontSizeChoice(increment, "+" + increment);
        myFontSizeCombo.addItem(other);
        myFontSizeCombo.setSelectedItem(other);
    }

    /**
     * The text of the key, or the given English text when the bundle has none.
     *
     * @param key resource key
     * @param defaultText text used when the key has no text
     * @return the text
     */
    private String text(String key, String defaultText) {
        String value = myBundle.getString(key);
        // A null answer, or one equal to the key, is treated as no text, and the English default
        // is shown.
        return value == null || value.equals(key) ? defaultText : value;
    }

    /**
     * @return the colour of refused values and their message
     */
    private static Color errorColor() {
        // Uses the UIManager colour under this key when the look and feel sets one.
        Color color = UIManager.getColor("Component.errorForeground");
        return color != null ? color : Color.RED.darker();
    }

    /**
     * One font size of the choice: the increment saved and the text shown.
     */
    private static final class FontSizeChoice {
        /** The font size increment. */
        private final int myIncrement;

        /** The text shown. */
        private final String myText;

        private FontSizeChoice(int increment, String text) {
            myIncrement = increment;
            myText = text;
        }

        /**
         * The combo box renders each item by toString, so this is the text the user sees.
         */
        @Override
        public String toString() {
            return myText;
        }
    }
}
