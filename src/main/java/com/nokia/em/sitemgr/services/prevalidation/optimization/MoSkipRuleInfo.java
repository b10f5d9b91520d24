package com.nokia.em.sitemgr.services.prevalidation.optimization;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class that represents specific MO skip rule.
 */
/*package*/ class MoSkipRuleInfo {

    /**
     * The empty sets keep lookups valid for rules whose setters are never called, e.g. a rule with
     * no deleted parameters.
     */
    private Set<String> myMOClassesToSkip = new HashSet<String>(0);
    private Set<String> myMoClassesToWatch = new HashSet<String>(0);
    private Set<String> myParametersDeletedToWatch = new HashSet<String>(0);
    private Set<String> myParametersToWatch = new HashSet<String>(0);

    /**
     * Classes a site skips until one of this rule's watched items turns up in that site's delta
     * plan.
     */
    MoSkipRuleInfo(String ... mosToSkip) {
        // The capacity equals the entry count with load factor 1, so the set never resizes while
        // it is filled.
        myMOClassesToSkip = new HashSet<String>(mosToSkip.length, 1f);
        for (String moClass : mosToSkip) {
            myMOClassesToSkip.add(moClass);
        }
    }

    boolean isMoInWatchList(String moToSearch) {
        return myMoClassesToWatch.contains(moToSearch);
    }

    boolean isParamDeletedInWatchList(String paramDeleted) {
        return myParametersDeletedToWatch.contains(paramDeleted);
    }

    boolean isParamInWatchList(String paramToSearch) {
        return myParametersToWatch.contains(paramToSearch);
    }

    boolean isSkipManagedObject(String moClass) {
        return myMOClassesToSkip.contains(moClass);
    }

    /**
     * Each setter replaces the earlier set rather than adding to it.
     */
    void setMOsToWatch(String ... mosToWatch) {
        myMoClassesToWatch = new HashSet<String>(mosToWatch.length, 1f);
        for (String moClass : mosToWatch) {
            myMoClassesToWatch.add(moClass);
        }
    }

    void setParametersDeletedToWatch(String ... paramsDeletedToWatch) {
        myParametersDeletedToWatch = new HashSet<String>(paramsDeletedToWatch.length, 1f);
        for (String parameter : paramsDeletedToWatch) {
            myParametersDeletedToWatch.add(parameter);
        }
    }

    void setParametersToWatch(String ... paramsToWatch) {
        myParametersToWatch = new HashSet<String>(paramsToWatch.length, 1f);
        for (String parameter : paramsToWatch) {
            myParametersToWatch.add(parameter);
        }
    }

    /**
     * Read-only view. Callers copy its elements into their own sets.
     */
    Set<String> getMosToSkip() {
        return Collections.unmodifiableSet(myMOClassesToSkip);
    }
}
