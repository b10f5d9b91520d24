package com.nokia.em.sitemgr.services.commission;

/**
 * Expectancy describing to be done actions with SCFs
 * 
 * 
 */
public enum ScfExpectancy {
	/**
	 * No constant is a default: ScfEntry keeps its expectancy null until it is set.
	 */
	PROCEED, CANCEL, CONVERT, TRY_AGAIN, SEND_PARAMETRS;
}
