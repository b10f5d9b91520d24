/*
 * Lets a caller obtain a group of tests as one List.
 */
package com.nokia.em.sitemgr.services.commission.old;

import java.util.List;

public interface TestProvider {
     List<Test> getTests();
}
