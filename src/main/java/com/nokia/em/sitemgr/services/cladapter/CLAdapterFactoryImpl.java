package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.log.PLogger;

/**
 * Standard Poseidon CLAdapter factory implementation.
 */
public class CLAdapterFactoryImpl implements CLAdapterFactory {

    /**
     * Creates new CLAdapter.
     *
     * @param aPoseidon        Poseidon instance, which will be new CLAdapter's
     *                             owner.
     */
    public Object createNew(ManagedPoseidon aPoseidon) {
        // The logger comes from the same Poseidon instance that will own the adapter.
        return createNewCLAdapter(aPoseidon, aPoseidon.getService(PLogger.class));
    }

    /**
     * Creates new CLAdapter.
     *
     * @param aPoseidon        Poseidon instance, which will be new CLAdapter's
     *                             owner.
     * @param aLogger Poseidon's logging facility.
     */
    public CLAdapter createNewCLAdapter(ManagedPoseidon aPoseidon, PLogger aLogger) {
        return new CLAdapter(aPoseidon, aLogger);
    }

}
