/*
 * Filters commissionable elements by status. An element matches when its SiteMgrElementStatus
 * equals the wanted status or equals its general, parameter or init part.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.services.commission.CommissionableElement;

import java.util.ArrayList;
import java.util.List;

public class SitemgrCommissionUtils {

    /**
     * Returns a new list in input order, and a null list gives an empty list. Each item must be a
     * CommissionableElement or the cast throws.
     */
    public static List getElementsByStatus(List list, Object status) {
        List resultList = new ArrayList();
        if (list != null) {
            int i = 0;
            while (i < list.size()) {
                CommissionableElement element = (CommissionableElement) list.get(i);
                if (hasStatus(element.getStatus(), status)) {
                    resultList.add(element);
                }
                i++;
            }
        }
        return resultList;
    }

    /**
     * Only a SiteMgrElementStatus can match; any other object, including null, gives false. The
     * status argument must not be null because equals is called on it.
     */
    public static boolean hasStatus(Object statusObject, Object status) {
        SiteMgrElementStatus ourStatus = null;
        if (statusObject instanceof SiteMgrElementStatus) {
            ourStatus = (SiteMgrElementStatus) statusObject;
        }
        else {
            return false;
        }
        if (ourStatus == null) {
            return false;
        }
        // The whole status is tried first, then the general, parameter and init parts; the first
        // match returns true. For example, a wanted value equal to getParamStatus() matches even
        // when the general part differs.
        if (status.equals(ourStatus)) {
            return true;
        }
        if (status.equals(ourStatus.getGeneralStatus())) {
            return true;
        }
        if (status.equals(ourStatus.getParamStatus())) {
            return true;
        }
        if (status.equals(ourStatus.getInitStatus())) {
            return true;
        }
        return false;
    }
}
