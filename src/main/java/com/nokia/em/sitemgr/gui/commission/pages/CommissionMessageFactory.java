/*
 * Builds and shows commissioning feedback: balloons anchored to components, and modal option-pane
 * dialogs that report the user's choice as a boolean or an ScfExpectancy. Open balloons live in a
 * static map keyed by their title, so showing the same title again replaces the earlier balloon.
 * Titles the user closed by hand are remembered, and the remembering show methods stay silent for
 * them until closeAllBalloons clears that memory. Dialog methods pass bundle keys into one shared
 * path: it localizes the header and string contents, builds named custom buttons, shows a modal
 * dialog and reads back the pressed button. The static fields theTitle and errorDetailsTitle are
 * written by the dispatch methods and read later by private helpers and by the details hyperlink,
 * so whichever call set them last decides their value.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.gui.BTSTargetElement;
import com.nokia.em.sitemgr.services.commission.BalloonMessage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.DialogMessage;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfExpectancy;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.balloon.BalloonListener;
import com.nokia.widgets.hyperlink.Hyperlink;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Factory class for creating various commissioning messages and balloons.
 */
public final class CommissionMessageFactory {
    /**
     * The private constructor blocks instantiation from outside; only the static members are used.
     */
    private CommissionMessageFactory() {
    };

    /**
     * Open balloons keyed by their displayed title. There is at most one balloon per title,
     * because showBalloon closes and replaces any entry with the same key.
     */
    private static Map<String, Balloon> theBalloons = new HashMap<String, Balloon>();

    /**
     * Dialog title shared by the private content and version dialogs. showDialog(CommissionMode,
     * ...) and the String[] variant of showIncorrectContentMessage set it before calling those
     * helpers, so the helpers depend on that order.
     */
    private static String theTitle;

    /**
     * Titles the user closed by hand, filled by addCloseListener; the remembering show methods
     * skip these titles. Only closeAllBalloons empties this list, so closeBalloon and
     * closeBalloonsNotInList leave a dismissed title suppressed.
     */
    private static List<String> theUserClosedBalloonTitles = new ArrayList<String>();

    /**
     * Bundle resolved once at class load. Every lookup that does not take a bundle argument,
     * including all dialog header, content, title and button keys, goes through it.
     */
    private static ResourceBundle theBundle = I18n.getI18n().getBundle(CommissionMessageFactory.class);

    /**
     * Prefix of the validation-details dialog title. The details hyperlink reads it only when
     * clicked, so it shows whatever the last writer left. Several message methods and
     * createDetailsHyperlink itself write it, and the value present when the link was built does
     * not count.
     */
    private static String errorDetailsTitle;

    /**
     * Suffix joined to errorDetailsTitle with a space to form the details dialog title; it is read
     * once at class load.
     */
    private static String detailsText = theBundle.getString("CommissionMessageFactory.ErrorDetails.Title");

    /**
     * Close all the Balloons.
     */
    public static void closeAllBalloons() {
        // Closes every balloon, then clears both the map and the user-closed titles. Afterwards
        // even titles the user had dismissed can be shown again by the remembering methods.
        for (Balloon balloon : theBalloons.values()) {
            balloon.close();
        }
        theBalloons.clear();
        theUserClosedBalloonTitles.clear();
    }

