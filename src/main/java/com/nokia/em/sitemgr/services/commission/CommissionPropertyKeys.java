package com.nokia.em.sitemgr.services.commission;

/**
 * Key values for various variables wanted to keep in CommissionSession
 * Note that all keys must be unique
 * 
 * 
 */
public interface CommissionPropertyKeys {
	/** Key for site name parameter */
	public static final int SITE_NAME_KEY = 1;
	/** Key for Trs HW availability parameter */
	public static final int AVAILABLE_TRS_HW_KEY = 1001;
	/** Key for TRS HW possibility parameter */
	public static final int POSSIBLE_TRS_HW_TYPES_KEY = 1002;
	/** Key for TRS SCF folder parameter */
	public static final int TRS_SCF_URL_KEY = 1003;
	/** Key for TRS site location parameter */
	public static final int TRS_SITE_LOCATION_KEY = 1004;
	/** Key for TRS site name parameter */
	public static final int TRS_SITE_NAME_KEY = 1005;
	/** Key for BTS public IP address parameter */
	public static final int BTS_PUBLIC_IP_ADDRESS = 1006;
	/** Key for TRS units from template parameter */
	public static final int TRS_UNIT_FROM_TEMPLATE_FILE = 1007;
	/** Key for NTP connection status indicating parameter */
	public static final int NTP_CONNECTION_STATUS_KEY = 1008;
	/** Key for commissioning file author parameter */
	public static final int COMMISSIONING_FILE_AUTHOR_KEY = 1009;
	/** Key for master operational state parameter */
	public static final int MASTER_OPERATIONAL_STATE_KEY = 1010;
	/** Key for backup site name parameter */
	public static final int BACKUP_SITE_NAME_KEY = 1012;
	/** Key for BTS ID parameter */
	public static final int BTS_ID_KEY = 1013;
	/** Key for BTS system module type parameter */
	public static final int INSTALLED_BTS_SYSTEM_MODULE_TYPE = 1014;
	/** Key for boolean indicating if commissioning Trs file is delta SCF file */
	public static final int COMMISSIONING_TRS_DELTA_SCF_SUPPORT = 1015;
	/** Key for commission system, use this key if commission system environment has changed*/
	public static final int COMMISSIONING_HARDWARE_CHANGE_KEY = 1016;
	/** Key for Trs control plane address */
	public static final int TRS_CONTROL_PLANE_ADDRESS = 1017;
	/** Key for product code of INSTALLED_BTS_SYSTEM_MODULE_TYPE (FLEXI Lite) */
	public static final int FLEXI_LITE_PRODUCT_KEY = 1018;
	/** Key for product code of INSTALLED_BTS_SYSTEM_MODULE_TYPE (SC) */
	public static final int SC_PRODUCT_KEY = 1019;
	/** Key for is SCF sending ongoing parameter */
	public static final int COMMISSIONING_SCF_SENDING_ONGOING = 1020;
	/** Key for main transport network id */
	public static final int MAIN_TRANSPORT_NW_ID_KEY = 1021;
	/** Key for paroduct code of INSTALLED_BTS_SYSTEM_MODULE_TYPE */
	public static final int INSTALLED_BTS_SYSTEM_MODULE_PRODUCT_CODE = 1022;
	/** Key for is_LTE_GSM_RF_SHARING */
	public static final int is_LTE_GSM_RF_SHARING = 1023;
}
