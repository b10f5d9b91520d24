/*
 * Selects which parameter set is produced: plain commissioning data or full report data.
 */
package com.nokia.em.sitemgr.services.commission.old;

public enum ParameterLevel {
	COMMISSIONING_DATA, COMMISSIONING_REPORT_DATA
}
