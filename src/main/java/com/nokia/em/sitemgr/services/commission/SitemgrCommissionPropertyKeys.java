/*
 * Adds site-manager property keys to the inherited commission keys, each an int constant.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.services.commission.CommissionPropertyKeys;

/**
 * This class is extended from common Poseidon CommissionProperties values
 *
 */
public interface SitemgrCommissionPropertyKeys extends CommissionPropertyKeys {

    /**
     * The keys here run from 1004 to 1011 with no gaps, so the next free value in this interface
     * is 1012.
     */
    static final int AVAILABLE_TRS_HW_KEY = 1004;
    static final int POSSIBLE_TRS_HW_TYPES_KEY = 1005;
    static final int TRS_SCF_URL_KEY = 1006;
    static final int TRS_SITE_LOCATION_KEY = 1007;
    static final int TRS_SITE_NAME_KEY = 1008;
    static final int BTS_PUBLIC_IP_ADDRESS = 1009;
    static final int TRS_UNIT_FROM_TEMPLATE_FILE = 1010;
    static final int NTP_CONNECTION_STATUS_KEY = 1011;
}
