package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.core.ManagedPoseidon;

/**
 * Implements the methods defined in the Site Info.
 */
public class SiteInfoServiceFactoryImpl implements SiteInfoServiceFactory {

	/**
	 * Creates a site info service.
	 */
	public Object createNew(ManagedPoseidon app) {
		return new SiteInfoServiceImpl(app);
	}
}
