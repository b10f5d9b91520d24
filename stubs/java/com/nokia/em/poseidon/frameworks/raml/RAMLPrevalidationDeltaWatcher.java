/* Stand-in for the host framework's RAML prevalidation delta watcher: tells the site parser what a delta plan leaves untouched. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.InputStream;

/**
 * Reads a delta plan; the site parser ({@link RAMLFile#parseSiteWithSax}) then asks it which
 * managed objects of a site need not be parsed.
 */
public interface RAMLPrevalidationDeltaWatcher {

    /** Reads the delta plan. */
    void parse(InputStream in);

    /** True when objects of this class in this site can be left out; by default nothing is. */
    default boolean isSkipManagedObject(String siteId, String moClass) {
        return false;
    }
}
