/*
 * Names the four commission types passed to sessions and group initializers.
 */
package com.nokia.em.sitemgr.services.commission.old;

/**
 * Type of commission
 */
public enum CommissionType
{
   TEMPLATE,
   PLANNED,   
   MANUAL,
   RECONFIGURATION
   ;
}
