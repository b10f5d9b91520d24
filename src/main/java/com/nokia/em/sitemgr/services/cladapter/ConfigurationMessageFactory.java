/*
 * Builds the compatibility and plugin-launch alerts as PAppMessage objects, each with localized
 * text, an ID and Swing button actions. A lazily created shared instance loads the resource bundle
 * once. getMessage picks one of the builders from three things: the master flag, the compatibility
 * Mode and, when ProductInfo allows the check, whether the adaptation version mappings differ. It
 * returns null when no case applies. Builders wrap each formatted paragraph to ROW_LENGTH_SET and
 * join the paragraphs. The nested OkAction does nothing, while ExitAction asks the PStateManager
 * service to move to an ExitState.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.ExitState;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Creates compatibility warning messages shown to the user.
 * 
 */
public class ConfigurationMessageFactory {

    /**
     * Message IDs stamped on each alert with setID so alert kinds can be told apart; the snapshot
     * and non-snapshot master minor messages both use 2000.
     */
    private static final int ID_MASTER_INCONSISTENT_MINOR = 2000;
    private static final int ID_SECONDARY_INCONSISTENT_MINOR = 2002;
    private static final int ID_SECONDARY_INCONSISTENT_MAJOR = 2003;
    private static final int ID_PLUGIN_LAUNCH_FAILED = 2004;
    private static final int ID_MASTER_INCOMPATIABLE_VERSION_MISMATCH = 2005;
    private static final int ID_MASTER_VERSION_MISMATCH = 2006;

    /**
     * Row length passed to TextUtils.textWrap for every wrapped paragraph; the secondary and
     * launch-failed messages are not wrapped at all.
     */
    public static final int ROW_LENGTH_SET = 70;

    // resource bundle for i18n
    private ResourceBundle myResourceBundle;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ConfigurationMessageFactory theInstance = null;

    protected ConfigurationMessageFactory() {
        // The bundle is looked up by the runtime class, so a subclass gets the bundle for its own
        // class rather than for this one.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public static ConfigurationMessageFactory getInstance() {
        if (theInstance == null) {
            theInstance = new ConfigurationMessageFactory();
        }
        return theInstance;
    }

    /**
     * Creates configuration message based on the compatibility mode of the network element.
     * Returns null if no major/minor inconsistency detected
     * 
     * @param mode
     * @param isMaster
     * @param om the network element
     * @param clMapping
     * @param requiedVersion
     * @param currentSEMVersion
     * @return PAppMessage or null
     * 
     */
    public PAppMessage getMessage(Mode mode, boolean isMaster, NetworkElement om,
            AdaptationVersionMapping clMapping, String requiedVersion, String currentSEMVersion) {
        PAppMessage message = null;
        // Read before any branch, so om and its version must be non-null even when no message
        // results.
        String releaseVersion = om.getVersion().getReleaseVersion();

        // Decision table: a master with the check supported in REDUCED_COMPATIBLE gives ID 2005 on
        // a mapping mismatch, else 2000. A master with the check supported in another mode gives
        // 2006 only on a mismatch. A master without the check gives 2000 only in
        // REDUCED_COMPATIBLE. A non-master gives 2002 for REDUCED_COMPATIBLE and 2003 for
        // INCOMPATIBLE. Every other combination leaves message null.
        if (isMaster) {
            boolean isMismatch = false;
            if (ProductInfo.isAdaptationVersionCheckSupported()) {
                // Compares the given mapping with the element's own mapping; computed only when
                // ProductInfo reports that adaptation version checks are supported.
                isMismatch = CLAdapterUtils.isVersionMisMatch(clMapping, om
                        .getAdaptationVersionMapping());
                if (Mode.REDUCED_COMPATIBLE.equals(mode)) {
                    // On a mismatch the element's mapping is passed on so the message can list its
                    // adaptation versions.
                    if (isMismatch) {
                        message = createIncomptVersionMisMatchMsg(om
                                .getAdaptationVersionMapping(), releaseVersion, requiedVersion,
                                currentSEMVersion);
                    }
                    else {
                        // A reduced-compatible master whose mappings match still gets the minor
                        // update notice.
                        message = createMasterInconsistentMinorMsg(releaseVersion, requiedVersion,
                                currentSEMVersion);
                    }
                }
                else {
                    // Outside REDUCED_COMPATIBLE, matching mappings yield no message, and
                    // requiedVersion is not used on this path.
                    if (isMismatch) {
                        message = createVersionMisMatchMsg(om.getAdaptationVersionMapping(),
                                releaseVersion, currentSEMVersion);
                    }
                }
            }
            else {
                // Without version-check support the mappings are ignored, so only the mode
                // decides.
                if (Mode.REDUCED_COMPATIBLE.equals(mode)) {
                    message = createMasterInconsistentMinorMsg(releaseVersion, requiedVersion,
                            currentSEMVersion);
                }
            }
        }
        else {
            // Secondary elements get a message by mode alone; the mappings and both version
            // strings other than releaseVersion are unused here.
            if (Mode.REDUCED_COMPATIBLE.equals(mode)) {
                message = createSecondaryInconsistentMinorMsg(releaseVersion);
            }
            else if (Mode.INCOMPATIBLE.equals(mode)) {
                // Any mode other than these two returns null for a secondary element.
                message = createSecondaryInconsistentMajorMsg(releaseVersion);
            }
        }

        // Null tells the caller there is nothing to show.
        return message;
    }

