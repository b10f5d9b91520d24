package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.platypus.i18n.I18n;

/**
 * Overrides nothing, so every menu behaviour comes from PMenuState unchanged.
 */
public class PConnectedFullCompatibleState extends PMenuState {

    /**
     * Constructor.
     *
     * @param aPoseidon ManagedPoseidon instance.
     * @param aI18n     i18n service instance.
     */
    public PConnectedFullCompatibleState( ManagedPoseidon aPoseidon,
                                          I18n aI18n ) {

        super(aPoseidon, aI18n);
    }

}
