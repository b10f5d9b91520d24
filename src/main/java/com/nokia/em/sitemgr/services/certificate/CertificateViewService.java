package com.nokia.em.sitemgr.services.certificate;

import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

/**
 * A service that shows the certificate information dialog
 * and provides the certificate information.
 *
 */
public interface CertificateViewService extends Service {

    /**
     * Shows a dialog about the certificate that was used to open this session.
     */
    public void showDialog();

    /**
     * Return an action that will show the certificate information dialog.
     *
     * @return A {@link PoseidonAction} that when executed will show the certificate dialog.
     */
    PoseidonAction getAction();

    /**
     * Returns structure containing certificate information.
     * @return Tree view node having the certificate data.
     */
    PTitleNode getCertificateInfoNode();
}