    /**
     * Creates alert message for case OM/CLO version mismatches.
     * 
     * @param siteEmMapping
     * @param releaseVersion
     * @param currentSEMVersion
     * @return the alert message
     */
    private PAppMessage createVersionMisMatchMsg(AdaptationVersionMapping siteEmMapping,
            String releaseVersion, String currentSEMVersion) {
        // creates alert
        String title = myResourceBundle.getString("Compatibility.VersionMisMatch.Title");
        // Two paragraphs: the first passes currentSEMVersion as argument 0, the second passes the
        // OM version list as argument 0 and releaseVersion as argument 1. Each paragraph is
        // wrapped on its own and appended with no separator between them.
        String headLine = myResourceBundle.getString("Compatibility.VersionMisMatch.Headline");
        String message = TextUtils.textWrap(MessageFormat.format(myResourceBundle
                .getString("Compatibility.VersionMisMatch.Message1"), currentSEMVersion),
                ROW_LENGTH_SET);
        message += TextUtils.textWrap(MessageFormat.format(myResourceBundle
                .getString("Compatibility.VersionMisMatch.Message2"), getOMVersionString(
                siteEmMapping), releaseVersion), ROW_LENGTH_SET);
        // Ok comes first and is flagged as default; Exit comes second and ends the application
        // through ExitAction.
        Action[] actions = new Action[2];
        actions[0] = new OkAction(myResourceBundle.getString("Compatibility.VersionMisMatch.Ok"),
                myResourceBundle.getMnemonic("Compatibility.VersionMisMatch.Ok_Mnemonic"));
        // Marks the Ok action under the "Default" key for whatever renders the message; only the
        // master messages set this flag.
        actions[0].putValue("Default", Boolean.TRUE);
        actions[1] = new ExitAction(myResourceBundle.getString("Compatibility.VersionMisMatch.Exit"),
                myResourceBundle.getMnemonic("Compatibility.VersionMisMatch.Exit_Mnemonic"));
        // INFO level; the ID is set after construction through setID.
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        msg.setID(ID_MASTER_VERSION_MISMATCH);
        return msg;
    }

