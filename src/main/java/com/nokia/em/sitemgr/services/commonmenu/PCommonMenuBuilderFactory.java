/*
 * Service factory type for the common menu builder; it declares no methods of its own.
 */
package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.PServiceFactory;

public interface PCommonMenuBuilderFactory extends PServiceFactory {
}
