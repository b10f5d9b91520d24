package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PServiceFactory;
import com.nokia.em.poseidon.log.PLogger;

/**
 * CLAdapter factory.
 */
public interface CLAdapterFactory extends PServiceFactory {

    /**
     * Creates new CLAdapter.
     *
     * @param aPoseidon        Poseidon instance, which will be new CLAdapter's
     *                             owner.
     * @param aLogger Poseidon's logging facility.
     */
    public CLAdapter createNewCLAdapter(ManagedPoseidon aPoseidon, PLogger aLogger);

}
