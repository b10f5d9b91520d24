/* Stand-in for the host framework's list of special PLMN ids. */
package com.nokia.em.poseidon.services.cl.conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialPlmnIDs {
    private final List<SpecialPlmnID> ids = new ArrayList<SpecialPlmnID>();

    public void addSpecialPlmnID(SpecialPlmnID id) {
        ids.add(id);
    }

    public List<SpecialPlmnID> getSpecialPlmnID() {
        return Collections.unmodifiableList(ids);
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
