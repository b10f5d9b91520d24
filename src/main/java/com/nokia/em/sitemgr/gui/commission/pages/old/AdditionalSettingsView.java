/*
 * Swing panel laid out as one GridBag column: a title label and a button for user authentication,
 * then the same for certificates, then a title label and a launch button for each
 * AdditionalSetting passed in. Each fixed button gets its action plus a rule taken from the
 * RuleRegistry, while each setting's button uses that setting's own launch action. The last
 * component gets vertical weight so spare height collects below it, and the finished hierarchy is
 * passed to the swing localizer.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.actions.CertificateAction;
import com.nokia.em.poseidon.gui.common.actions.UserAuthenticationAction;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.gui.common.rules.CertificateRule;
import com.nokia.em.sitemgr.gui.common.rules.UserAuthenticationRule;
import com.nokia.em.sitemgr.services.commission.old.AdditionalSetting;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;

/**
 * Additional site settings panel.
 */
public class AdditionalSettingsView extends JPanelViewBase {

	private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

	public AdditionalSettingsView(AdditionalSettingsPage controller, List<AdditionalSetting> additionalSettings) {
		super(controller);
		buildUI(additionalSettings);
	}

	protected void buildUI(List<AdditionalSetting> additionalSettings) {

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Gives 12 pixels above and left of every row and none below or right; one instance is
		// shared by all rows.
		Insets insets = new Insets(12, 12, 0, 0);
		int y = 0;

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = y;
		// Full horizontal weight with the FIRST_LINE_START anchor lets the column take all spare
		// width while each component sits at its top left corner.
		c.weightx = 1.0;
		c.insets = insets;

		PLabel labelUserAuth = new PLabel(myBundle.getString("AdditionalSettingsPage.UserAuthTitle.Label"));
		labelUserAuth.setLabelType(ClientProperties.LABEL_TITLE);
		add(labelUserAuth, c);

		JButton buttonUserAuth = new JButton();
		buttonUserAuth.setName("AdditionalSettingsPage.UserAuth.Button");
		PoseidonAction userAuthAction = new UserAuthenticationAction();
		userAuthAction.addRule(RuleRegistry.getInstance().get(UserAuthenticationRule.class));
		buttonUserAuth.setAction(userAuthAction);
		// gridy is bumped before each add, so every label and button gets its own row.
		c.gridy++;
		add(buttonUserAuth, c);

		PLabel labelCert = new PLabel(myBundle.getString("AdditionalSettingsPage.CertificateTitle.Label"));
		labelCert.setLabelType(ClientProperties.LABEL_TITLE);
		c.insets = insets;
		c.gridy++;
		add(labelCert, c);

		JButton buttonCert = new JButton();
		buttonCert.setName("AdditionalSettingsPage.Certificate.Button");
		PoseidonAction certAction = new CertificateAction();
		certAction.addRule(RuleRegistry.getInstance().get(CertificateRule.class));
		buttonCert.setAction(certAction);

		c.gridy++;
		// With no extra settings the certificate button is the last row, so it takes weighty 1.0
		// and pushes spare height below it.
		if (additionalSettings.isEmpty()) {
			c.weighty = 1.0;
		}
		add(buttonCert, c);

		for (AdditionalSetting setting : additionalSettings) {
			c.gridy++;
			c.insets = insets;
			PLabel label = new PLabel(setting.getTitle());
			label.setLabelType(ClientProperties.LABEL_TITLE);
			add(label, c);
			c.gridy++;
			// Only the last setting's button gets weighty 1.0; with three settings that is the
			// pass where indexOf returns 2. indexOf scans the list on every pass.
			if (additionalSettings.indexOf(setting) == additionalSettings.size() - 1) {
				c.weighty = 1.0;
			}
			add(new JButton(setting.getLaunchAction()), c);
		}

		// Runs after every component is added, so the setting rows are localized too.
		LocalizerRegistry.lookup("swing").localizeObjectHierarchy(
				new SwingHierarchyIterator(this));
	}
}
