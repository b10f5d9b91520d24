package com.nokia.em.sitemgr.services.commission;

/**
 * Parameter telling user means in which order equipment
 * integration commands will be handled.
 * 
 * 
 */
public enum CommissionType {

    /** Data is wanted to come from template file */
	TEMPLATE, 
	/** Data has been planned in poseidon and is now wanted to commission */
	PLANNED, 
	/** User has said that data will be created manually by clicking buttons and setting properties */
	MANUAL,
    /** Reconfiguring the network */
    RECONFIGURATION
}
