/*
 * Declares a service that adds or removes an RFM file URL for one BTS site manager URL or for all
 * of them, records a result file path and reports an integer status.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.plugin.service.Service;

public interface RFMUpdateService extends Service {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;

    void addRFMFileToSpecifyBTSSM(String btsSiteMgrUrl, String RFMUrl);

    void addRFMFileToAllBTSSM(String RFMUrl);

    void removeRFMFileToSpecifyBTSSM(String btsSiteMgrUrl, String RFMUrl);

    void removeRFMFileToAllBTSSM(String RFMUrl);

    void setResultFilePath(String resultFilePath);

    int getRFMUpdateStatus();

}