    /**
     * Creates a OM Versions string.
     * 
     * @param siteEmMapping
     * @return a String containing OM Versions.
     */
    private String getOMVersionString(AdaptationVersionMapping siteEmMapping) {
        // Builds "( v1, v2 )" from the adaptation versions in list order; for example versions 1.0
        // and 2.1 give "( 1.0, 2.1 )". A null mapping or an empty list gives "( Unknown OM
        // Versions )".
        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append("( ");
        int index = 0;
        if (siteEmMapping == null || siteEmMapping.getAdaptationList().size() == 0) {
            versionBuilder.append("Unknown OM Versions");
        }
        else {
            for (Adaptation adaptation : siteEmMapping.getAdaptationList()) {
                versionBuilder.append(adaptation.getVersion());
                // The separator follows every item except the last, found by comparing the running
                // count with the list size.
                index++;
                if (index != siteEmMapping.getAdaptationList().size()) {
                    versionBuilder.append(", ");
                }
            }
        }
        return versionBuilder.append(" )").toString();
    }

    /**
     * Creates alert message for case OM/CLO version mismatches.
     * 
     * @param siteEmMapping
     * @param releaseVersion
     * @param requiredVersion
     * @param currentSEMVersion
     * @return the alert message
     */
    private PAppMessage createIncomptVersionMisMatchMsg(AdaptationVersionMapping siteEmMapping,
            String releaseVersion, String requiredVersion, String currentSEMVersion) {
        // creates alert
        String title = myResourceBundle.getString("Compatibility.IncomptVersionMisMatch.Title");
        // Same layout as the plain mismatch message, but the second paragraph takes three
        // arguments: requiredVersion as 0, the OM version list as 1 and releaseVersion as 2.
        String headLine = myResourceBundle.getString("Compatibility.IncomptVersionMisMatch.Headline");
        String message = TextUtils.textWrap(MessageFormat.format(myResourceBundle
                .getString("Compatibility.IncomptVersionMisMatch.Message1"), currentSEMVersion),
                ROW_LENGTH_SET);
        message += TextUtils.textWrap(MessageFormat.format(myResourceBundle
                .getString("Compatibility.IncomptVersionMisMatch.Message2"), requiredVersion,
                getOMVersionString(siteEmMapping), releaseVersion), ROW_LENGTH_SET);
        Action[] actions = new Action[2];
        actions[0] = new OkAction(myResourceBundle.getString("Compatibility.IncomptVersionMisMatch.Ok"),
                myResourceBundle.getMnemonic("Compatibility.IncomptVersionMisMatch.Ok_Mnemonic"));
        actions[0].putValue("Default", Boolean.TRUE);
        actions[1] = new ExitAction(myResourceBundle.getString("Compatibility.IncomptVersionMisMatch.Exit"),
                myResourceBundle.getMnemonic("Compatibility.IncomptVersionMisMatch.Exit_Mnemonic"));
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        // ID 2005 separates this reduced-compatible mismatch from the 2006 mismatch raised in
        // other modes.
        msg.setID(ID_MASTER_INCOMPATIABLE_VERSION_MISMATCH);
        return msg;
    }

    /**
     * Creates alert message for case of snapshot version.
     * 
     * @param releaseVersion
     * @return the alert message
     */
    public PAppMessage createMasterInconsistentMinorInSnapshotMsg(String releaseVersion) {
        // creates alert
        String title = myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Snapshot.Title");
        // Public and not reached from getMessage, so callers decide when to show the snapshot
        // variant.
        String headLine = myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Snapshot.Headline");
        // The release version is argument 0 of the first paragraph.
        Object[] keys = new Object[] { releaseVersion };
        String message = TextUtils
                .textWrap(
                        MessageFormat
                                .format(
                                        myResourceBundle
                                                .getString("Compatibility.Master.UpdateRecommendedMinor.Snapshot.Message1"),
                                        keys), ROW_LENGTH_SET);
        // The second paragraph goes to textWrap without MessageFormat, so its stored text is shown
        // with quotes and braces left as they are.
        message += TextUtils
                .textWrap(
                        myResourceBundle
                                .getString("Compatibility.Master.UpdateRecommendedMinor.Snapshot.Message2"),
                        ROW_LENGTH_SET);
        Action[] actions = new Action[2];
        actions[0] = new OkAction(myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Ok"), myResourceBundle
                .getMnemonic("Compatibility.Master.UpdateRecommendedMinor.Ok_Mnemonic"));
        actions[0].putValue("Default", Boolean.TRUE);
        // Reuses the non-snapshot Ok and Exit labels.
        actions[1] = new ExitAction(myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Exit"), myResourceBundle
                .getMnemonic("Comatepatibility.Master.UpdateRecommendedMinor.Exit_Mnemonic"));
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        // Shares ID 2000 with createMasterInconsistentMinorMsg, so the ID alone does not tell the
        // two apart.
        msg.setID(ID_MASTER_INCONSISTENT_MINOR);
        return msg;
    }

