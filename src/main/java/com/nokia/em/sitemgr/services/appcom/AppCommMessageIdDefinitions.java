/*
 * Constants for messages sent over the application-level communication service: two string plugin
 * identifiers, integer message ids grouped by purpose, string keys for message contents, and enums
 * for commissioning, operational and autoconnection states. Each group uses its own number range:
 * BTS 1 to 18 and 102 to 108, TRS 50 to 52, autoconnection and operational state 70 to 78, dialogs
 * 611 to 613. No two ids currently share a value. A new id must take an unused number, or it could
 * not be told apart from the existing message.
 */
package com.nokia.em.sitemgr.services.appcom;

/**
 * ApplicationCommunicationMessageIdDefinitions: holds the message id's to be used for sending messages over
 * application level communication service.
 */

public interface AppCommMessageIdDefinitions {
    // //////////////////////////////////////////////////////////////////
    // /////////////////// plugin names /////////////////////////////////
    // //////////////////////////////////////////////////////////////////
    public static final String BTS_PLUGIN_ID = "BTS";
    /**
     * Plugin identifiers are strings, a separate space from the integer message ids.
     */
    public static final String TRS_PLUGIN_ID = "TRS";

    // /////////////////////////////////////////////////////////////////
    // ///////////////// Message Id's for BTS Plugins /////////////////////
    // /////////////////////////////////////////////////////////////////
    public static final int GET_SITE_NAME = 1;
    public static final int GET_SITE_LOCATION = 2;
    public static final int GET_SUPPORTED_UNITS = 3;
    public static final int TRS_COMMISSION_STATUS = 4;
    public static final int GET_SITE_TIME = 5;
    public static final int SITE_TIME_CHANGED_NOTIF = 6;
    /**
     * Starts the second BTS range in the 100s, above every range except the dialog ids.
     */
    public static final int GET_MME_AND_SGW = 103;
    public static final int GET_RTPMCE_AND_RSS = 104;
    public static final int GET_TRS_CONNECTION_STASUS = 102;
    public static final int GET_MRBTS_ID = 105;
    public static final int GET_QUERY_PARAMETERS = 106;
    public static final int SEND_UPDATE_PARAMETERS = 107;
    public static final int GET_SNAPSHOT_PARAMETERS = 108;
    /**
     * Numbering drops back from the 100s to 7 here, and 102 is declared after 103 and 104. The
     * next free value has to be found by scanning the whole block, not by reading the previous
     * line.
     */
    public static final int GET_COMMISSION_STATUS = 7;
    public static final int FHA_PRESENCE_NOTIFY = 8;
    public static final int GET_BTS_IP_ADDRESS = 9;
    public static final int BTS_IP_ADDRESS_CHANGED_NOTIF = 10;
    public static final int BTS_EVENT_LOG_NOTIFY = 11;
    public static final int LOCAL_USER_ACCOUNT_CHANGED_NOTIF = 12;
    public static final int GET_CONFIG_CHANGES_FOR_SW_UPDATE = 13;
    public static final int GET_MISSING_TRS_CONFIG = 14;
    public static final int BTS_M_PLANE_IP_ADDRESS_CHANGE_NOTIF = 15;
    public static final int GET_BTS_M_PLANE_IP_ADDRESS = 16;
    public static final int GET_IS_TRS_SELECTED_IN_SNAPSHOT = 17;
    public static final int OAM_CONNECTIVITY_STATUS_NOTIF = 18;

    // /////////////////////////////////////////////////////////////////
    // ///////////////// Message Id's for TRS plugins///////////////////
    // /////////////////////////////////////////////////////////////////
    public static final int AVAILABLE_TRS_HW = 50;
    /**
     * The TRS range 50 to 52 lies between the two BTS ranges.
     */
    public static final int POSSIBLE_TRS_HW_TYPES = 51;
    public static final int TRS_UNIT_FROM_TEMPLATE_FILE = 52;


    // /////////////////////////////////////////////////////////////////
    // ///////////////// Autoconnection and operational state Message Id's ////
    // /////////////////////////////////////////////////////////////////
    public static final int GET_AUTOCONNECTION_IP_STATE = 70;
    public static final int GET_AUTOCONNECTION_DHCP_STATE = 71;
    public static final int AUTOCONNECTION_IP_STATE_NOTIF = 72;
    public static final int AUTOCONNECTION_DHCP_STATE_NOTIF = 73;
    public static final int GET_BTS_OPERATIONAL_STATE = 74;
    public static final int BTS_OPERATIONAL_STATE_NOTIF = 75;
    public static final int AUTOCONNECTION_CERTIFICATE_STATE_NOTIF = 76;
    public static final int AUTOCONNECTION_NACS_STATE_NOTIF = 77;
    /**
     * 78 closes the autoconnection range, which runs 70 to 78.
     */
    public static final int AUTOCONNECTION_NACSDOWNLOAD_STATE_NOTIF = 78;

    // /////////////////////////////////////////////////////////////////
    // ///////////////// Dialog and view opening Message Id's //////////
    // /////////////////////////////////////////////////////////////////
    public static final int OPEN_LICENCE_DIALOG = 611;
    /**
     * Dialog and view ids start at 611, well clear of every other range.
     */
    public static final int OPEN_BLOCK_TOGGLING_FAULTS_DIALOG = 612;
    public static final int OPEN_BTS_HARDWARE_VIEW = 613;

    // Keys
    public static final String KEY_FAULT_ID = "FaultId";
    /**
     * Each value is the literal key text, so renaming a constant leaves the key unchanged, but
     * editing its string changes it.
     */
    public static final String KEY_ARGUMENT_INFO = "ArgumentInfo";
    public static final String KEY_NOTIFICATION_ID = "NotificationId";
    public static final String KEY_EVENT_TYPE = "EventType";

    public static enum CommissioningStatus {
        NOT_COMMISSIONED, COMMISSIONED, UNKNOWN
    };

    /**
     * Declaration order fixes each constant's ordinal, so a value inserted in the middle shifts
     * the ordinals of all constants after it.
     */
    public static enum BtsOperationalStatus {
        NOT_COMMISSIONED, COMMISSIONED, CONFIGURED, INTEGRATED_TO_RAN, ON_AIR, TEST_DEDICATED, UNDEFINED,
    };

    public static enum AutoconnectionState {
        NOT_STARTED, PROBING, SUCCEEDED, FAILED, INFO_NOT_AVAILABLE, SKIPPED, IN_PROGRESS
    };

    /**
     * Holds a comma, named as the split character for the values stored under the MME and SGW keys
     * that follow.
     */
    public static final String KEY_MEE_SGW_MAP_SPLITCHAR = ",";
    /**
     * The keys cover main and other MME addresses, each in separate IPv4 and IPv6 forms.
     */
    public static final String KEY_MAIN_MME_IPV4 = "MainMMEIPv4";
    public static final String KEY_MAIN_MME_IPV6 = "MainMMEIPv6";
    public static final String KEY_MME_IPV4 = "MMEIPv4";
    public static final String KEY_MME_IPV6 = "MMEIPv6";
    public static final String KEY_SGW_IPV4 = "SGWIPv4";
    public static final String KEY_SGW_IPV6 = "SGWIPv6";
    /**
     * These two keys share their abbreviations with the GET_RTPMCE_AND_RSS id, 104.
     */
    public static final String KEY_RTPMCE = "RtPmCollEntityIpAddr";
    public static final String KEY_RSS = "RemoteSyslogServerIPaddress";
}
