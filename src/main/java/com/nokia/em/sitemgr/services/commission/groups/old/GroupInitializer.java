/*
 * Contract for building one commission wizard group from a session, mode and type; implementations
 * may return null when a mode needs no group.
 */
package com.nokia.em.sitemgr.services.commission.groups.old;

import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;

public interface GroupInitializer {

	CommissionWizardGroup createGroup(CommissionSession pSession, CommissionMode pMode, CommissionType pType);
}
