/*
 * Static lookup from adaptation layer names to the managed-object class each one has in the SCF
 * content. The map is filled once in the static initializer and is only read afterwards, through
 * the two accessors. AdaptationUtils uses the name lookup to find an adaptation's object in an
 * SCF.
 */
package com.nokia.em.sitemgr.services.conninfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaptationMoClassMap {
    static private Map< String, String > adptNameMoClassMap = new HashMap< String, String >();

    static {
        adptNameMoClassMap.put( "NOKLTE", "LNBTS" );
        adptNameMoClassMap.put( "com.nokia.mrbts", "MRBTS" );
        adptNameMoClassMap.put( "com.nokia.srbts.eqm", "EQM" );
        adptNameMoClassMap.put( "com.nokia.srbts.eqmr", "EQM_R" );
        adptNameMoClassMap.put( "com.nokia.srbts.mnl", "MNL" );
        adptNameMoClassMap.put( "com.nokia.srbts.hwinv", "INVUNIT_R" );
    }

    static public String getMoClassByAdptName( String adptName ) {
        // Returns null for any name that is not registered above.
        return adptNameMoClassMap.get( adptName );
    }

    static public List< String > getAdaptationMoClass() {
        // Builds a fresh list on each call, so callers may change it. The order follows HashMap
        // iteration, not the order of insertion.
        List< String > adaptaMO = new ArrayList< String >();
        for ( Map.Entry< String, String > entry : adptNameMoClassMap.entrySet() ) {
            adaptaMO.add( entry.getValue() );
        }
        return adaptaMO;
    }
}