    /**
     * Creates alert message for case of minor version.
     * 
     * @param releaseVersion
     * @param requiedVersion
     * @param currentSEMVersion
     * @return the alert message
     */
    protected PAppMessage createMasterInconsistentMinorMsg(String releaseVersion,
            String requiedVersion, String currentSEMVersion) {
        // creates alert
        String title = myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Title");
        // The first paragraph takes currentSEMVersion as argument 0; the closing paragraph takes
        // requiedVersion as 0 and releaseVersion as 1. A StringBuilder joins the two with no
        // separator.
        String headLine = myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Headline");
        Object[] keys = new Object[] { requiedVersion, releaseVersion };
        StringBuilder messagebody = new StringBuilder(
                TextUtils
                        .textWrap(
                                MessageFormat
                                        .format(
                                                myResourceBundle
                                                        .getString("Compatibility.Master.UpdateRecommendedMinor.Message"),
                                                currentSEMVersion), ROW_LENGTH_SET));
        String message = messagebody.append(
                TextUtils.textWrap(MessageFormat.format(myResourceBundle
                        .getString("Compatibility.Master.UpdateRecommendedMinorEnd.Message"), keys),
                        ROW_LENGTH_SET)).toString();
        Action[] actions = new Action[2];
        actions[0] = new OkAction(myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Ok"), myResourceBundle
                .getMnemonic("Compatibility.Master.UpdateRecommendedMinor.Ok_Mnemonic"));
        actions[0].putValue("Default", Boolean.TRUE);
        actions[1] = new ExitAction(myResourceBundle
                .getString("Compatibility.Master.UpdateRecommendedMinor.Exit"), myResourceBundle
                .getMnemonic("Compatibility.Master.UpdateRecommendedMinor.Exit_Mnemonic"));
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        msg.setID(ID_MASTER_INCONSISTENT_MINOR);
        return msg;
    }

    /**
     * Creates alert message for case of minor version which requires update ("reduced" mode).
     * 
     * @param releaseVersion
     * @return the alert message
     */
    protected PAppMessage createSecondaryInconsistentMinorMsg(String releaseVersion) {
        // creates alert
        String title = myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMinor.Title");
        String headLine = myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMinor.Headline");
        // The literal "TRS" is argument 0 and releaseVersion is argument 1; the formatted text is
        // not wrapped.
        Object[] keys = new Object[] { "TRS", releaseVersion };
        String message = MessageFormat
                .format(
                        myResourceBundle
                                .getString("Compatibility.Secondary.UpdateRecommendedMinor.Message"),
                        keys);
        // A single Ok action with no default flag and no Exit, so this notice cannot end the
        // application.
        Action[] actions = new Action[1];
        actions[0] = new OkAction(myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMinor.Ok"), myResourceBundle
                .getMnemonic("Compatibility.Secondary.UpdateRecommendedMinor.Ok_Mnemonic"));
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        msg.setID(ID_SECONDARY_INCONSISTENT_MINOR);
        return msg;
    }

