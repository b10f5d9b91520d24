/*
 * Reads the FDSWSupportedFeatures entry from a network element's additional-information XML and
 * turns its comma-separated value into a list of feature strings. The list is stored as a runtime
 * property under that same key, but only for an element named FDSW.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class FDSWOperations {

    public static final String FDSW_SUPPORTED_FEATURES = "FDSWSupportedFeatures";
    public static final String FDSW = "FDSW";

    public static void checkForFlags(NetworkElement networkElement) {

        List<String> flags = getFDSWSupportedFeatures(networkElement);
        // The list is null when the element has no additional information or the value is missing
        // or empty, so no property is set then.
        if (flags != null && FDSW.equals(networkElement.getName())) {
            PoseidonRuntime.getRuntime().setRuntimeProperty(FDSW_SUPPORTED_FEATURES, flags);

        }

    }

    private static List<String> getFDSWSupportedFeatures(NetworkElement ne) {
        if (ne.getAdditionalInformation() != null) {

            String fdsFeaturesValue = XmlUtils.getValue(ne.getAdditionalInformation(), FDSW_SUPPORTED_FEATURES);
            if (fdsFeaturesValue != null && fdsFeaturesValue.isEmpty() == false) {
                List<String> flags = new ArrayList<String>();
                String tempFeatures[] = fdsFeaturesValue.split(",");
                for (String feature : tempFeatures) {
                    // Each item loses its first and last character: a value of "A","B" yields A
                    // and B.
                    flags.add(feature.substring(1, feature.length() - 1));
                }

                return flags;

            }
        }
        return null;
    }
}
