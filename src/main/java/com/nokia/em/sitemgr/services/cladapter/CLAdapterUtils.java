/*
 * Decides which manager applications run and in which compatibility mode for the network elements
 * of a site. The main handleApplications path parses the site's element nodes into NetworkElement
 * objects and pushes addresses, versions and adaptation lists into each Configurable application.
 * For each element it compares the element version with the best matching interface version from
 * the manager info, which gives that application's Mode. It then closes the applications no longer
 * needed and starts the chosen ones through LifecycleManager, publishing the compatibility
 * messages gathered along the way only after start-up. Smaller helpers format messages, build
 * required-version strings, check snapshot compatibility and look up the read-only function flag.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.Version;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Utility methods for parsing and setting up network element managers
 */

public final class CLAdapterUtils {

    /**
     * Fixed address compared against the operation's IP in getXOHIP; when they are equal, the
     * element's local IP is used instead.
     */
    private static final String OAM_IP = "192.168.255.16";

    /**
     * Private constructor; the class only holds static helpers.
     */
    private CLAdapterUtils(){};

    /**
     * Wraps the message in html-code. <i>Changes all line breaks to &lt;br&gt; tags</i>
     */
    public static String formatCLMessage(String headline, String message) {
        // The headline is inserted as is, while line breaks in the message become br tags; unlike
        // the one-argument overload, message must not be null here.
        return "<html><head><H3>"+headline+"</H3></head><body>"+message.replace("\n", "<br>")+"</body></html>";
    }

    public static String formatCLMessage(String message) {
        // A null message passes through as null instead of failing.
        if (message == null) {
            return null;
        }
        return message.replace("\n", "<br>");
    }

