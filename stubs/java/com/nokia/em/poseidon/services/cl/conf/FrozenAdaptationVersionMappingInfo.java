/*
 * Stand-in for the host framework's frozen adaptation info: the adaptations to use for sites
 * with one of the given special PLMN ids.
 */
package com.nokia.em.poseidon.services.cl.conf;

public class FrozenAdaptationVersionMappingInfo {
    private SpecialPlmnIDs specialPlmnIDs = new SpecialPlmnIDs();
    private AdaptationVersionMapping adaptations = new AdaptationVersionMapping();

    public SpecialPlmnIDs getSpecialPlmnIDs() {
        return specialPlmnIDs;
    }

    public void setSpecialPlmnIDs(SpecialPlmnIDs specialPlmnIDs) {
        this.specialPlmnIDs = specialPlmnIDs;
    }

    public AdaptationVersionMapping getAdaptations() {
        return adaptations;
    }

    public void setAdaptations(AdaptationVersionMapping adaptations) {
        this.adaptations = adaptations;
    }

    @Override
    public String toString() {
        return specialPlmnIDs + " -> " + adaptations;
    }
}
