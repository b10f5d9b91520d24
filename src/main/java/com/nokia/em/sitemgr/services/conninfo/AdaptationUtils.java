/*
 * Helpers that compare the runtime's adaptation versions with those recorded in SCF content, and
 * that format version lists for display. Each adaptation name maps to a managed-object class
 * through AdaptationMoClassMap. The first object of that class under the RAML root is taken as
 * that adaptation's SCF entry, and its version is compared with ProductInfo's current version for
 * the same name. The UNKNOWN constants give per-adaptation fallback labels.
 */
package com.nokia.em.sitemgr.services.conninfo;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.List;

public class AdaptationUtils {
    public static final String EQM_UNKNOWN = "EQM:_Unknown";
    public static final String EQMR_UNKNOWN = "EQMR_Unknown";
    public static final String MNL_UNKNOWN = "MNL_Unknown";
    public static final String UNKNOWN = "Unknown";

    /**
     * Checks that every adaptation present in the SCF has the same version as the current adaptation.
     * 
     * @param ramlEntry SCF content
     * @return false if any version differs or nothing can be checked
     */
    public static boolean isScfAdaptationVersionMatch( RAMLEntry ramlEntry ) {
        // A null runtime list or a null entry gives false. An empty list, or adaptations that have
        // no object in the SCF, still give true, because the loop returns false only on a version
        // mismatch.
        if ( ProductInfo.getAdaptationList() != null && ramlEntry != null ) {
            for ( Adaptation adaptation : ProductInfo.getAdaptationList() ) {
                RAMLManagedObject scfMo = getScfMoByAdptName( adaptation.getName(), ramlEntry );
                if ( scfMo == null ) {
                    continue;
                }
                // getAdaptationVersionByName gives an empty string, not null, when the name is
                // absent from the list.
                String currentVersion = ProductInfo.getAdaptationVersionByName( adaptation.getName() );
                String tempateVersion = scfMo.getVersion();
                if ( !currentVersion.equals( tempateVersion ) ) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static RAMLManagedObject getScfMoByAdptName( String adptName, RAMLEntry ramlEntry ) {
        RAMLManagedObject scfMo = null;
        // Only the first object of the mapped class is used. An empty result gives null.
        List< RAMLManagedObject > scfMoList =
            ramlEntry.getRootObject().getMOByClass( AdaptationMoClassMap.getMoClassByAdptName( adptName ) );
        if ( scfMoList.size() > 0 ) {
            scfMo = scfMoList.get( 0 );
        }
        return scfMo;
    }

    public static String getScfLNBTSVersion( RAMLEntry ramlEntry ) {
        // When the SCF has no object for the NOKLTE adaptation, the RAML root object's version is
        // returned instead.
        RAMLManagedObject lnBTS = getScfMoByAdptName( "NOKLTE", ramlEntry );
        if ( lnBTS != null ) {
            return lnBTS.getVersion();
        }
        return ramlEntry.getRootObject().getVersion();
    }

    /**
     * @param adptName Adaptation Layer ID
     * @return unknown message for specific adpt name
     */
    public static String getUnknowMessage( String adptName ) {
        if ( "com.nokia.srbts.eqm".equals( adptName ) ) {
            return EQM_UNKNOWN;
        } else if ( "com.nokia.srbts.eqmr".equals( adptName ) ) {
            return EQMR_UNKNOWN;
        } else if ( "com.nokia.srbts.mnl".equals( adptName ) ) {
            return MNL_UNKNOWN;
        } else {
            return UNKNOWN;
        }
    }

    public static String parseAdptVersionListToString( List< String > adptVersionList ) {
        // The index counter puts the separator only between items. For ["1", "2", "3"] the result
        // is "1, 2, 3"; an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        for ( String version : adptVersionList ) {
            buffer.append( version );
            index++;
            if ( index != adptVersionList.size() ) {
                buffer.append( ", " );
            }
        }

        return buffer.toString();
    }

    public static String parseAdptListToVersionString( List< Adaptation > adptList ) {
        // Same joining, over each Adaptation's version: versions A and B give "A, B".
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        for ( Adaptation adpt : adptList ) {
            buffer.append( adpt.getVersion() );
            index++;
            if ( index != adptList.size() ) {
                buffer.append( ", " );
            }
        }

        return buffer.toString();
    }

}
