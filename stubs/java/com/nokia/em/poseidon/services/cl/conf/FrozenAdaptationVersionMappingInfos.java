/* Stand-in for the host framework's list of frozen adaptation infos. */
package com.nokia.em.poseidon.services.cl.conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrozenAdaptationVersionMappingInfos {
    private final List<FrozenAdaptationVersionMappingInfo> infos = new ArrayList<FrozenAdaptationVersionMappingInfo>();

    public void addFrozenAdaptationVersionMappingInfo(FrozenAdaptationVersionMappingInfo info) {
        infos.add(info);
    }

    public List<FrozenAdaptationVersionMappingInfo> getFrozenAdaptationVersionMappingInfoList() {
        return Collections.unmodifiableList(infos);
    }

    @Override
    public String toString() {
        return infos.toString();
    }
}
