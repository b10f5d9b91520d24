/*
 * Reports whether a retry-connection dialog is going to be shown.
 */
package com.nokia.em.sitemgr.services.conninfo;

public interface ReconnectionDialogCheckerService {
    boolean willShowRetryConnectionDialog();
}
