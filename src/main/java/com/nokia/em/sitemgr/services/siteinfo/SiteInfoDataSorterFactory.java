package com.nokia.em.sitemgr.services.siteinfo;

/**
 * Factory class.
 */
public class SiteInfoDataSorterFactory {

	/**
	 * Gets the data sorter.
	 * @return
	 */
	public static SiteInfoDataSorter getDataSorter() {
		return new SiteInfoDataSorterImpl();
	}
}
