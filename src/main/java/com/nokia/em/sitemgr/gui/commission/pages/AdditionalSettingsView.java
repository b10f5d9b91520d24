/*
 * Builds a single-column GridBag panel of titled buttons. It shows a user authentication button,
 * then a certificate button if the runtime offers a CertificateViewService, then a title and a
 * button for each additional setting. Each row moves gridy down by one. Only the last component
 * added gets weighty 1.0, so it takes the leftover vertical space and the rows stay packed at the
 * top. After everything is added, the whole component hierarchy is passed through the "swing"
 * localizer.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.actions.UserAuthenticationCWAction;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.common.rules.UserAuthenticationRule;
import com.nokia.em.sitemgr.services.certificate.CertificateViewService;
import com.nokia.em.sitemgr.services.commission.AdditionalSetting;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;

/**
 * This view shows the following set of actions:
 * <ul>
 * <li>User authentication</li>
 * <li>Certificate view</li>
 * <li>Additional settings</li>
 * </ul>
 * 
 * 
 */
public class AdditionalSettingsView extends JPanelViewBase {

    private final ResourceBundle myBundle = I18n.getI18n().getBundle(
            this.getClass());

    /**
     * @param ctrl
     *            - Supplied controller to be set into the view.
     * @param additionalSettings
     *            - A list of additional settings from plugin implementations,
     *            could be null
     */
    public AdditionalSettingsView(final AdditionalSettingsPage ctrl,
            final List<AdditionalSetting> additionalSettings) {
        super(ctrl);
        // buildUI runs after the super call and the field initialisers, so myBundle is already
        // set; a null settings list is accepted and simply adds no setting rows.
        buildUI(additionalSettings);
    }

    protected void buildUI(final List<AdditionalSetting> additionalSettings) {
        setLayout(new GridBagLayout());
        GridBagConstraints lGridBagConstraints = new GridBagConstraints();
        // This one Insets object is reused for every row, giving each component a 12-pixel gap
        // above and to the left and none below or to the right.
        Insets lLabelInsets = new Insets(12, 12, 0, 0);
        lGridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        lGridBagConstraints.gridx = 0;
        lGridBagConstraints.gridy = 0;
        // With weightx 1.0 and the FIRST_LINE_START anchor, the single column spans the full width
        // and each component sits at its top-left corner.
        lGridBagConstraints.weightx = 1.0;
        lGridBagConstraints.insets = lLabelInsets;

        PLabel authLabel = new PLabel(myBundle.getString(
                "AdditionalSettingsPage.UserAuthTitle.Label"));
        authLabel.setLabelType(ClientProperties.LABEL_TITLE);
        add(authLabel, lGridBagConstraints);
        JButton userAuthButton = new JButton();
        userAuthButton.setName("AdditionalSettingsPage.UserAuth.Button");
        PoseidonAction openSessionAction = new UserAuthenticationCWAction();
        openSessionAction.addRule(new UserAuthenticationRule());
        userAuthButton.setAction(openSessionAction);

        lGridBagConstraints.gridy++;
        CertificateViewService serv = PoseidonRuntime
                .getRuntime().getService(CertificateViewService.class);

        // the last component takes the remaining vertical space
        if (serv == null
                && (additionalSettings == null || additionalSettings.size() == 0)) {
            lGridBagConstraints.weighty = 1.0;
        }
        add(userAuthButton, lGridBagConstraints);
        //Certificate View
        if (serv != null) {
            PLabel certLabel = new PLabel(myBundle.getString(
                    "AdditionalSettingsPage.CertificateTitle.Label"));
            certLabel.setLabelType(ClientProperties.LABEL_TITLE);
            lGridBagConstraints.insets = lLabelInsets;
            lGridBagConstraints.gridy++;
            add(certLabel, lGridBagConstraints);
            JButton certButton = new JButton();
            certButton.setName("AdditionalSettingsPage.Certificate.Button");
            // The certificate button gets its action from the service rather than building one
            // here.
            PoseidonAction certAction = serv.getAction();
            certButton.setAction(certAction);
            lGridBagConstraints.gridy++;
            // The certificate button is the last row only when no additional settings follow it.
            if (additionalSettings == null || additionalSettings.isEmpty()) {
                lGridBagConstraints.weighty = 1.0;
            }
            add(certButton, lGridBagConstraints);
        }
        //Additional settings
        if (additionalSettings != null) {
            for (AdditionalSetting setting : additionalSettings) {
                // Each setting takes two rows, a title and then a button. With the certificate
                // service and two settings, gridy runs from 0 to 7.
                lGridBagConstraints.gridy++;
                lGridBagConstraints.insets = lLabelInsets;
                PLabel additionalSettingTitle = new PLabel(setting.getTitle());
                additionalSettingTitle
                        .setLabelType(ClientProperties.LABEL_TITLE);
                add(additionalSettingTitle, lGridBagConstraints);
                lGridBagConstraints.gridy++;
                // weighty is never reset, so the earlier rows keep weight 0 and only the final
                // setting's button stretches vertically.
                if (additionalSettings.indexOf(setting) == additionalSettings
                        .size() - 1) {
                    lGridBagConstraints.weighty = 1.0;
                }
                JButton additionalSettingButton = new JButton(setting
                        .getLaunchAction());
                // The component name is the title with spaces removed plus "Button", so "Site
                // Settings" becomes "SiteSettingsButton".
                additionalSettingButton.setName(setting.getTitle().replace(" ",
                        "")
                        + "Button");
                add(additionalSettingButton, lGridBagConstraints);
            }
        }

        // Localise UI components
        Localizer localiser = LocalizerRegistry.lookup("swing");
        // Localisation runs last so that every child component added above is included in the
        // walk.
        localiser.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }
}
