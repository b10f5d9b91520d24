package com.nokia.em.sitemgr.services.commission;

import java.util.List;

/**
 * Capability of providing test cases
 * 
 * 
 */
public interface TestProvider {

	/**
	 * Returns test cases
	 * 
	 * @return list of test cases
	 */
	List<Test> getTests();
}
