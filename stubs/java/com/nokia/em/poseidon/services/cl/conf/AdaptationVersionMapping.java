/* Stand-in for the host framework's adaptation version mapping: a list of adaptations. */
package com.nokia.em.poseidon.services.cl.conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdaptationVersionMapping {
    private final List<Adaptation> adaptations = new ArrayList<Adaptation>();

    public void addAdaptation(Adaptation adaptation) {
        adaptations.add(adaptation);
    }

    /**
     * @return the adaptations in the order given, read-only
     */
    public List<Adaptation> getAdaptationList() {
        return Collections.unmodifiableList(adaptations);
    }

    @Override
    public String toString() {
        return adaptations.toString();
    }
}
