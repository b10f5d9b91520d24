/*
 * Stand-in for the host framework's commission home: opens and keeps commissioning sessions.
 * Subclasses build the session in createSession (they may narrow its return type).
 */
package com.nokia.em.poseidon.services.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.ManagedPoseidon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CommissionHomeImpl {
    protected ManagedPoseidon myPoseidon;
    private final List<Object> mySessions = new CopyOnWriteArrayList<>();

    protected CommissionHomeImpl() {
        this(PoseidonRuntime.getRuntime());
    }

    protected CommissionHomeImpl(ManagedPoseidon poseidon) {
        myPoseidon = poseidon;
    }

    /** Creates a session for the argument and keeps it until it is closed. */
    public Object openSession(Object argument) {
        Object session = createSession(argument);
        if (session != null) {
            mySessions.add(session);
        }
        return session;
    }

    public void closeSession(Object session) {
        mySessions.remove(session);
    }

    /** The session opened last and not yet closed, or null. */
    public Object getCurrentSession() {
        List<Object> sessions = getSessions();
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    public List<Object> getSessions() {
        return new ArrayList<>(mySessions);
    }

    protected abstract Object createSession(Object anArgument);
}
