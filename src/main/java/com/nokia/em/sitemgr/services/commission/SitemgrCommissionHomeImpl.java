/*
 * Overrides session creation so that every commission session this home builds is a
 * SitemgrCommissionSessionImpl.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.core.session.PSession;
import com.nokia.em.poseidon.services.commission.CommissionHomeImpl;
import com.nokia.em.sitemgr.services.core.SitemgrFactory;

/**
 * Poseidon simple implementation of CommissionHome.
 */
public class SitemgrCommissionHomeImpl extends CommissionHomeImpl {

    /**
     * Creates a new commission session.
     */
    protected PSession createSession(Object anArgument) {
        // The argument is not used; the session gets this home, the inherited myPoseidon and the
        // shared i18n from SitemgrFactory.
        return new SitemgrCommissionSessionImpl(this, myPoseidon, SitemgrFactory.getI18n());
    }
}
