package com.nokia.em.sitemgr.services.scfreorder;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Deltas InSCF view reorderer.
 */
public interface DeltaSCFReorderService extends Service {
    /**
     * Starts recorder to reorder with given input and output file paths.
     * @param name The name of the recorder
     * @param inputFile The file path for the input
     * @param outputFile The file path for the output
     */
    void startSCFRecorder(String name, String inputFile, String outputFile);
}
