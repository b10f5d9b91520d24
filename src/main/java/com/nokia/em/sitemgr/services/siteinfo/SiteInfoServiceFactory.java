package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.core.PServiceFactory;

/**
 * Defines the required methods for siteinfo service.
 *
 */
public interface SiteInfoServiceFactory extends PServiceFactory {
}
