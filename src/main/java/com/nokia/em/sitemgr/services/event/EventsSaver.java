package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.File;
import java.util.List;

/**
 * The Interface EventsSaver.
 *
 */
public interface EventsSaver extends WriterInterFace {
	
	/**
	 * This API saves the passed list of event objects into the file.
	 * The file needs to be specified.
	 * @param aTargetFile The target file where the events needs to be saved.
	 * 
	 * @param aListOfEvents The events which needs to be saved.
	 */
	void save(File aTargetFile, List aListOfEvents);
}
