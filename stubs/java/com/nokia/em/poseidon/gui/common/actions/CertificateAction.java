/*
 * Stand-in for the host framework's certificate action: opens the certificate management form, where the
 * operator gives the CMP (certificate management protocol) server, its port, the reference number and the
 * pre-shared key for a new certificate of the element. Each field is checked with the CMP validator of the
 * certificate UI factory, which also gives the balloon text for a refused value; an empty field is refused
 * with its field's text. Accepted settings go to the certificate service as a CmpRequestEvent.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.gui.certificate.CmpServerValidator;
import com.nokia.em.poseidon.gui.common.FormDialogs;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.CmpRequestEvent;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.text.PValidationEvent;
import com.nokiasiemens.widgets.text.PValidationException;
import com.nokiasiemens.widgets.text.PValidationListener;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CertificateAction extends PoseidonAction {
    private static final String[] LABELS = {"CMP server:", "Port:", "Reference number:", "Pre-shared key:"};
    private static final CmpServerValidator.VALIDATOR_TYPE[] TYPES = {CmpServerValidator.VALIDATOR_TYPE.SERVER_ADDRESS,
        CmpServerValidator.VALIDATOR_TYPE.SERVER_PORT, CmpServerValidator.VALIDATOR_TYPE.REF_NUM,
        CmpServerValidator.VALIDATOR_TYPE.PRE_SHARED_KEY};

    public CertificateAction() {
        super("CertificateAction");
    }

    public void actionExecuted(ActionEvent event) {
        Window owner = event != null && event.getSource() instanceof Component
                ? SwingUtilities.getWindowAncestor((Component) event.getSource())
                : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        CmpServerValidator validator = CertificateUIFactory.getInstance().getCmpValidator();
        JDialog dialog = new JDialog(owner, "Certificate management", JDialog.ModalityType.APPLICATION_MODAL);
        JTextField[] fields = {new JTextField(20), new JTextField(6), new JTextField(20), new JPasswordField(20)};
        List<Balloon> balloons = new ArrayList<>();
        JButton ok = new JButton("Request certificate");
        ok.setName("Certificate.OK");
        ok.addActionListener(e -> {
            balloons.forEach(Balloon::close);
            balloons.clear();
            for (int i = 0; i < fields.length; i++) {
                if (!accepts(validator.getValidator(TYPES[i]), fields[i])) {
                    Map<String, String> texts = validator.getValidationMessage(TYPES[i]);
                    Balloon balloon = new Balloon(fields[i], dialog, texts.get(CmpServerValidator.MESSAGE_KEY),
                            texts.get(CmpServerValidator.HEADLINE_KEY), 0);
                    balloons.add(balloon);
                    balloon.showBalloon();
                    return;
                }
            }
            dialog.dispose();
            PoseidonRuntime.getRuntime().getService(CertificateService.class).processEvent(new CmpRequestEvent(this,
                    fields[0].getText(), fields[1].getText(), fields[2].getText(),
                    ((JPasswordField) fields[3]).getPassword()));
        });
        JButton cancel = new JButton("Cancel");
        cancel.setName("Certificate.Cancel");
        cancel.addActionListener(e -> dialog.dispose());

        for (int i = 0; i < fields.length; i++) {
            fields[i].setName("Certificate." + TYPES[i]);
        }
        FormDialogs.show(dialog, owner, LABELS, fields, ok, cancel);
        balloons.forEach(Balloon::close);
    }

    /** A filled field whose text the field's validator (if any) lets through. */
    private static boolean accepts(PValidationListener validator, JTextField field) {
        if (field.getDocument().getLength() == 0) {
            return false;
        }
        try {
            if (validator != null) {
                validator.validate(new PValidationEvent(field, field.getDocument()));
            }
            return true;
        } catch (PValidationException e) {
            return false;
        }
    }
}
