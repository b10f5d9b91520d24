package com.nokia.em.sitemgr.services.commission.old;

/**
 * Commission Property keys
 * 
 * Property keys used by Commission service
 */
public interface CommissionPropertyKeys
{
    /**
     * Site name key
     */
    public static final int SITE_NAME_KEY = 1;

    /**
     * List of Strings representing hardware types available for TRS configuration.
     */
    public static final int AVAILABLE_TRS_HW_KEY = 1001;

    /**
     * HashMap with String key and List of Strings value. It represents all possible configurations for TRS and unique
     * key is TDMA frequency band supported by HW product.
     */
    public static final int POSSIBLE_TRS_HW_TYPES_KEY = 1002;

    /**
     * This key should always be linked to full ("ready-to-use") SCF URL. Should not change its content after the SCF is
     * offered.
     */
    public static final int TRS_SCF_URL_KEY = 1003;

    /**
     * TRS site location key
     */
    public static final int TRS_SITE_LOCATION_KEY = 1004;

    /**
     * TRS site name key.
     */
    public static final int TRS_SITE_NAME_KEY = 1005;

    /**
     * Key used to get public IP address of the BTS
     */
    public static final int BTS_PUBLIC_IP_ADDRESS = 1006;
    /**
     * TRS template file key to be used for creating a unit from a template file.
     */
    public static final int TRS_UNIT_FROM_TEMPLATE_FILE = 1007;

    /**
     * Key used to get NTP connection status
     */
    public static final int NTP_CONNECTION_STATUS_KEY = 1008;

    /**
     * Key used to get SCF author owner
     */
    public static final int COMMISSIONING_FILE_AUTHOR_KEY = 1009;

    /**
     * Key used to get master set operational state.
     */
    public static final int MASTER_OPERATIONAL_STATE_KEY = 1010;

    /** 
     * Key used to get the backup site name
     */
    public static final int BACKUP_SITE_NAME_KEY = 1012;
}
