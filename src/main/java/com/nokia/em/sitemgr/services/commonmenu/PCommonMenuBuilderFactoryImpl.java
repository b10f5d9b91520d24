package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;

/**
 * Common menu builder default factory.
 */
public class PCommonMenuBuilderFactoryImpl implements PCommonMenuBuilderFactory {

    /**
     * Constructs new PCommonMenuBuilder service.
     *
     * @param aPoseidon ManagedPoseidon service instance which will be owner
     *                 of this new PCommonMenuBuilder service instance.
     */
    public Object createNew( ManagedPoseidon aPoseidon ) {

        // Each call builds a separate builder, owned by the given Poseidon instance.
        return new PCommonMenuBuilderImpl(aPoseidon);
    }
}
