/*
 * Answers static questions about the running product from Poseidon runtime properties and
 * command-line parameters: the loaded base-station manager type, its release version, the mode
 * flags, and which adaptation versions apply. Type predicates compare the "manageType" property
 * with fixed strings and are combined into family checks. Version predicates add a numeric
 * threshold parsed from the "version" property. Adaptation lists come from the runtime list or,
 * when a spare is in use, from a frozen mapping keyed by the SCF's PLMN identity, and the lookup
 * helpers search whichever list applies.
 */
package com.nokia.em.sitemgr.services.conninfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ProductInfo {
    /**
     * Private constructor, since the class offers only static members.
     */
    private ProductInfo() {
    }

    private final static String RD_MODE_KEY = "rd";
    private final static String RD_MODE_ON = "On";

    private static String getManagerType() {
        // Every type predicate reads this property again on each call. A null value makes each
        // constant-first equals check below false.
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty( "manageType" );
    }

    private static Double getVersionNumber() {
        try {
            // Parses the string from TextUtils.parseVersionNumber as a double. A result of 0.0
            // becomes Integer.MAX_VALUE, so every "orNewer" threshold passes. For example, a
            // parsed "7.0" passes the 7.0 check in isLN7_0orNewer, while "5.0" fails it.
            double version = Double.parseDouble( TextUtils.parseVersionNumber( getReleaseVersion() ) );
            if ( version == 0.0 ) {
                // if there's no version string available then assume future version (which has newest features)
                version = Integer.MAX_VALUE;
            }
            return version;
        } catch ( Exception e ) {
            // Any exception from parsing leads to the same newest-version assumption as a zero
            // result.
            return (double) Integer.MAX_VALUE;
        }
    }

    public static String getReleaseVersion() {
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty( "version" );
    }

    // WCDMA special cases
    private static final String WNBTS = "BTS";
    private static final String WLBTS = "WLBTS";

    public static boolean isWNBTS() {
        return WNBTS.equals( getManagerType() );
    }

    public static boolean isFlexiLite() {
        return WLBTS.equals( getManagerType() );
    }

    public static boolean isWL9_1orNewer() {
        // Needs both the WLBTS manager type and a version of at least 9.1.
        return isFlexiLite() && getVersionNumber() >= 9.1;
    }

    public static boolean isWN9_1orNewer() {
        return isWNBTS() && getVersionNumber() >= 9.1;
    }

    public static boolean isWCDMA16() {
        // Besides 9.1 or newer, the raw release string must contain "16" anywhere. This is a
        // substring test, not a version comparison.
        return isWNBTS() && getVersionNumber() >= 9.1 && getReleaseVersion().contains( VERSION_16 );
    }

    public static boolean isWN9_1orNewerBased() {
        return isWN9_1orNewer() || isWL9_1orNewer();
    }

    private static final String LTEBTS = "LTEBTS";
    public static final String TDLTEBTS = "TDLTEBTS";
    private static final String BTSSC = "BTSSC";
    private static final String BTSMF = "BTSMF";
    private static final String BTSMFL = "BTSMFL";
    private static final String TDBTSSC = "TDBTSSC";
    private static final String FLCBTS = "FLCBTS";
    private static final String FLAPBTS = "FLAPBTS";
    private static final String TLAPBTS = "TLAPBTS";
    private static final String TLSFNANTBTS = "TLSFNANTBTS";
    private static final String FLSFNANTBTS = "FLSFNANTBTS";
    private static final String TLCBTS = "TLCBTS";
    private static final String FDSW = "FDSW";

    // additional larger categories for checking

    public static final String WBTS = "WBTS";
    public static final String WN = "WN";

    public static final String LNF = "LNF";
    public static final String LNZ = "LNZ";
    public static final String LNFZ = "LNFZ";

    public static final String FLFA = "FLFA";
    public static final String FLF = "FLF";

    public static final String TLFA = "TLFA";
    public static final String TLF = "TLF";

    public static final String FLA = "FLA";
    public static final String FL = "FL";

    public static final String TLA = "TLA";
    public static final String TL = "TL";

    public static final String LN = "LN";

    public static final String LNT = "LNT";

    public static final String MF = "MF";

    public static final String MFL = "MFL";

    public static final String VERSION_16 = "16";

    @Deprecated
    public static boolean isLTE() {
        // Covers only LTEBTS, TDLTEBTS, BTSSC, BTSMF, TDBTSSC and BTSMFL. The FLC, TLC, FLAP, TLAP
        // and SFN types appear in isLTEBased instead.
        return isFDLTE() || isTDLTE() || isLNF() || isMF() || isLNZ() || isMFL();
    }

    public static boolean isFDLTE() {
        return LTEBTS.equals( getManagerType() );
    }

    /**
     * It aims to verify whether it is LNT2.0 release.
     * 
     * @return {@link Boolean}
     */
    public static boolean isTDLTERelVerEqual20() {
        // Reads the raw version property directly and returns false when it is absent or lacks
        // "LNT".
        Object object = PoseidonRuntime.getRuntime().getRuntimeProperties().get( "version" );
        if ( object != null && object.toString().contains( LNT ) ) {
            // Takes the text between the first "T" and the first ".". For "LNT2.0" that is "2",
            // giving true; "LNT5.0" gives 5 and false.
            String version =
                object.toString().substring( object.toString().indexOf( "T" ) + 1, object.toString().indexOf( "." ) );
            return Integer.parseInt( version ) == 2;
        }

        return false;
    }

    public static boolean isTDLTE() {
        return TDLTEBTS.equals( getManagerType() );
    }

    public static boolean isLNF() {
        return BTSSC.equals( getManagerType() );
    }

    public static boolean isMF() {
        return BTSMF.equals( getManagerType() );
    }

    public static boolean isLNZ() {
        return TDBTSSC.equals( getManagerType() );
    }

    public static boolean isMFL() {
        return BTSMFL.equals( getManagerType() );
    }

    public static boolean isFZM() {
        // The same four types as isLTEMicro.
        return isLNF() || isMF() || isLNZ() || isMFL();
    }

    public static boolean isLN7_0orNewer() {
        return isFDLTE() && getVersionNumber() >= 7.0;
    }

    public static boolean isLNT5_0orNewer() {
        return isTDLTE() && getVersionNumber() >= 5.0;
    }

    public static boolean isLNF7_0orNewer() {
        return isLNF() && getVersionNumber() >= 7.0;
    }

    public static boolean isMF7_0orNewer() {
        return isMF() && getVersionNumber() >= 7.0;
    }

    public static boolean isLNZ5_0orNewer() {
        return isLNZ() && getVersionNumber() >= 5.0;
    }

    public static boolean isMFL5_0orNewer() {
        return isMFL() && getVersionNumber() >= 5.0;
    }

    public static boolean isLN7_0orNewerBased() {
        // True when any of the six type-and-threshold checks holds: 7.0 or newer for LTEBTS, BTSSC
        // and BTSMF, and 5.0 or newer for TDLTEBTS, TDBTSSC and BTSMFL.
        return isLN7_0orNewer() || isLNT5_0orNewer() || isLNF7_0orNewer() || isMF7_0orNewer() || isLNZ5_0orNewer()
            || isMFL5_0orNewer();
    }

    public static boolean isFZCBTS() {
        return isFLC() || isTLC();
    }

    public static boolean isFLC() {
        return FLCBTS.equals( getManagerType() );
    }

    public static boolean isFLAP() {
        return FLAPBTS.equals( getManagerType() );
    }

    public static boolean isTLC() {
        return TLCBTS.equals( getManagerType() );
    }

    public static boolean isTLAP() {
        return TLAPBTS.equals( getManagerType() );
    }

    public static boolean isTLSFNANT() {
        return TLSFNANTBTS.equals( getManagerType() );
    }

    public static boolean isFLSFNANT() {
        return FLSFNANTBTS.equals( getManagerType() );
    }

    public static boolean isTLAPOrSFN() {
        return isTLAP() || isTLSFNANT();
    }

    public static boolean isFLAPOrSFN() {
        return isFLAP() || isFLSFNANT();
    }

    public static boolean isFZAPOrSFN() {
        // Union of FLAP, TLAP and both SFN types; isFZAP leaves out the SFN ones.
        return isFLAP() || isTLAP() || isTLSFNANT() || isFLSFNANT();
    }

    public static boolean isFZAP() {
        return isFLAP() || isTLAP();
    }

    public static boolean isFDM() {
        return FDSW.equals( getManagerType() );
    }

    public static boolean isFDLTEBased() {
        // The FD family is LTEBTS plus BTSSC, BTSMF, FLCBTS, FLAPBTS and FLSFNANTBTS. isTDLTEBased
        // mirrors it with the TD counterparts.
        return isFDLTE() || isLNF() || isMF() || isFLC() || isFLAP() || isFLSFNANT();
    }

    public static boolean isTDLTEBased() {
        return isTDLTE() || isLNZ() || isMFL() || isTLC() || isTLAP() || isTLSFNANT();
    }

    public static boolean isLTEBased() {
        // isFZCBTS covers FLCBTS and TLCBTS, which are also members of the two family checks.
        return isFDLTEBased() || isTDLTEBased() || isFZCBTS();
    }

    public static boolean isWCDMABased() {
        return isFlexiLite() || isWNBTS();
    }

    public static boolean isLTEMacro() {
        return isFDLTE() || isTDLTE();
    }

    public static boolean isLTEMicro() {
        return isLNF() || isMF() || isLNZ() || isMFL();
    }

    public static boolean isLTEFZM() {
        // Spans BTSSC, BTSMF, TDBTSSC and BTSMFL plus the AP and SFN types. isFZM leaves out the
        // AP and SFN ones.
        return isFDFZM() || isTDFZM();
    }

    public static boolean isFDFZM() {
        return isLNF() || isMF() || isFLAP() || isFLSFNANT();
    }

    public static boolean isTDFZM() {
        return isLNZ() || isMFL() || isTLAP() || isTLSFNANT();
    }

    public static boolean isRdMode() {
        // A null parameter set means rd mode is off. Otherwise the first "rd" value must equal
        // "On", ignoring case.
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();

        if ( params != null ) {
            String rdModeValue = params.getFirstValue( RD_MODE_KEY );

            return rdModeValue != null && rdModeValue.equalsIgnoreCase( RD_MODE_ON );
        }
        return false;
    }

    public static boolean hasTRSPlugin() {
        final ApplicationRegistry regApp =
            (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry( ApplicationRegistry.class );
        // Matches on the string form of all registered item names, so any name containing "TRS"
        // counts, not only an exact entry.
        return regApp.getAllItemNames().toString().contains( "TRS" );
    }

    public static boolean isDevMode() {
        // The constant-first comparison gives false when "devmode" has no value.
        return "on".equalsIgnoreCase( PoseidonRuntime.getRuntime().getParameters().getFirstValue( "devmode" ) );
    }

    public static String getSCFVersion() {
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty( "scfVersion" );
    }

    /**
     * Verify if adaptation version check is supported, i.e. at least one adaptation is known.
     * 
     * @return {@link Boolean}
     */
    public static boolean isAdaptationVersionCheckSupported() {
        // A null or empty list means the version check is unsupported.
        List< Adaptation > adptList = getAdaptationList();

        return adptList != null && adptList.size() > 0;
    }

    /**
     * Frozen adaptation versions are used when spare is in use in BTSSM.
     * 
     * @return {@link List} {@link Adaptation}
     */
    public static List< Adaptation > getAdaptationList() {
        // With a spare in use, the frozen versions for the SCF's PLMN are returned, and that path
        // never gives null. Otherwise the runtime list is returned unchanged, which callers here
        // check for null.
        if ( RAMLSpareUtils.isSpareInUseInBTSSM() ) {
            return getFrozenVerionAdaptationListFromCL();
        } else {
            return getAdaptationListFromCL();
        }
    }

    public static List< Adaptation > getAdaptationListFromCL() {
        return (List< Adaptation >) PoseidonRuntime.getRuntime().getRuntimeProperty( "adaptationList" );
    }

    public static List< Adaptation > getFrozenVerionAdaptationListFromCL() {
        // Reads the SCF's PLMN triple, taking MCC, MNC and MNC length from positions 0, 1 and 2.
        return getFrozenVerionAdaptationListFromCL( RAMLSpareUtils.getSpecialPlmnIDInSCF()[0],
                                                    RAMLSpareUtils.getSpecialPlmnIDInSCF()[1],
                                                    RAMLSpareUtils.getSpecialPlmnIDInSCF()[2] );
    }

    public static List< Adaptation > getFrozenVerionAdaptationListFromCL( String mcc, String mnc, String mncLen ) {
        Map< String, List< Adaptation > > frozen_map =
            (Map< String, List< Adaptation >>) PoseidonRuntime.getRuntime().getRuntimeProperty( "frozenAdaptationVersionMapping" );
        // A missing mapping gives an immutable empty list rather than null.
        if ( frozen_map == null ) {
            return Collections.< Adaptation > emptyList();
        }

        // The key joins the three parts with dashes: MCC 001, MNC 01 and length 2 give "001-01-2".
        // An unknown key also gives an empty list.
        List< Adaptation > list = frozen_map.get( mcc + "-" + mnc + "-" + mncLen );
        if ( list == null ) {
            return Collections.< Adaptation > emptyList();
        }
        return list;
    }

    public static Map< String, List< Adaptation > > getMultipleFrozenVerionAdaptationListFromCL() {
        return (Map< String, List< Adaptation >>) PoseidonRuntime.getRuntime().getRuntimeProperty( "frozenAdaptationVersionMapping" );
    }

    public static String getAllFrozenVersions() {
        StringBuilder stringBuilder = new StringBuilder();
        List< Adaptation > frozenVersionAdaptationList = getFrozenVerionAdaptationListFromCL();
        // An empty frozen list gives "". Otherwise every version except the last is appended with
        // ", ", and the last without it, so A, B, C give "A, B, C".
        if ( frozenVersionAdaptationList.isEmpty() ) {
            return "";
        }
        for ( int i = 0; i < frozenVersionAdaptationList.size() - 1; i++ ) {
            stringBuilder.append( frozenVersionAdaptationList.get( i ).getVersion() + ", " );
        }
        stringBuilder.append( frozenVersionAdaptationList.get( frozenVersionAdaptationList.size() - 1 ).getVersion() );
        return stringBuilder.toString();
    }

    public static String getAdaptationVersionByName( String adptName ) {
        String version = "";
        // Searches whichever list getAdaptationList selects, matching names ignoring case and
        // taking the first hit. No list or no match gives "".
        List< Adaptation > adptList = getAdaptationList();
        if ( adptList != null ) {
            for ( Adaptation adpt : adptList ) {
                if ( adptName.equalsIgnoreCase( adpt.getName() ) ) {
                    version = adpt.getVersion();

                    break;
                }
            }
        }
        return version;
    }

    public static String getFrozenAdaptationVersionByName( String adptName ) {
        String version = "";
        // Same search, but always in the frozen list for the SCF's PLMN, whether or not a spare is
        // in use.
        List< Adaptation > adptList = getFrozenVerionAdaptationListFromCL();
        if ( adptList != null ) {
            for ( Adaptation adpt : adptList ) {
                if ( adptName.equalsIgnoreCase( adpt.getName() ) ) {
                    version = adpt.getVersion();

                    break;
                }
            }
        }
        return version;
    }

    public static String getAdaptationVersionByDistName( String distName ) {
        String version = "";
        // Maps MO class names to adaptation IDs, whose versions are then looked up by name.
        Map< String, String > configureViewMOAndAdaptationidMap = Adaptation.getConfigureViewMOAndAdaptationidMap();
        // Order matters: the plain MRBTS pattern also matches LNBTS, EQM and MNL names, so it is
        // tested last. find() matches anywhere, so "MRBTS-1/LNBTS-2" takes the LNBTS branch and
        // "MRBTS-1/EQM-1" takes the EQM one. No match leaves "".
        if ( Pattern.compile( "[.]*MRBTS-[0-9]*[/]LNBTS-[0-9]*" ).matcher( distName ).find() ) {
            version = getAdaptationVersionByName( configureViewMOAndAdaptationidMap.get( "LNBTS" ) );
        } else if ( Pattern.compile( "[.]*MRBTS-[0-9]*[/]EQM-[0-9]*" ).matcher( distName ).find() ) {
            version = getAdaptationVersionByName( configureViewMOAndAdaptationidMap.get( "EQM" ) );
        } else if ( Pattern.compile( "[.]*MRBTS-[0-9]*[/]MNL-[0-9]*" ).matcher( distName ).find() ) {
            version = getAdaptationVersionByName( configureViewMOAndAdaptationidMap.get( "MNL" ) );
        } else if ( Pattern.compile( "[.]*MRBTS-[0-9]*" ).matcher( distName ).find() ) {
            version = getAdaptationVersionByName( configureViewMOAndAdaptationidMap.get( "MRBTS" ) );
        }
        return version;
    }
}
