/* Stand-in for the host framework's snapshot service factory: builds a new snapshot service for the host on each call. */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PServiceFactory;

public class PSnapshotServiceFactoryImpl implements PServiceFactory {
    public Object createNew(ManagedPoseidon mPoseidon) {
        return new PSnapshotServiceImpl(mPoseidon);
    }
}
