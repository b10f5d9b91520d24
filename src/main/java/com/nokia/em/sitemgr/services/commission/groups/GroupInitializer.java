/*
 * Contract for building one commissioning-wizard group from a session, a commission mode and a
 * commission type; the implementations shown return null when the mode calls for no group.
 */
package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

public interface GroupInitializer {

    CommissionWizardGroup createGroup( CommissionSession session, CommissionMode modeType, CommissionType type );
}
