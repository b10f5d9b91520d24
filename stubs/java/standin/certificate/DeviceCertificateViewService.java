/*
 * Stand-in for the element plug-in's certificate view service: the certificate of the stand-in device
 * (the one this session was opened with) - issued to, issued by, validity, serial number and fingerprint -
 * shown in a dialog, through an action, and as a report node. The labels are the program's certificate
 * texts; the values come from the host's certificate helpers.
 */
package standin.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.certificate.CertificateConfirmationRequestInfoBuilder;
import com.nokia.em.sitemgr.services.certificate.CertificateViewService;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.event.ActionEvent;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;

import standin.device.Device;

public class DeviceCertificateViewService implements CertificateViewService {
    private static final String TITLE = "Certificate of the site";

    public void start() {
    }

    public void stop() {
    }

    public void showDialog() {
        StringBuilder text = new StringBuilder();
        for (String[] row : rows()) {
            text.append(row[0]).append(' ').append(row[1]).append('\n');
        }
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        PStaticDialogs.showInformationDialog(ui == null ? null : ui.getFrame(), TITLE,
                CertificateUtils.getSubjectCN(Device.current().getCertificate()), text.toString(), null, null);
    }

    public PoseidonAction getAction() {
        return new PoseidonAction("CertificateViewAction") {
            @Override
            public void actionExecuted(ActionEvent event) {
                showDialog();
            }
        };
    }

    public PTitleNode getCertificateInfoNode() {
        PTitleNode node = new PTitleNode(TITLE, true, 1, new ImageIcon());
        PTableLeafNode table = new PTableLeafNode(false, false);
        for (String[] row : rows()) {
            table.addRow(new Vector<Object>(Arrays.asList(new PTableCellWrapper(row[0], ClientProperties.LABEL_SYSTEM_TEXT),
                    new PTableCellWrapper(row[1], ClientProperties.LABEL_VALUE_TEXT))));
        }
        node.addChild(table);
        return node;
    }

    /** Label and value of each field shown. */
    private static String[][] rows() {
        X509Certificate certificate = Device.current().getCertificate();
        ResourceBundle bundle = I18n.getI18n().getBundle(CertificateConfirmationRequestInfoBuilder.class);
        DateFormat format = TimestampFormatter.getShortFormatter();
        return new String[][] {
            {bundle.getString("Certificate.Issued_To_Text"), CertificateUtils.getSubjectCN(certificate)},
            {bundle.getString("Certificate.Issued_By_Text"), CertificateUtils.getIssuerCN(certificate)},
            {bundle.getString("Certificate.Valid_From_Text"), format.format(certificate.getNotBefore())},
            {bundle.getString("Certificate.Valid_To_Text"), format.format(certificate.getNotAfter())},
            {bundle.getString("Certificate.Serial_Text"), CertificateUtils.parseSerialNumber(certificate)},
            {bundle.getString("Certificate.Fingerprint_Text"), CertificateUtils.parseFingerprint(certificate)},
        };
    }
}
