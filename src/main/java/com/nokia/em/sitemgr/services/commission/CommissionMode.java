package com.nokia.em.sitemgr.services.commission;

/**
 * Commissions have different modes when different parts
 * of commission are needed
 * 
 *
 */
public enum CommissionMode {
	
	/** Commissioning is done for active elements */
	COMMISSIONING, 
	
	/** Commissioning is done to create file that is send later */
	SCF_CREATION
}