    /**
     * Close all the Balloons except those that are passed as parameter.
     * 
     * @param noCloseTitles
     *            : titles of the balloons that shouldn't be closed
     */
    public static void closeBalloonsNotInList(final List<String> noCloseTitles) {
        // Works on a copy so that adding the fixed titles below leaves the caller's list
        // unchanged.
        List<String> copy = new ArrayList<String>(noCloseTitles);
        // These titles are always added to the keep list. The initializing, incorrect target,
        // version unsupported, spare state, incorrect file and not-commissioned balloons therefore
        // survive this call whatever the caller passes.
        copy.add(theBundle.getString("CommissionMessageFactory.ElementInitializing.Title"));
        // Formatted the same way showIncorrectTargetMessage formats its title, so only the BTS and
        // TRS target variants match. A target balloon for any other selected name is closed here.
        copy.add(MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectTargetFile.Title"),
                BTSTargetElement.BTS_TARGET.getElementName()));
        copy.add(MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectTargetFile.Title"),
                BTSTargetElement.TRS_TARGET.getElementName()));
        copy.add(theBundle.getString("CommissionMessageFactory.VersionUnsupported.Title"));
        copy.add(theBundle.getString("CommissionMessageFactory.SpareStateIncorrect.Title"));
        copy.add(theBundle.getString("CommissionMessageFactory.IncorrectFile.Title"));
        copy.add(theBundle.getString("CommissionMessageFactory.NotCommissionedCannotDoCommission.Title"));
        // Iterator.remove is used instead of theBalloons.remove, so keys can be dropped while
        // walking the key set without a ConcurrentModificationException.
        Iterator<String> titleIterator = theBalloons.keySet().iterator();

        while (titleIterator.hasNext()) {
            String title = titleIterator.next();
            // Matching is by exact title string. A balloon titled with the localized initializing
            // title stays open, while one with an unlisted title is closed and removed from the
            // map.
            if (!copy.contains(title)) {
                theBalloons.get(title).close();
                titleIterator.remove();
            }
        }
    }

    /**
     * Close Initializing message balloon.
     */
    public static void closeInitializingMessage() {
        // Unlike closeAllBalloons, this does not forget a user close, so an initializing balloon
        // the user dismissed stays suppressed.
        String initTitle = theBundle.getString("CommissionMessageFactory.ElementInitializing.Title");
        Balloon balloon = theBalloons.get(initTitle);
        if (balloon != null) {
            balloon.close();
            theBalloons.remove(initTitle);
        }
    }

    /**
     * Close specified balloon.
     */
    public static void closeBalloon(String title) {
        Balloon balloon = theBalloons.get(title);
        // Does nothing when no balloon with exactly this title is open.
        if (balloon != null) {
            balloon.close();
            theBalloons.remove(title);
        }
    }

    /**
     * Shows the initializing message next to the provided target component.
     *
     * @param target
     *            The target component
     */
    public static void showInitializingMessage(JComponent target) {
        // Returns silently once the user has dismissed this title, and registers the close
        // listener only on a balloon it actually shows.
        if (!theUserClosedBalloonTitles.contains(theBundle.getString("CommissionMessageFactory.ElementInitializing.Title"))) {
            Balloon balloon = showBalloon(target, theBundle.getString("CommissionMessageFactory.ElementInitializing.Title"),
                            theBundle.getString("CommissionMessageFactory.ElementInitializing.Text"),
                            0, 2);
            addCloseListener(balloon);
        }
    }

    /**
     * Shows a balloon next to the provided target component.
     *
     * @param target
     *            The target component
     * @param msg
     *            The balloon message
     */
    public static void showBalloonThatRemembersUserClosing(JComponent target, BalloonMessage msg) {
        // Keyed by msg.getHeader(), so two messages with the same header share both the open slot
        // and the user-closed memory.
        if (!theUserClosedBalloonTitles.contains(msg.getHeader())) {
            Balloon balloon = showBalloon(target, msg.getHeader(), msg.getMessage(), msg.getType(), 2);
            addCloseListener(balloon);
        }
    }

    /**
     * Shows a balloon next to the provided target component with some arguments for MessageFormat.
     *
     * @param titleKey
     *            The key for the title of the balloon
     * @param msgKey
     *            The key for the message of the balloon
     * @param target
     *            The target component
     * @param words
     *            The arguments for balloon message and title
     * @param type
     *            The balloon type
     * @param arrowType
     *            The balloon arrow type
     */
    public static Balloon showBalloon(String titleKey, String msgKey, JComponent target, Object[] words, int type, int arrowType) {
        // The same arguments fill both patterns, so title and message can use the same {n}
        // placeholders. words may be null, as showCannotOpenFileMessage passes.
        String title = MessageFormat.format(theBundle.getString(titleKey), words);
        String message = MessageFormat.format(theBundle.getString(msgKey), words);

        return showBalloon(target, title, message, type, arrowType);
    }

    /**
     * Shows a balloon next to the provided target component.
     *
     * @param title
     *            The title for the balloon
     * @param text
     *            The message of the balloon
     * @param balloonType
     *            The balloon type
     * @param balloonDirection
     *            The balloon arrow type
     */
    public static Balloon showBalloon(JComponent target, String title, String text, int balloonType, int balloonDirection) {

        // Closes an older balloon with the same title before the new one takes its key, so the map
        // never loses track of a balloon that is still open.
        if (theBalloons.containsKey(title)) {
            theBalloons.get(title).close();
        }

        Balloon balloon = new Balloon(target, SwingUtilities.getWindowAncestor(target), text,
                title, balloonType, balloonDirection);

        // Stored before showing so the close methods can find it at once. The returned balloon
        // lets callers attach listeners, as addCloseListener does.
        theBalloons.put(title, balloon);
        balloon.showBalloon();

        return balloon;
    }

    /**
     * Shows a continue editing dialog
     *
     * @param parent
     * @return true if the dialog was confirmed
     */
    public static boolean shouldContinue(JComponent parent) {
        // Every string here is a key resolved later by localizeMessage and createAndShowDialog.
        // The message key is chosen by ProductInfo.isTDLTE(), and true means the first button,
        // Yes, was pressed.
        return CommissionMessageFactory.showDialog(parent, JOptionPane.QUESTION_MESSAGE,
                "CommissionMessageFactory.Continue.Title",
                "CommissionMessageFactory.Continue.Header",
                new Object[] { (ProductInfo.isTDLTE() ? "CommissionMessageFactory.Continue.RAESupported.Message" :
                    "CommissionMessageFactory.Continue.Message") },
                "CommissionMessageFactory.Continue.Yes",
                "CommissionMessageFactory.Continue.No");
    }

    /**
     * Shows a reset confirmation dialog
     *
     * @param parent
     * @return true if the dialog was confirmed
     */
    public static boolean canReset(JComponent parent) {
        // Same shape as shouldContinue: the first option gives true, while No or closing the
        // dialog gives false.
        return showDialog(parent, JOptionPane.QUESTION_MESSAGE,
                "CommissionMessageFactory.Reset.Title",
                "CommissionMessageFactory.Reset.Header",
                new Object[] { "CommissionMessageFactory.Reset.Message" },
                "CommissionMessageFactory.Reset.Yes",
                "CommissionMessageFactory.Reset.No");
    }

    /**
     * Shows a generic dialog
     *
     * @param parent
     * @param msg
     * @return true if approved
     */
    public static boolean showDialog(JComponent parent, String titleText, DialogMessage msg) {
        // The shared dialog path treats the header, message and option texts from msg as bundle
        // keys; true means the first option was chosen.
        return showDialog(parent, msg.getType(), titleText, msg.getHeader(),
                          new Object[] { msg.getMessage() },
                          msg.getOptionTexts());
    }

    /**
     * Shows an error message according to the provided error.
     *
     * @param parent
     *            The target component
     *
     * @param entry
     *            The entry of failed file
     */
    public static ScfExpectancy showBalloon(JComponent parent, ScfEntry entry) {
        // Checks run in this fixed order, and each matched validity shows one balloon and returns
        // CANCEL. Any other validity, such as VERSION_INCORRECT or CONTENT_INCORRECT, shows
        // nothing and returns PROCEED.
        if (ScfValidity.ERROR.equals(entry.getValidity())) {
            return showCannotOpenFileMessage(parent);
        } else if (ScfValidity.FILE_OPENING_FAILED.equals(entry.getValidity())) {
            return showFileOpeningFailedMessage(parent);
        } else if (ScfValidity.INCORRECT_FORMAT.equals(entry.getValidity())) {
            return showIncorrectFormatMessage(parent, entry);
        } else if (ScfValidity.VERSION_UNSUPPORTED.equals(entry.getValidity())) {
            return showVersionUnsupportedMessage(parent, entry);
        } else if (ScfValidity.SPARE_STATE_INCORRECT.equals(entry.getValidity())) {
            return showSpareStateIncorrectMessage(parent);
        }
        return ScfExpectancy.PROCEED;
    }

    /**
     * Shows an error message according to the provided error.
     *
     * @param mode
     *            - commissioning or configuration mode
     * @param parent
     *            The target component
     * @param type
     *            The CommissionType
     * @param entry
     *            The entry of failed file
     * @param hasOnlyWarnings
     *            True if the file has only warnings
     * @return ScfExpectancy The expectancy
     */
    public static ScfExpectancy showDialog(CommissionMode mode, JComponent parent, CommissionType type, ScfEntry entry, boolean hasOnlyWarnings) {
        // theTitle is set before dispatch because the private helpers below read it instead of
        // taking a title argument.
        if (CommissionMode.COMMISSIONING.equals(mode)) {
            theTitle = theBundle.getString(("CommissionMessageFactory.Commissioning_title"));
        } else {
            theTitle = theBundle.getString(("CommissionMessageFactory.SCF_title"));
        }

        // VERSION_INCORRECT is handled only for these three types. With any other type it falls
        // through to the missing-file check and then to PROCEED.
        if (ScfValidity.VERSION_INCORRECT.equals(entry.getValidity()) && CommissionType.TEMPLATE.equals(type)) {
            return showIncorrectVersionTemplateMessage(parent, entry, theBundle);
        } else if (ScfValidity.VERSION_INCORRECT.equals(entry.getValidity()) && CommissionType.PLANNED.equals(type)) {
            return showIncorrectVersionPlannedMessage(parent, entry, theBundle);
        } else if (ScfValidity.VERSION_INCORRECT.equals(entry.getValidity()) && CommissionType.RECONFIGURATION.equals(type)) {
            return showIncorrectVersionReconfigurationMessage(parent, entry, theBundle);
        } else if (ScfValidity.CONTENT_INCORRECT.equals(entry.getValidity())) {
            // Only planned commissioning whose file has warnings alone gets the three-way dialog.
            // Errors, or warnings under any other type, get the yes/no content dialog.
            if (type.equals(CommissionType.PLANNED) && hasOnlyWarnings) {
                return showOnlyWarningsMessage(parent, entry, theBundle);
            } else {
                return showIncorrectContentMessage(parent, entry, theBundle, type);
            }
        } else if (entry.getFile() == null
                && (CommissionType.TEMPLATE.equals(type) || CommissionType.PLANNED.equals(type))) {
            // Reached for an entry without a file whose validity matched no earlier branch, and
            // only for template or planned commissioning. Reconfiguration with no file returns
            // PROCEED.
            return showFileMissingSomeForElementMessage(parent, entry, theBundle);
        } else {
            return ScfExpectancy.PROCEED;
        }
    }

    /**
     * Shows an incorrect file message in an balloon.
     *
     * @param target
     *            The target component
     * @param entries
     *            List of failed file
     */
    public static ScfExpectancy showIncorrectFileMessage(JComponent target, List<ScfEntry> entries) {
        List<String> elementNames = new ArrayList<String>();
        String customizedMessage = null;
        StringBuilder messagebody = null;
        // customizedMessage is overwritten on every pass, so only the last entry's INVALID message
        // counts. A null there falls back to the generic text even when earlier entries had one.
        for (ScfEntry entry : entries) {
            elementNames.add(entry.getElementName());
            customizedMessage = entry.getCustomizedMessage(ScfValidity.INVALID);
        }
        if (customizedMessage != null) {
            messagebody = new StringBuilder(customizedMessage);
        } else {
            // Needs at least one entry, because the file name comes from the first entry and is
            // empty when it has no original file. All element names are joined by
            // CommissionUtils.formatListToText into the {0} slot.
            Object[] keys = { CommissionUtils.formatListToText(elementNames, false), entries.get(0).getOriginalFle() == null ? "" : entries.get(0).getOriginalFle()
                    .getName() };
            messagebody = new StringBuilder(TextUtils
                    .textWrap(MessageFormat
                            .format(theBundle
                                    .getString("CommissionMessageFactory.IncorrectFile.Text"),
                                    keys)));

        }

        // The end text is appended to both the customized and the generic body. The IncorrectFile
        // title used here is one that closeBalloonsNotInList keeps open.
        String message = messagebody.append(theBundle.getString("CommissionMessageFactory.IncorrectFileEnd.Text")).toString();
        showBalloon(target, theBundle.getString("CommissionMessageFactory.IncorrectFile.Title"),
                message,
                0, 0);
        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an opening failed message in an balloon.
     *
     * @param target
     *            The target component
     */
    public static ScfExpectancy showFileOpeningFailedMessage(JComponent target) {
        // Uses a plain title and text with no arguments, and always answers CANCEL so the caller
        // stops.
        showBalloon(target, theBundle.getString("CommissionMessageFactory.FileOpeningFailed.Title"),
                theBundle.getString("CommissionMessageFactory.FileOpeningFailed.Text"),
                0, 0);
        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an incorrect format message in an balloon
     *
     * @param target
     *            The target component
     * @param entry
     *            The ScfEntry
     */
    public static ScfExpectancy showIncorrectFormatMessage(JComponent target, ScfEntry entry) {
        // A missing original file gives an empty name instead of a null argument in {0}.
        Object[] keys = { entry.getOriginalFle() == null ? "" : entry.getOriginalFle().getName() };
        showBalloon("CommissionMessageFactory.IncorrectFormat.Title",
                    "CommissionMessageFactory.IncorrectFormat.Text",
                    target, keys, 0, 0);

        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an version unsupported error message in an balloon.
     *
     * @param target
     *            The target component
     * @param entry
     *            The entry of failed file
     */
    public static ScfExpectancy showVersionUnsupportedMessage(JComponent target, ScfEntry entry) {
        // Element name, template version and mediator version fill {0} to {2} of both the title
        // and the text pattern.
        Object[] keys = { entry.getElementName(), entry.getTemplateVersion(), entry.getMediatorVersion() };

        showBalloon("CommissionMessageFactory.VersionUnsupported.Title",
                "CommissionMessageFactory.VersionUnsupportedForElement.Text",
                target, keys, 0, 0);

        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an version unsupported error message for both BTS&TRS in an balloon.
     *
     * @param target
     *            The target component
     * @param btsEntry
     *            The BTS entry
     */
    public static ScfExpectancy showBothVersionUnsupportedMessage(JComponent target, ScfEntry btsEntry) {

        // Only two arguments are passed, both taken from the BTS entry, so {0} and {1} of the
        // ForBoth pattern receive its template and mediator versions.
        Object[] keys = {btsEntry.getTemplateVersion(), btsEntry.getMediatorVersion()};

        showBalloon("CommissionMessageFactory.VersionUnsupported.Title",
                    "CommissionMessageFactory.VersionUnsupportedForBoth.Text",
                     target, keys, 0, 0);

        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an spare state incorrect message in an balloon.
     *
     * @param target
     *            The target component
     */
    public static ScfExpectancy showSpareStateIncorrectMessage(JComponent target) {
        // A single argument, the frozen versions from ProductInfo, fills {0}.
        Object[] keys = { ProductInfo.getAllFrozenVersions()};
        showBalloon("CommissionMessageFactory.SpareStateIncorrect.Title",
                "CommissionMessageFactory.SpareStateIncorrect.Text", target, keys,
                0, 0);
        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an incorrect target file selection message in an balloon.
     *
     * @param target
     *            The target component
     * @param entries
     *            The entries of the failed file
     * @param selectTarget
     *            - target selected.
     * @param realTarget
     *            - real target in the script.
     */
    public static ScfExpectancy showIncorrectTargetMessage(JComponent target, List<ScfEntry> entries, String selectTarget, String realTarget) {
        // The title embeds selectTarget, so each selected target has its own balloon slot. Needs a
        // non-empty list: {0} is the selected target, {1} the first entry's file name (empty when
        // absent), and {2} the target found in the script.
        String title = MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectTargetFile.Title"), selectTarget);
        Object[] keys = { selectTarget, entries.get(0).getOriginalFle() == null ? "" : entries.get(0).getOriginalFle()
                .getName(), realTarget };
        StringBuilder messagebody = new StringBuilder(TextUtils.textWrap(MessageFormat
                .format(theBundle
                        .getString("CommissionMessageFactory.IncorrectTargetFile.Text"),
                        keys)));
        String message = messagebody.append(theBundle.getString("CommissionMessageFactory.IncorrectFileEnd.Text")).toString();

        showBalloon(target, title, message, 0, 0);
        return ScfExpectancy.CANCEL;
    }

    /**
     * Shows an Not Commissioned Cannot do commission message in an balloon
     *
     * @param target
     *            The target component
     */
    public static void showNotCommissionedCannotDoCommissionMessage(JComponent target) {

        // Same remembering pattern as the initializing balloon: it is skipped after a user close
        // and watched for one otherwise.
        if (!theUserClosedBalloonTitles.contains(theBundle.getString("CommissionMessageFactory.NotCommissionedCannotDoCommission.Title"))) {
            Balloon balloon = showBalloon(target, theBundle.getString("CommissionMessageFactory.NotCommissionedCannotDoCommission.Title"),
                    theBundle.getString("CommissionMessageFactory.NotCommissionedCannotDoCommission.Text"),
                    0, 2);
            addCloseListener(balloon);
        }
    }

    /**
     * Shows an can not open file message in an balloon.
     *
     * @param target
     *            The target component
     */
    public static ScfExpectancy showCannotOpenFileMessage(JComponent target) {
        showBalloon("CommissionMessageFactory.CannotOpenFile.Title",
                "CommissionMessageFactory.CannotOpenFile.Text",
                target, null, 0, 0);
        return ScfExpectancy.CANCEL;
    }

    /**
     * Puts the link alone in a horizontal BoxLayout panel, which then takes one row of the
     * option-pane message array.
     */
    private static PPanel wrapHyperlink(Hyperlink link) {
        PPanel wrappedHyperlink = new PPanel();
        wrappedHyperlink.setLayout(new BoxLayout(wrappedHyperlink, BoxLayout.X_AXIS));
        wrappedHyperlink.add(link);
        return wrappedHyperlink;
    }

    /**
     * Builds the template version-mismatch question and reports an RNW element under the BTS name.
     * Each version line is added only when that version is known; with template version 1.0 and a
     * null manager version, versions holds only the template line.
     */
    private static ScfExpectancy showIncorrectVersionTemplateMessage(Component parent, ScfEntry entry, ResourceBundle bundle) {
        String templateVersion = entry.getTemplateVersion();
        String managerVersion = entry.getMediatorVersion();
        String elementName = entry.getElementName();
        if (elementName.equals(CommissionableElement.ELEMENT_NAME_RNW)) {
            elementName = CommissionableElement.ELEMENT_NAME_BTS;
        }

        Object[] keys = { elementName, templateVersion, managerVersion };
        String versions = "";
        if (templateVersion != null) {
            versions = MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectVersion.Template.TemplateVersion"),
                    keys);
        }
        if (managerVersion != null) {
            versions += MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectVersion.Template.ManagerVersion"),
                    keys);
        }

        // The assembled version lines fill {1} of the overall message, with the element name in
        // {0}.
        Object[] keys2 = { elementName, versions };
        Object[] text = { MessageFormat.format(
                bundle.getString("CommissionMessageFactory.IncorrectVersion.Template.Message"), keys2) };

        // Written for any details link opened later; this dialog itself has no link.
        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectVersion.ErrorDetailsTemplate.Title");

        boolean proceed = showDialog(parent,
                JOptionPane.QUESTION_MESSAGE,
                theTitle,
                "CommissionMessageFactory.IncorrectVersion.Template.headline",
                text,
                "CommissionMessageFactory.IncorrectVersion.Template.Yes",
                "CommissionMessageFactory.IncorrectVersion.Template.No");

        // The first button proceeds; the second button or closing the dialog cancels.
        return proceed ? ScfExpectancy.PROCEED : ScfExpectancy.CANCEL;
    }

    /**
     * Unlike the template case, this calls JOptionPane directly. Its options and title are
     * already-resolved strings rather than keys, and it does not read theTitle.
     */
    private static ScfExpectancy showIncorrectVersionPlannedMessage(Component parent, ScfEntry entry, ResourceBundle bundle) {

        Object[] keys = { entry.getElementName(), entry.getTemplateVersion(), entry.getMediatorVersion() };

        String messagePartOne = MessageFormat.format(
                                    bundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.MessagePartOne"),
                                    keys);
        String messagePartTwo = bundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.MessagePartTwo");
        // The wrap width comes from the bundle and is parsed with Integer.valueOf, so that entry
        // must hold a decimal number or a NumberFormatException is thrown. Only part one is
        // wrapped.
        messagePartOne = TextUtils.textWrap(messagePartOne,
                Integer.valueOf(bundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.MaxLineLength")));
        String message = messagePartOne + messagePartTwo;

        Object[] options = { bundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.Yes"),
                             bundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.No") };

        // The confirm line, the message and a trailing line separator each become a separate row
        // of the dialog.
        Object[] text = { bundle.getString("Continue_Confirm_Txt"),
                          message,
                          System.getProperty("line.separator") };

        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectVersion.ErrorDetailsPlanned.Title");

        // Because custom options are given, they decide the buttons. The returned value is the
        // chosen option's index, or CLOSED_OPTION (-1) when the window is closed.
        int resp = JOptionPane.showOptionDialog(
                                  SwingUtilities.getWindowAncestor(parent),
                                  text,
                                  theBundle.getString("Continue_Confirm_Txt"),
                                  JOptionPane.OK_CANCEL_OPTION,
                                  JOptionPane.QUESTION_MESSAGE,
                                  null,
                                  options,
                                  options[0]);

        // YES_OPTION is 0, so this matches the first option; index 1 or -1 leads to CANCEL.
        if (resp == JOptionPane.YES_OPTION) {
            return ScfExpectancy.PROCEED;
        } else {
            return ScfExpectancy.CANCEL;
        }
    }

    /**
     * Mirrors the template version dialog with reconfiguration keys, including the RNW-to-BTS
     * renaming and the optional version lines.
     */
    private static ScfExpectancy showIncorrectVersionReconfigurationMessage(Component parent, ScfEntry entry, ResourceBundle bundle) {
        String templateVersion = entry.getTemplateVersion();
        String managerVersion = entry.getMediatorVersion();
        String elementName = entry.getElementName();
        if (elementName.equals(CommissionableElement.ELEMENT_NAME_RNW)) {
            elementName = CommissionableElement.ELEMENT_NAME_BTS;
        }

        Object[] keys = { elementName, templateVersion, managerVersion };
        String versions = "";
        if (templateVersion != null) {
            versions = MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectVersion.Reconfiguration.TemplateVersion"),
                    keys);
        }
        if (managerVersion != null) {
            versions += MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectVersion.Reconfiguration.ManagerVersion"),
                    keys);
        }

        Object[] keys2 = { elementName, versions };
        Object[] text = { MessageFormat.format(
                bundle.getString("CommissionMessageFactory.IncorrectVersion.Reconfiguration.Message"), keys2) };

        // Shares the template error-details title key.
        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectVersion.ErrorDetailsTemplate.Title");

        boolean proceed = showDialog(parent,
                JOptionPane.QUESTION_MESSAGE,
                theTitle,
                "CommissionMessageFactory.IncorrectVersion.Reconfiguration.headline",
                text,
                "CommissionMessageFactory.IncorrectVersion.Reconfiguration.Yes",
                "CommissionMessageFactory.IncorrectVersion.Reconfiguration.No");

        return proceed ? ScfExpectancy.PROCEED : ScfExpectancy.CANCEL;

    }

    /**
     * When the validation context has no results, the details link is omitted and only the message
     * and a line separator remain.
     */
    private static ScfExpectancy showOnlyWarningsMessage(Component parent, ScfEntry entry, ResourceBundle bundle) {
        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectFileErrorDetails.Title");
        String message = bundle.getString("CommissionMessageFactory.IncorrectContent.OnlyWarnings.Message");
        Object[] text = null;
        if (entry.getValidationContext().getResults().isEmpty()) {
            text = new Object[] { message,
                                  System.getProperty("line.separator") };
        } else {
            text = new Object[] { message,
                                  System.getProperty("line.separator") ,wrapHyperlink(createDetailsHyperlink(entry, bundle)) };
        }
        // Three options in this order: run wizard, send parameters, and No.
        // handleOnlyWarningsSelection maps them to PROCEED, SEND_PARAMETRS and CANCEL.
        return showOnlyWarningsDialog(parent,
                JOptionPane.QUESTION_MESSAGE,
                theTitle,
                "CommissionMessageFactory.IncorrectContent.OnlyWarnings.Headline",
                text,
                "CommissionMessageFactory.IncorrectContent.OnlyWarnings.RunWizard",
                "CommissionMessageFactory.IncorrectContent.OnlyWarnings.SendParameters",
                "CommissionMessageFactory.IncorrectContent.No");
    }

    /**
     * With no validation results, the Reconfiguration.Message pattern is used without a link for
     * every type. With results, reconfiguration gets its own problem text and other types the
     * generic one; both add the link and the solution line.
     */
    private static ScfExpectancy showIncorrectContentMessage(Component parent, ScfEntry entry, ResourceBundle bundle, CommissionType type) {
        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectFileErrorDetails.Title");
        Object[] keys = { entry.getElementName() };
        Object[] text = null;
        if (entry.getValidationContext().getResults().isEmpty()) {
            text = new Object[] { MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectContent.Reconfiguration.Message"),
                    keys), System.getProperty("line.separator") };
        } else if (type.equals(CommissionType.RECONFIGURATION)) {
            PPanel wrappedHyperlink = wrapHyperlink(createDetailsHyperlink(entry, bundle));
            text = new Object[] { MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectContent.Message.Reconfiguration.Problem"),
                    keys),
                System.getProperty("line.separator"),
                wrappedHyperlink,
                System.getProperty("line.separator"), MessageFormat.format(
                    bundle.getString("CommissionMessageFactory.IncorrectContent.Message.Solution"), keys) };
        } else {
            PPanel wrappedHyperlink = wrapHyperlink(createDetailsHyperlink(entry, bundle));
            text = new Object[] { MessageFormat.format(
                                                       bundle.getString("CommissionMessageFactory.IncorrectContent.Message.Problem"),
                                                       keys),
                                  System.getProperty("line.separator"),
                                  wrappedHyperlink, System.getProperty("line.separator"), MessageFormat.format(
                                                                                                               bundle.getString("CommissionMessageFactory.IncorrectContent.Message.Solution"),
                                                                                                               keys) };
        }
        // The confirm key serves as the dialog header; Yes proceeds and anything else cancels.
        boolean proceed = showDialog(parent,
                JOptionPane.QUESTION_MESSAGE,
                theTitle,
                "Continue_Confirm_Txt",
                text,
                "CommissionMessageFactory.IncorrectContent.Yes",
                "CommissionMessageFactory.IncorrectContent.No");

        return proceed ? ScfExpectancy.PROCEED : ScfExpectancy.CANCEL;
    }

    /**
     * Shows an incorrect content message with a link to the validation details.
     *
     * @param entry
     *            The entry of failed file
     */
    public static ScfExpectancy showIncorrectContentMessage(Component parent, ScfEntry entry, ResourceBundle bundle, String[] params) {
        // Overwrites the shared theTitle as well as using it, so a later private dialog reuses
        // params[0] until showDialog(CommissionMode, ...) sets it again. params needs at least
        // three entries: title, details title and a message pattern that takes the element name as
        // {0}.
        theTitle = params[0];
        Object[] keys = { entry.getElementName() };
        Object[] text = null;
        text = new Object[] { MessageFormat.format(params[2], keys),
            System.getProperty("line.separator"),
            wrapHyperlink(createDetailsHyperlink(entry, bundle)), System.getProperty("line.separator") };
        // Set after createDetailsHyperlink, which writes its own value, so a click on the link
        // uses params[1] unless another method writes the field before the click.
        errorDetailsTitle = params[1];

        // Only a Close button is offered, so true means Close was pressed and false means the
        // window was closed.
        boolean proceed = showDialog(parent,
                JOptionPane.QUESTION_MESSAGE,
                theTitle,
                errorDetailsTitle,
                text,
                "CommissionMessageFactory.IncorrectContent.Close");

        return proceed ? ScfExpectancy.PROCEED : ScfExpectancy.CANCEL;
    }

    /**
     * Shows an incorrect content error message with a link to the validation details.
     *
     * @param entry
     *            The entry of failed file
     */
    public static ScfExpectancy showIncorrectContentErrorMessage(Component parent, ScfEntry entry, ResourceBundle bundle, String[] params) {
        // Same layout as the String[] variant of showIncorrectContentMessage, but shown as an
        // error and leaving theTitle untouched.
        String title = params[0];
        String detailTitle = params[1];
        Object[] keys = { entry.getElementName() };
        Object[] text = null;
        text = new Object[] { MessageFormat.format(params[2], keys),
            System.getProperty("line.separator"),
            wrapHyperlink(createDetailsHyperlink(entry, bundle)), System.getProperty("line.separator") };
        errorDetailsTitle = detailTitle;

        boolean proceed = showDialog(parent,
                JOptionPane.ERROR_MESSAGE,
                title,
                detailTitle,
                text,
                "CommissionMessageFactory.IncorrectContent.Close");

        return proceed ? ScfExpectancy.PROCEED : ScfExpectancy.CANCEL;
    }

    /**
     * Show the Continue dialog.
     *
     * @param parent
     *            parent component of the dialog
     * @param dialogDesc
     *            Message dialog description(Message type, title, header, content, default button index, button options)
     * @return true if operator press continue button,else return false.
     */
    public static boolean showScfValidationMessage(Component parent, MessageDialogDesc dialogDesc) {
        // Uses the variant that honours a default button index. The content forms one message
        // element, so String content is looked up as a bundle key.
        JOptionPane optionPane = createAndShowDialog(parent,
                dialogDesc.getType(),
                dialogDesc.getTitle(),
                dialogDesc.getHeader(),
                new Object[] { dialogDesc.getContent() },
                dialogDesc.getDefaultButtonIndex(),
                dialogDesc.getButtonOptions());

        Object optionValue = optionPane.getValue();
        if (optionValue instanceof JButton) {
            final JButton optionButton = (JButton) optionValue;
            // Compares against the literal text Continue, so the result is true only when the
            // pressed button shows exactly that text; any other button, or closing the dialog,
            // gives false.
            if ("Continue".equals(optionButton.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * RNW elements get the _RADIO message variant and any other element the general one, both with
     * the element name as {0}.
     */
    private static ScfExpectancy showFileMissingSomeForElementMessage(JComponent parent, ScfEntry entry, ResourceBundle bundle) {
        String messageKey;
        if (entry.getElementName().equals(CommissionableElement.ELEMENT_NAME_RNW)) {
            messageKey = "CommissionMessageFactory.FileMissingForElement.Message_RADIO";
        } else {
            messageKey = "CommissionMessageFactory.FileMissingForElement.Message";
        }
        Object[] keys = { entry.getElementName() };
        String message = MessageFormat.format(bundle.getString(messageKey), keys);

        Object[] options = { bundle.getString("CommissionMessageFactory.FileMissingForElement.Yes"),
                             bundle.getString("CommissionMessageFactory.FileMissingForElement.No") };

        Object[] text = { bundle.getString("Continue_Confirm_Txt"),
                          message };

        // Same direct JOptionPane use as the planned version dialog: index 0 proceeds, while index
        // 1 or CLOSED_OPTION cancels.
        int resp = JOptionPane.showOptionDialog(
                                  SwingUtilities.getWindowAncestor(parent),
                                  text,
                                  theBundle.getString("Continue_Confirm_Txt"),
                                  JOptionPane.OK_CANCEL_OPTION,
                                  JOptionPane.QUESTION_MESSAGE,
                                  null,
                                  options,
                                  options[0]);

        if (resp == JOptionPane.YES_OPTION) {
            return ScfExpectancy.PROCEED;
        } else {
            return ScfExpectancy.CANCEL;
        }
    }

    /**
     * Shows a confirmation dialog whether its OK to extract big ZIP file or not.
     *
     * @param parent
     *            parent component for the popped up dialog
     *
     * @return true if the dialog was confirmed, false otherwise
     */
    public static boolean showIsOkToExtractBigZip(Component parent) {
        // Shown with the warning icon and the file chooser's title key; Extract is the first
        // option and so gives true.
        return CommissionMessageFactory.showDialog(parent,
                JOptionPane.WARNING_MESSAGE,
                "IntroductionFileChooser.Title",
                "CommissionMessageFactory.ExtractBigZip.Header",
                new Object[] { "CommissionMessageFactory.ExtractBigZip.Message" },
                "CommissionMessageFactory.ExtractBigZip.Extract",
                "CommissionMessageFactory.ExtractBigZip.Cancel");
    }

    // Show the dialog and return three different values depending on which button was pushed
    private static ScfExpectancy showOnlyWarningsDialog(Component parent, int messageType, String titleText, String headerText, Object[] messageContents,
            String... optionTexts) {

        JOptionPane optionPane = createAndShowDialog(parent, messageType, titleText, headerText, messageContents, optionTexts);

        return handleOnlyWarningsSelection(optionPane.getValue());
    }

    private static ScfExpectancy handleOnlyWarningsSelection(Object optionSelected) {
        // Closing the window leaves a value that is not a button, which falls through to CANCEL,
        // as the No button does.
        if (optionSelected != null && optionSelected instanceof JButton) {
            JButton selectedButton = (JButton) optionSelected;

            // Buttons are matched by their displayed text against the _Text entries, so those
            // bundle values must equal the text the localizer puts on the buttons.
            if (selectedButton.getText().equals(theBundle.getString("CommissionMessageFactory.IncorrectContent.OnlyWarnings.SendParameters_Text"))) {

                return ScfExpectancy.SEND_PARAMETRS;

            } else if (selectedButton.getText().equals(theBundle.getString("CommissionMessageFactory.IncorrectContent.OnlyWarnings.RunWizard_Text"))) {

                return ScfExpectancy.PROCEED;
            }
        }

        return ScfExpectancy.CANCEL;
    }

    /**
     * Shared yes/no path: the result is true only when the first option was pressed.
     */
    private static boolean showDialog(Component parent, int messageType, String titleText, String headerText, Object[] messageContents,
            String... optionTexts) {

        JOptionPane optionPane = createAndShowDialog(parent, messageType, titleText, headerText, messageContents, optionTexts);
        return handleOptionSelection(optionPane);
    }

    private static Object[] localizeMessage(String headerText, Object[] messageContents) {
        // Add header text first.
        Object[] localizedMessageContent = new Object[messageContents.length + 1];
        // The header is always treated as a key, and the result is one longer than the contents;
        // two contents give three rows with the header first.
        localizedMessageContent[0] = theBundle.getString(headerText);

        // add message contents
        for (int i = 0; i < messageContents.length; i++) {
            // Strings are treated as bundle keys, while panels and other components are placed
            // unchanged.
            if (messageContents[i] instanceof String) {
                localizedMessageContent[i + 1] = theBundle.getString((String) messageContents[i]);
            } else {
                localizedMessageContent[i + 1] = messageContents[i];
            }
        }
        return localizedMessageContent;
    }

    private static JOptionPane createAndShowDialog(
            Component parent,
            int messageType,
            String titleText,
            String headerText,
            Object[] messageContents,
            String... optionTexts) {

        Object[] localizedMessageContent = localizeMessage(headerText, messageContents);

        // Built with YES_NO_OPTION and no icon, then its options are replaced by custom buttons,
        // so the option type no longer decides which buttons appear.
        JOptionPane optionPane = new JOptionPane(localizedMessageContent, messageType,
                JOptionPane.YES_NO_OPTION, null);
        createsOptionButtons(optionPane, optionTexts);

        // The title text is a key resolved here, and the dialog is owned by the parent's window
        // ancestor.
        JDialog dialog = optionPane.createDialog(SwingUtilities.getWindowAncestor(parent), theBundle.getString(titleText));
        // Called after createDialog so that the initial selection set by createsOptionButtons
        // receives focus.
        optionPane.selectInitialValue();
        // The dialog is named after the header key, not the localized header.
        dialog.setName(headerText);

        // createDialog returns a modal dialog, so this blocks until a button sets the pane value
        // or the window is closed. dispose then releases the dialog, and the pane is returned so
        // callers can read getValue.
        dialog.setVisible(true);
        dialog.dispose();
        return optionPane;
    }

    private static JOptionPane createAndShowDialog(
            Component parent,
            int messageType,
            String titleText,
            String headerText,
            Object[] messageContents,
            final int defaultButtontIndex,
            String... optionTexts) {

        Object[] localizedMessageContent = localizeMessage(headerText, messageContents);

        // When the index is -1, the override focuses the pane itself, keeping focus off every
        // button.
        JOptionPane optionPane = new JOptionPane(localizedMessageContent, messageType,
                JOptionPane.YES_NO_OPTION, null) {
            @Override
            public void selectInitialValue() {
                if (defaultButtontIndex != -1) {
                    super.selectInitialValue();
                } else {
                    this.requestFocus();
                }
            }
        };
        createsOptionButtons(optionPane, defaultButtontIndex, optionTexts);

        JDialog dialog = optionPane.createDialog(SwingUtilities.getWindowAncestor(parent), theBundle.getString(titleText));
        optionPane.selectInitialValue();
        dialog.setName(headerText);

        dialog.setVisible(true);
        dialog.dispose();
        return optionPane;
    }

    /**
     * Each button gets its key as name and initial text before the swing localizer is applied with
     * theBundle. Pressing a button stores that button as the pane value, which closes a dialog
     * made by createDialog.
     */
    private static void createsOptionButtons(final JOptionPane optionPane, String... optionTexts) {

        JButton[] buttons = new JButton[optionTexts.length];
        for (int i = 0; i < optionTexts.length; ++i) {
            String name = optionTexts[i];
            final JButton button = new JButton(name);

            button.setName(name);
            button.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    optionPane.setValue(button);
                }
            });
            buttons[i] = button;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    buttons[0].requestFocus();
                }
            });
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(theBundle);
            localizer.localizeObject(button);
        }
        // Needs at least one option text: buttons[0] becomes the initial selection, and
        // handleOptionSelection treats it as the confirming choice.
        optionPane.setOptions(buttons);
        optionPane.setInitialSelectionValue(buttons[0]);
    }

    /**
     * Same button setup, except that the default is picked by index rather than always being the
     * first button.
     */
    private static void createsOptionButtons(final JOptionPane optionPane,
            final int defaultButtonIndex, String... optionTexts) {

        JButton[] buttons = new JButton[optionTexts.length];
        for (int i = 0; i < optionTexts.length; ++i) {
            String name = optionTexts[i];
            final JButton button = new JButton(name);

            button.setName(name);
            button.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    optionPane.setValue(button);
                }
            });
            buttons[i] = button;

            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(theBundle);
            localizer.localizeObject(button);
        }
        optionPane.setOptions(buttons);

        // An index outside 0 to length-1, such as -1, sets no initial selection and requests no
        // focus. For example, index 1 of Yes/No selects and focuses No.
        if (defaultButtonIndex >= 0 && defaultButtonIndex < buttons.length) {
            optionPane.setInitialSelectionValue(buttons[defaultButtonIndex]);

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    buttons[defaultButtonIndex].requestFocus();
                }
            });
        }
    }

    /**
     * The pane value is the pressed JButton, so equals holds only for the first button. A null or
     * uninitialized value left by closing the window gives false.
     */
    private static boolean handleOptionSelection(JOptionPane optionPane) {
        JButton firstOption = (JButton) optionPane.getOptions()[0];
        // Check if first option is pressed
        return firstOption.equals(optionPane.getValue());
    }

    /**
     * The listener records the title when the user closes the balloon, then removes itself, so
     * each shown balloon adds its title at most once.
     */
    private static void addCloseListener(final Balloon balloon) {
        balloon.addBalloonWidgetListener(new BalloonListener() {
            public void userClosedBalloon() {
                theUserClosedBalloonTitles.add(balloon.getBalloonTitle());
                balloon.removeBalloonWidgetListener(this);
            }
        });
    }

    private static Hyperlink createDetailsHyperlink(final ScfEntry entry, ResourceBundle bundle) {
        final Hyperlink link = new Hyperlink();
        link.setName("Commission.IncorrectContect.Detail");
        link.setHorizontalAlignment(SwingConstants.LEFT);
        // Overwrites the shared details title, so a caller that wants a different title must set
        // errorDetailsTitle after calling this.
        errorDetailsTitle = bundle.getString("CommissionMessageFactory.IncorrectFileErrorDetails.Title");
        link.setAction(new AbstractAction(bundle.getString("CommissionMessageFactory.IncorrectContent.Hyperlink")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Places the details dialog over the link's window, falling back to the main frame
                // of the UserInterface service when the event source has no window.
                Object source = e.getSource();
                Component parentComponent = null;
                if (source instanceof Component) {
                    parentComponent = SwingUtilities.getWindowAncestor((Component) source);
                }
                if (parentComponent == null) {
                    parentComponent =
                            PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
                }

                // errorDetailsTitle is read here at click time and joined to detailsText with a
                // space.
                ValidationDetailsController detailsController =
                        ValidationDetailsUIFactory.getInstance().createControllerWithDialog(
                                parentComponent, errorDetailsTitle + " " + detailsText);

                // Passes the entry's validation context so the details view shows that entry's
                // results.
                detailsController.setValidationContext(entry.getValidationContext());
                detailsController.setVisible(true);
            }
        });

        return link;
    }
}