    // Show messages to the user when needed
    public static void showSnapshotCompatibityMessages(SnapshotInfo info, List<Application> apps, ManagerInfoParser clxmlInfo) {

        // Any ConfigurationException raised inside the loop ends it silently, so applications
        // after the failing one are not checked and no message is sent for them.
        try {
            ApplicationRegistry appReg = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);

            for (Application app : apps) {

                // See if this is the master application
                if (ApplicationGrade.MASTER.equals(appReg.getApplicationGrade(app))) {

                    // Version the snapshot was saved with
                    Version snapshotSavingVersion = new Version(info.getManagerVersion().getMajor() + "." +
                            info.getManagerVersion().getMinor() + "." +
                            info.getSoftwareReleaseVersion().getFeatureBuild() + "." +
                            info.getManagerVersion().getBuild() + "." +
                            info.getSoftwareReleaseVersion().getPatch());

                    // The saved version is built from five parts: manager major and minor, the
                    // release feature build, the manager build and the release patch, e.g.
                    // 5.2.0.1234.1. The best "snapshot" interface is then looked up by internal
                    // name, and the returned array must hold at least five values.
                    int[] versions = clxmlInfo.getBestInterface(app.getDescription().getStringProperty("internalName"), "snapshot", snapshotSavingVersion.getValueArray());
                    Version CLXmlVersion = new Version(versions[0] + "." + versions[1] + "." + versions[2] + "." + versions[3] + "." + versions[4]);

                    // Now compare the versions
                    Mode mode = calculateMode(snapshotSavingVersion, CLXmlVersion);

                    // In case of reduced then show info to user
                    if (Mode.REDUCED_COMPATIBLE.equals(mode)) {

                        // Inform the user that the snapshot does not match the master's minor version
                        PAppMessage msg = ConfigurationMessageFactory.getInstance().createMasterInconsistentMinorInSnapshotMsg(info.getSoftwareReleaseVersion().getSoftwareReleaseVersion());
                        // The message is sent without blocking the caller until it has been shown.
                        msg.setWaitUntilShown(false);
                        PoseidonRuntime.getRuntime().getService(NotificationService.class).sendMessage(msg);
                    }
                }
            }
        } catch (ConfigurationException e) {
            // Ignore the error
        }

    }

    public static boolean isVersionMisMatch(AdaptationVersionMapping clAdptMapping, AdaptationVersionMapping siteEmAdptMapping) {
        // Returns false only when both lists have the same size and the first contains every entry
        // of the second; order is ignored, and a null second mapping always counts as a mismatch.
        if(siteEmAdptMapping != null && clAdptMapping.getAdaptationList().size() == siteEmAdptMapping.getAdaptationList().size() && clAdptMapping.getAdaptationList().containsAll(siteEmAdptMapping.getAdaptationList())) {
            return false;
        }
        return true;
    }

    /**
     * Starts every application whose element name has an interface for opName in the manager info
     * and returns them in the order the parser gives the names.
     */
    public static List<Application> handleApplications(String opName, ManagerInfoParser clxmlInfo) {

        ApplicationRegistry appReg = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);

        // Collect the applications that have an interface for the given operation and start them
        List<Application> apps = new ArrayList<Application>();
        Collection<String> elementNames = clxmlInfo.getElementNamesThatHaveInterface(opName);
        for (String elementName : elementNames) {
            apps.add((Application)appReg.get(elementName));
        }

        // Applications are started here directly, without the mode calculation or the closing of
        // other applications done by the NodeList overloads.
        LifecycleManager.getInstance().startApplications(apps);
        return apps;
    }

    /**
     * An empty operation name later falls back to "connect", and null parameters make the IP and
     * port come from the runtime's command-line parameters.
     */
    public static void handleApplications(NodeList elements, ManagerInfoParser clxmlInfo) {
        handleApplications(elements, clxmlInfo, "", null);
    }

    /**
     * Null parameters make the IP and port come from the runtime's command-line parameters.
     */
    public static void handleApplications(NodeList elements, ManagerInfoParser clxmlInfo, String opName) {
        handleApplications(elements, clxmlInfo, opName, null);
    }

    /**
     * The empty operation name makes the master's mode be computed against the "connect"
     * interface.
     */
    public static void handleApplications(NodeList elements, ManagerInfoParser clxmlInfo, Map<String, String> opParams) {
        handleApplications(elements, clxmlInfo, "", opParams);
    }
    /**
     * Runs in three phases: build an ordered map from application to mode, move ready applications
     * into it or out of the close list, then set modes before closing and starting. The map is a
     * LinkedHashMap so the master, placed first, is also started first.
     */
    public static void handleApplications(NodeList elements, ManagerInfoParser clxmlInfo, String opName, Map<String, String> opParams) {
        ApplicationRegistry appReg = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);

        // This is a map of applications and modes that we will need to start with
        Map<Application, Mode> toBeStarted = new LinkedHashMap<Application, Mode>();

        // Parsed information from SiteEM.xml
        List<NetworkElement> neList;

        // Stays INCOMPATIBLE unless a master element is found; it is later the floor used by
        // synchModes and decides whether secondaries are kept open.
        Mode masterMode = Mode.INCOMPATIBLE;

        // We collect messages in order to show them when the application is already started.
        List<PAppMessage> compatiblityMessages = new ArrayList<PAppMessage>();


        // =============================================
        //  Parse the contents of SiteEM.xml, if needed
        // =============================================

        if (elements.getLength() == 0) {

            // Special handling when there is not data from SiteEM.xml available
            List<Application> masters = appReg.getApplications(ApplicationGrade.MASTER);
            // Without element data, only the first registered master and the first registered
            // secondary are started, both as INCOMPATIBLE.
            List<Application> secondary = appReg.getApplications(ApplicationGrade.SECONDARY);

            // Either grade may be missing; an empty registry leaves the map empty, so every
            // registered application ends up in the close list.
            if (!masters.isEmpty()) {
                Application master = masters.get(0);
                toBeStarted.put(master, Mode.INCOMPATIBLE);
            }
            if (!secondary.isEmpty()) {
                Application second = secondary.get(0);
                toBeStarted.put(second, Mode.INCOMPATIBLE);
            }

        } else {

            // The port comes from the operation parameters when any are given, otherwise from the
            // command line; it is stored as a runtime property only when not blank.
            String siteemPort = getSiteEMPort(opParams);

            if (!TextUtils.isNullOrBlank(siteemPort)) {
                PoseidonRuntime.getRuntime().setRuntimeProperty("siteemport", siteemPort);
            }

            // Lets the first configurable element always set XoHIP, while later elements whose
            // name contains "TRS" in any case cannot overwrite it. With elements [BTS, TRS], BTS
            // sets the value; with [TRS, BTS], TRS sets it first and BTS then overwrites it.
            boolean isXohIPSet = false;

            // Parse the contents of SiteEM.xml
            neList = parseElementList(elements);

            for (NetworkElement element : neList) {
                Application app = (Application) appReg.get(element.getName());
                boolean isMaster;

                // Elements with no registered application of the same name, or marked unavailable,
                // are skipped entirely: no mode, no message and no start.
                if(app != null && element.getAvailable()) {
                    if (app instanceof Configurable) {
                        Configurable configurable = (Configurable) app;
                        configurable.setLocalIP(element.getLocalIP());
                        configurable.setAdditionalInformation(element.getAdditionalInformation());
                        configurable.setReleaseVersion(element.getVersion().getReleaseVersion());
                        configurable.setNEVersion(element.getVersion().getVersionAsString());
                        // Adaptation lists are copied only when the element has them, so an
                        // application keeps any earlier list when the element has none.
                        if (element.getAdaptationVersionMapping()!= null)
                            configurable.setAdaptationList(element.getAdaptationVersionMapping().getAdaptationList());
                        if (element.getFrozenAdaptationVersionMapping()!= null)
                            configurable.setFrozenAdaptationList(element.getFrozenAdaptationVersionMapping().getAdaptationList());

                        // May be null when neither the operation parameters nor the command line
                        // give an IP.
                        String usedIp = getXOHIP(opParams, element);
                        if(!isXohIPSet || !element.getName().toUpperCase().contains("TRS")) {
                            PoseidonRuntime.getRuntime().setRuntimeProperty("XoHIP", usedIp);
                            isXohIPSet = true;
                        }

                        // When cl.xml sets IgnorePublicIP and an IP was supplied, that IP becomes
                        // the public IP; otherwise the element's own public IP is used.
                        if (clxmlInfo.getManagerInfo().getManagerInformation().getIgnorePublicIP() && usedIp != null) {
                             configurable.setPublicIP(usedIp);
                             Logger.getLogger(CLAdapterUtils.class).debug("IgnorePublicIp flag set to true in cl.xml so use IP from commandline " + usedIp);
                        } else {
                            configurable.setPublicIP(element.getPublicIP());
                            Logger.getLogger(CLAdapterUtils.class).debug("IgnorePublicIp flag not defined or set to false in cl.xml so use IP from SiteEM.xml " + element.getPublicIP());
                        }
                    }

                    // The master is moved to the front by rebuilding the map with it first and the
                    // earlier entries after it. If several master elements appear, the last one
                    // ends up first and sets masterMode.
                    if (ApplicationGrade.MASTER.equals(appReg.getApplicationGrade(app))) {
                        isMaster = true;

                        // In case this is the Master, we are taking it as the first element. It will be used for further calculations.
                        Map<Application, Mode> copy = new LinkedHashMap<Application, Mode>(toBeStarted);
                        toBeStarted.clear();

                        // Only the master's mode uses the requested operation; secondaries are
                        // always checked against "connect".
                        masterMode = calculateMode(element, clxmlInfo, opName);

                        toBeStarted.put(app, masterMode);
                        toBeStarted.putAll(copy);
                    } else {
                        isMaster = false;
                        toBeStarted.put(app, calculateMode(element, clxmlInfo));
                    }

                    // Figure out what version is needed
                    String correctVersion = getRequiredVersion(toBeStarted.get(app), element,clxmlInfo);
                    // Returns an empty string when the release version or build cannot be read.
                    String currentSEMVersion = getCurrentSEMVersion(clxmlInfo);

                    // Set the build version to the manager
                   if (app instanceof Configurable) {
                        Configurable configurable =(Configurable) app;
                        // Takes the text between the first '(' and the first ')' of the required
                        // version, e.g. "R5 (0012_034_01)" gives "0012_034_01". The required
                        // version is empty for fully compatible applications, so nothing is set
                        // for them.
                        if (correctVersion != null && !correctVersion.isEmpty() && (element.hasFeatureBuild() || (element.getAdditionalInformation() != null))) {
                            configurable.setBuildVersion(correctVersion.substring(correctVersion.indexOf('(') + 1, correctVersion.indexOf(')')));
                        }
                    }


                    // Create the message about the modes, need to be shown after the application has been started
                    PAppMessage msg = ConfigurationMessageFactory.getInstance().getMessage(toBeStarted.get(app), isMaster, element, clxmlInfo.getManagerInfo().getManagerInformation().getAdaptationVersionMapping(), correctVersion, currentSEMVersion);
                    // A null message means the factory has nothing to report for this mode.
                    if (msg != null) {
                        compatiblityMessages.add(msg);
                    }
                    FDSWOperations.checkForFlags(element);
                }
            }
        }

        // Compare to previous information and close all other applications
        List<Application> toBeClosed = appReg.getAll();
        // Whatever is registered but not chosen for start-up becomes a candidate for closing.
        toBeClosed.removeAll(toBeStarted.keySet());

        // If there is any manager that matches with the master from previous start, then keep that manager open.
        Application toBeStartedMaster = getMaster(toBeStarted.keySet());
        // An already READY application with the same internal name and grade as the new master is
        // kept instead of the new master. It takes over the master's mode and, because it is
        // re-inserted, moves to the end of the start order.
        Application matchingStartedApplication = getMatchingStartedManager(toBeClosed, toBeStartedMaster);
        if (matchingStartedApplication != null) {
            Mode modeOfStartedApp = toBeStarted.get(toBeStartedMaster);
            toBeClosed.remove(matchingStartedApplication);
            toBeStarted.remove(toBeStartedMaster);
            toBeStarted.put(matchingStartedApplication, modeOfStartedApp);

            // If the master is INCOMPATIBLE, the secondary applications are kept open in incompatible mode
            if (Mode.INCOMPATIBLE.equals(masterMode)) {
                // When the master is INCOMPATIBLE, every secondary application in the close list
                // stays open and is marked INCOMPATIBLE rather than closed.
                Iterator<Application> iterator = toBeClosed.iterator();
                while (iterator.hasNext()) {
                    Application application = iterator.next();
                    if (ApplicationGrade.SECONDARY.equals(appReg.getApplicationGrade(application))) {
                        iterator.remove();

                        // Mark the kept secondary application as incompatible
                        if (application instanceof Configurable) {
                            ((Configurable)application).setMode(Mode.INCOMPATIBLE);
                        }
                    }
                }
            }
        }

        // Checking if all the applications have proper modes set, and adjusting if necessary.
        synchModes(toBeStarted, masterMode);

        // Once the modes in all the modules has been defined, we can deploy/undeploy the applications
        LifecycleManager.getInstance().closeApplications(toBeClosed);
        // Closing runs before starting, and starting follows the map's insertion order.
        LifecycleManager.getInstance().startApplications(new ArrayList<Application>(toBeStarted.keySet()));


        // Here will show the message
        for (PAppMessage msg : compatiblityMessages) {
            // Messages are added only now, after the applications are running, so they can be
            // shown by them.
            PoseidonRuntime.getRuntime().addObject(msg);
        }
    }


    /**
     * Non-empty operation parameters win over the "ne" command-line value, even if they contain no
     * "ip" key, in which case the result is null.
     */
    private static String getXOHIP(Map<String, String> opParams, NetworkElement element) {
        String usedIp = null;
        if (opParams != null && !opParams.isEmpty()) {
            usedIp = opParams.get("ip");
        } else {
            usedIp = PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne");
        }

        if (OAM_IP.equals(usedIp)) {
            usedIp = element.getLocalIP();
        }
        return usedIp;
    }

    /**
     * Same rule as getXOHIP: non-empty parameters win, even without a "siteemport" key.
     */
    private static String getSiteEMPort(Map<String, String> opParams) {
        String siteemPort = null;
        if (opParams != null && !opParams.isEmpty()) {
            siteemPort = opParams.get("siteemport");
        }else {
            siteemPort = PoseidonRuntime.getRuntime().getParameters().getFirstValue("siteemport");
        }
        return siteemPort;
    }

    /**
     * A match needs READY status, the same non-null internal name and the same grade; the first
     * match in list order is returned.
     */
    private static Application getMatchingStartedManager(List<Application> applications, Application appToMatch) {
        if (appToMatch == null) {
            return null;
        }

        ApplicationRegistry appReg = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);

        // Use the internal name to find matching application
        String internalName = appToMatch.getDescription().getStringProperty("internalName");

        for (Application application : applications) {
            String name = application.getDescription().getStringProperty("internalName");
            if (appReg.getApplicationStatus(application) == ApplicationStatus.READY && internalName != null && internalName.equals(name)) {

                // The application grades must match as well
                if (appReg.getApplicationGrade(appToMatch).equals(appReg.getApplicationGrade(application))) {
                    return application;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first master in iteration order, or null when there is none; for the start map
     * this is the entry placed first.
     */
    private static Application getMaster(Collection<Application> applications) {
        ApplicationRegistry appReg = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);

        for (Application app : applications) {
            if (appReg.getApplicationGrade(app) == ApplicationGrade.MASTER) {
                return app;
            }
        }
        return null;
    }

    /**
     * Maps the result of compatibilityWith: -1 gives FULLY_COMPATIBLE, 0 or 1 give INCOMPATIBLE,
     * and any other value gives FULLY_COMPATIBLE when ProductInfo.isFDM() is true and
     * REDUCED_COMPATIBLE otherwise. Callers differ in which version goes first: element checks
     * pass the cl.xml version first, the snapshot check passes the saved version first.
     */
    private static Mode calculateMode(Version managerVersion, Version toCompare) {
        int compatibility = managerVersion.compatibilityWith(toCompare);
        Mode mode;
        if(compatibility == -1) {
            mode = Mode.FULLY_COMPATIBLE;

        } else if (compatibility == 0 || compatibility == 1){
            mode = Mode.INCOMPATIBLE;

        } else {
            if(ProductInfo.isFDM()){
                mode = Mode.FULLY_COMPATIBLE;
            } else {
                mode = Mode.REDUCED_COMPATIBLE;
            }
        }

        return mode;
    }

    /**
     * A null or empty operation falls back to "connect". Any exception, such as an unparsable
     * version or a result array shorter than five, is logged and leaves the mode INCOMPATIBLE.
     */
    private static Mode calculateMode(NetworkElement element, ManagerInfoParser clxmlInfo, String opName) {
        Mode mode = Mode.INCOMPATIBLE;
        String operation = (opName == null || opName.isEmpty()) ? "connect" : opName;
        try {
            Version siteEMVersion = new Version(element.getVersionAsString());
            int[] versions = clxmlInfo.getBestInterface(element.getName(), operation, siteEMVersion.getValueArray());
            Version CLXmlVersion = new Version(versions[0] + "." + versions[1] + "." + versions[2] + "." + versions[3] + "." + versions[4]);

            Logger.getLogger(CLAdapterUtils.class).debug("Version in SiteEm.xml: " + Arrays.toString(siteEMVersion.getValueArray()));
            Logger.getLogger(CLAdapterUtils.class).debug("Version in cl.xml: " + Arrays.toString(versions));

            // Now compare the versions
            mode = calculateMode(CLXmlVersion, siteEMVersion);

        } catch (Exception ex) {
            Logger.getLogger(CLAdapterUtils.class).fatal("The version parsing failed: ", ex);
        }

        return mode;
    }

    /**
     * Same as the overload above but always uses the "connect" interface; it is used for
     * non-master elements.
     */
    private static Mode calculateMode(NetworkElement element, ManagerInfoParser clxmlInfo) {
        Mode mode = Mode.INCOMPATIBLE;

        try {
            Version siteEMVersion = new Version(element.getVersionAsString());
            int[] versions = clxmlInfo.getBestInterface(element.getName(), "connect", siteEMVersion.getValueArray());
            Version CLXmlVersion = new Version(versions[0] + "." + versions[1] + "." + versions[2] + "." + versions[3] + "." + versions[4]);

            // This is debugging information, what versions were used
            Logger.getLogger(CLAdapterUtils.class).debug("Version in SiteEm.xml: " + Arrays.toString(siteEMVersion.getValueArray()));
            Logger.getLogger(CLAdapterUtils.class).debug("Version in cl.xml: " + Arrays.toString(versions));

            // Now compare the versions
            mode = calculateMode(CLXmlVersion, siteEMVersion);

        } catch (Exception ex) {
            Logger.getLogger(CLAdapterUtils.class).fatal("The version parsing failed: ", ex);
        }

        return mode;
    }

    /**
     * Never throws; on failure it logs and returns an empty string.
     */
    private static String getCurrentSEMVersion(ManagerInfoParser clxmlInfo){
        String currentSEMVersion = "";

        try {
            currentSEMVersion = getCurrentSEMVersionFromBuildName(clxmlInfo);
        } catch (Exception ex) {
            Logger.getLogger(CLAdapterUtils.class).error("The Current SEM version parsing failed: ", ex);
        }

        return currentSEMVersion;
    }

    /**
     * Produces "<release> (<build>)", e.g. release "R10" with build "1.2.345" gives "R10
     * (1.2.345)"; null values appear as the text "null".
     */
    private static String getCurrentSEMVersionFromBuildName(ManagerInfoParser clxmlInfo){
        StringBuilder currentVersion=new StringBuilder();
        currentVersion.append(clxmlInfo.getSoftwareReleaseVersion()).append(" ");
        currentVersion.append("(");
        currentVersion.append(clxmlInfo.getManagerBuild());
        currentVersion.append(")");

        return currentVersion.toString();
    }

    /**
     * Only REDUCED_COMPATIBLE and INCOMPATIBLE modes get a required version; every other mode and
     * any exception give an empty string.
     */
    private static String getRequiredVersion(Mode mode, NetworkElement element , ManagerInfoParser clxmlInfo) {

        if(mode == Mode.REDUCED_COMPATIBLE || mode == Mode.INCOMPATIBLE) {

            try {
                // The MR value is parsed as an int and passed in the feature-build slot of the MR
                // format; a non-numeric MR is caught below and gives "".
                if (element.hasMR()) {
                    return getRequiredVersionInMRFormat(element.getVersion().getReleaseVersion(),
                            Integer.parseInt(element.getMR()), element.getVersion().getBuild(), element.getPatch());
                } else if (element.hasFeatureBuild() || element.getAdditionalInformation() != null) {
                    return getRequiredVersionInFeatureBuildFormat(element.getVersion().getReleaseVersion(),
                            element.getFeatureBuild(), element.getVersion().getBuild(), element.getPatch());
                } else {
                    // Builds the version from the manager build. With release "ABC12", manager
                    // build "1.2.345" and element build 678, the leading letters "ABC" plus "1.2."
                    // plus 678 give "ABC1.2.678". A manager build without a dot instead gives the
                    // element release plus "." plus the build, e.g. "R5.678".
                    int SiteEMbuild = element.getVersion().getBuild();
                    StringBuilder requiedVersion = new StringBuilder();
                    String managerBuild = clxmlInfo.getManagerBuild();
                    String swReleaseVersion = clxmlInfo.getSoftwareReleaseVersion();
                    char[] characters = new char[swReleaseVersion.length()];
                    swReleaseVersion.getChars(0, swReleaseVersion.length(), characters, 0);

                    if (managerBuild.lastIndexOf('.') != -1) {
                        // Take the leading letters of the release version as the build prefix
                        for (int i = 0; i < characters.length; i++) {
                            if (Character.isLetter(characters[i])) {
                                requiedVersion.append(characters[i]);
                            } else { //reached the end alpha
                                break;
                            }
                        }
                        int buildStart = managerBuild.lastIndexOf('.');
                        requiedVersion.append(managerBuild.substring(0, buildStart + 1));
                    } else {
                        requiedVersion.append(element.getVersion().getReleaseVersion());
                        requiedVersion.append('.');
                    }

                    requiedVersion.append(SiteEMbuild);

                    return requiedVersion.toString();
                }

            } catch (Exception ex) {
                // Parsing errors are logged as fatal, but the method still returns an empty
                // string.
                Logger.getLogger(CLAdapterUtils.class).fatal("The version parsing failed: ", ex);
            }
        }

        return "";
    }

    /**
     * Registers the tags the element XML needs before loading. Each node is loaded on its own, and
     * one that fails is logged and skipped, so the list can be shorter than the node list.
     */
    static List<NetworkElement> parseElementList(NodeList elements){

        ObjectLoader xmlobjectLoader = new ObjectLoader(SiteEM.class.getPackage().getName());
        xmlobjectLoader.registerTag("AdaptationVersionMapping", AdaptationVersionMapping.class);
        xmlobjectLoader.registerTag("frozenAdaptationVersionMapping", FrozenAdaptationVersionMapping.class);
        xmlobjectLoader.registerTag("Adaptation", Adaptation.class);

        List<NetworkElement> neList = new ArrayList<NetworkElement>();
        for (int i = 0; i < elements.getLength(); i++) {
            try {
                neList.add((NetworkElement)xmlobjectLoader.loadFromElement(elements.item(i)));
            } catch (Exception e) {
                Logger.getLogger(CLAdapterUtils.class).fatal("Failed on parsing SiteEM network element list!", e);
            }
        }
        return neList;
    }

    /**
     * Each Configurable application gets the later of its own mode and highestPossible by enum
     * ordinal, so the master's mode acts as a floor. Non-configurable applications get no mode
     * set.
     */
    private static void synchModes(Map<Application, Mode> appToMode, Mode highestPossible) {

        Iterator<Map.Entry<Application, Mode>> iter = appToMode.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Application, Mode> entry = iter.next();
            Application app = entry.getKey();

            // Equal to entry.getValue(); the lookup goes through the map, so the key's equals and
            // hashCode decide it.
            Mode managerMode = appToMode.get(app);

            if (app instanceof Configurable) {
                Configurable configurable = (Configurable) app;
                if (highestPossible.ordinal() > managerMode.ordinal()) {
                    configurable.setMode(highestPossible);
                } else {
                    configurable.setMode(managerMode);
                }
            }
        }
    }

    /**
     * A feature build of 0 uses short fields, e.g. ("R5", 0, 12, 3) gives "R5 (0_012_3)";
     * otherwise ("R5", 7, 12, 3) gives "R5 (0007_012_03)".
     */
    protected static String getRequiredVersionInFeatureBuildFormat(String releaseVersion, int featureBuild, int build, int patch){
        String versionFormat = (featureBuild == 0) ? "%s (%01d_%03d_%01d)" : "%s (%04d_%03d_%02d)" ;
        return String.format( versionFormat, releaseVersion, featureBuild,build,patch);
    }

    protected static String getRequiredVersionInMRFormat(String releaseVersion, int featureBuild, int build, int patch){
        // Wider zero-padded fields, e.g. ("R5", 2, 12, 3) gives "R5 (0002_000012_000003)".
        String versionFormat = "%s (%04d_%06d_%06d)";
        return String.format( versionFormat, releaseVersion, featureBuild,build,patch);
    }


    /**
     * Method to check if Read Only is supported to the node
     * @return true if the read only function is supported
     */
    public static boolean isReadOnlySupported() {
        boolean isFunctionSupported = false;

        // Without a registered CLAdapter service the answer is false; otherwise it is true only
        // when the manager info lists a function named "readOnly".
        CLAdapter clAdapter = PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        if (clAdapter != null) {
            isFunctionSupported = clAdapter.getCLXMLInfo().getManagerInfo().getSupportedFunctions().getFunctionByName("readOnly") != null;
        }
        return isFunctionSupported;
    }

}