    /**
     * Creates alert message for case of major version which requires update ("incompatible" mode).
     * 
     * @param releaseVersion
     * @return the alert message
     */
    protected PAppMessage createSecondaryInconsistentMajorMsg(String releaseVersion) {
        // creates alert
        String title = myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMajor.Title");
        String headLine = myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMajor.Headline");
        // Same arguments as the minor secondary message; only the keys and ID 2003 differ.
        Object[] keys = new Object[] { "TRS", releaseVersion };
        String message = MessageFormat
                .format(
                        myResourceBundle
                                .getString("Compatibility.Secondary.UpdateRecommendedMajor.Message"),
                        keys);
        Action[] actions = new Action[1];
        actions[0] = new OkAction(myResourceBundle
                .getString("Compatibility.Secondary.UpdateRecommendedMajor.Ok"), myResourceBundle
                .getMnemonic("Compatibility.Secondary.UpdateRecommendedMajor.Ok_Mnemonic"));
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.INFO, actions);
        msg.setID(ID_SECONDARY_INCONSISTENT_MAJOR);
        return msg;
    }

    /**
     * Creates alert message for case of a plugin failing to launch.
     * 
     * @param applicationName
     * @return the alert message
     */
    public PAppMessage createLaunchFailedMsg(String applicationName) {
        // default messages
        Object[] keys = new Object[] { applicationName };

        // creates alert
        String title = myResourceBundle.getString("Compatibility.PluginLaunchFailed.Title");
        // The application name fills argument 0 of both the headline and the message, unlike the
        // other builders, whose headline is fixed.
        String headLine = MessageFormat.format(myResourceBundle
                .getString("Compatibility.PluginLaunchFailed.Headline"), keys);
        String message = MessageFormat.format(myResourceBundle
                .getString("Compatibility.PluginLaunchFailed.Message"), keys);
        // Both Ok and Exit are offered, but neither is flagged as default.
        Action[] actions = new Action[2];
        actions[0] = new OkAction(myResourceBundle.getString("Compatibility.PluginLaunchFailed.Ok"),
                myResourceBundle.getMnemonic("Compatibility.PluginLaunchFailed.Ok_Mnemonic"));
        actions[1] = new ExitAction(myResourceBundle
                .getString("Compatibility.PluginLaunchFailed.Exit"), myResourceBundle
                .getMnemonic("Compatibility.PluginLaunchFailed.Exit_Mnemonic"));
        // ERROR level, the only builder here not using INFO.
        PAppMessage msg = new PAppMessage(title, headLine, message,
                PAppMessage.MessageLevel.ERROR, actions);
        msg.setID(ID_PLUGIN_LAUNCH_FAILED);
        return msg;
    }

    /**
     * Generic "ok" button action. Does nothing.
     * 
     */
    protected static class OkAction extends AbstractAction {
        /**
         * The mnemonic int is boxed to an Integer under MNEMONIC_KEY, which Swing reads as the key
         * code, and the description becomes the button text under NAME.
         */
        public OkAction(String desc, int mnemonic) {
            super();
            super.putValue(AbstractAction.MNEMONIC_KEY, mnemonic);
            super.putValue(AbstractAction.NAME, desc);
        }

        /**
         * Left empty, so choosing Ok changes no application state.
         */
        public void actionPerformed(ActionEvent e) {
            // does nothing
        }
    }

    /**
     * Generic "exit" button action. Moves application to "exit" state when used.
     */
    protected static class ExitAction extends AbstractAction {
        /**
         * Same setup as OkAction; only actionPerformed differs.
         */
        public ExitAction(String desc, int mnemonic) {
            super();
            super.putValue(AbstractAction.MNEMONIC_KEY, mnemonic);
            super.putValue(AbstractAction.NAME, desc);
        }

        /**
         * Looks up PStateManager at click time and requests a change to a new ExitState, with this
         * action as the event source.
         */
        public void actionPerformed(ActionEvent e) {
            PStateManager manager = PoseidonRuntime.getRuntime().getService(
                    PStateManager.class);
            manager.requestStateChange(new PStateEvent(this, new ExitState()));
        }
    }
}
