package com.nokia.em.sitemgr.services.conninfo;

/**
 * The Interface SitemrgConnInfoKeys.
 *
 */
public interface SitemrgConnInfoKeys {
    
    /** The Site Location. */
    public String SITE_LOCATION = "site_location";

    /** The BTS ID. */
    public String BTS_ID = "bts_id";

    /** The BTS Service Configuration. */
    public String CONFIGURATION_NAME = "configuration_name";

    /** The BTS Service Concept. */
    public String CONCEPT = "concept";
    
    /** The BTS TRS Type. */
    public String TRS_TYPE = "trs_type";
    
    /** The local IP flag. */
    public String LOCAL_IP = "localIP";

    /** The network type. */
    public String NETWORK_TYPE = "network_Type";
    
    /** The XoH IP address. */
    public String XOH_IP = "XoHIP";
    
    /** The USER_NAME. */
    public String USER_NAME = "user_name";
    
    /** The Port. */
    public String SITEEM_PORT = "siteemport";
}
