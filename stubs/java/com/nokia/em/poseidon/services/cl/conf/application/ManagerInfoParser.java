/*
 * Stand-in for the host framework's launcher-configuration parser: reads cl.xml, the launcher's
 * description of the managers it can start.
 *
 * Form (any root tag; tags of objects are upper camel case, plain values lower camel case):
 *
 * <cl>
 *   <softwareReleaseVersion>SR1</softwareReleaseVersion>
 *   <managerBuild>1.0.0</managerBuild>
 *   <managedObjectVersionInScf>1.0</managedObjectVersionInScf>
 *   <ManagerInfo type="BTS">
 *     <ManagerInformation EMShortName="SiteEM" ignorePublicIP="false">
 *       <AdaptationVersionMapping>                          (optional)
 *         <Adaptation name="..." version="..." file="..."/>
 *       </AdaptationVersionMapping>
 *       <FrozenAdaptationVersionMappingInfos>               (optional)
 *         <FrozenAdaptationVersionMappingInfo>
 *           <SpecialPlmnIDs><SpecialPlmnID mcc="244" mnc="05" mncLength="2"/></SpecialPlmnIDs>
 *           <Adaptations><Adaptation name="..." version="..."/></Adaptations>
 *         </FrozenAdaptationVersionMappingInfo>
 *       </FrozenAdaptationVersionMappingInfos>
 *     </ManagerInformation>
 *     <SupportedFunctions><Function name="readOnly"/></SupportedFunctions>
 *   </ManagerInfo>
 *   <Element name="BTS" internalName="BTS">
 *     <Interface operation="connect" version="1.0.0.0.0"/>
 *   </Element>
 * </cl>
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMappingInfo;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMappingInfos;
import com.nokia.em.poseidon.services.cl.conf.SpecialPlmnID;
import com.nokia.em.poseidon.services.cl.conf.SpecialPlmnIDs;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManagerInfoParser {
    private String softwareReleaseVersion;
    private String managerBuild;
    private String managedObjectVersionInScf;
    private ManagerInfo managerInfo = new ManagerInfo();
    private final List<ElementInfo> elements = new ArrayList<ElementInfo>();

    /**
     * Reads and parses the cl.xml at this URL.
     *
     * @throws ConfigurationException when it cannot be read or does not have the form above
     */
    public ManagerInfoParser(URL clXml) throws ConfigurationException {
        Document doc;
        try (InputStream in = clXml.openStream()) {
            doc = XmlUtils.getInstance().parseDoc(in);
        } catch (IOException | IllegalArgumentException e) {
            throw new ConfigurationException("Cannot read " + clXml + ": " + e.getMessage(), e);
        }

        ObjectLoader loader = new ObjectLoader(ManagerInfo.class.getPackage().getName());
        loader.registerTag("Element", ElementInfo.class);
        loader.registerTag("Interface", InterfaceInfo.class);
        loader.registerTag("Function", SupportedFunction.class);
        loader.registerTag("AdaptationVersionMapping", AdaptationVersionMapping.class);
        loader.registerTag("Adaptations", AdaptationVersionMapping.class);
        loader.registerTag("Adaptation", Adaptation.class);
        loader.registerTag("FrozenAdaptationVersionMappingInfos", FrozenAdaptationVersionMappingInfos.class);
        loader.registerTag("FrozenAdaptationVersionMappingInfo", FrozenAdaptationVersionMappingInfo.class);
        loader.registerTag("SpecialPlmnIDs", SpecialPlmnIDs.class);
        loader.registerTag("SpecialPlmnID", SpecialPlmnID.class);

        NodeList children = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            String tag = ((Element) node).getTagName();
            if ("softwareReleaseVersion".equals(tag)) {
                softwareReleaseVersion = node.getTextContent().trim();
            } else if ("managerBuild".equals(tag)) {
                managerBuild = node.getTextContent().trim();
            } else if ("managedObjectVersionInScf".equals(tag)) {
                managedObjectVersionInScf = node.getTextContent().trim();
            } else if ("ManagerInfo".equals(tag)) {
                managerInfo = (ManagerInfo) loader.loadFromElement(node);
            } else if ("Element".equals(tag)) {
                elements.add((ElementInfo) loader.loadFromElement(node));
            }
        }
    }

    /**
     * @return the software release, e.g. "SR1", or null when cl.xml has none
     */
    public String getSoftwareReleaseVersion() {
        return softwareReleaseVersion;
    }

    /**
     * @return the manager build, e.g. "1.0.0", or null when cl.xml has none
     */
    public String getManagerBuild() {
        return managerBuild;
    }

    /**
     * @return the managed-object version used in SCF files, or null when cl.xml has none
     */
    public String getManagedObjectVersionInScf() {
        return managedObjectVersionInScf;
    }

    /**
     * @return the manager info; an empty one when cl.xml has none
     */
    public ManagerInfo getManagerInfo() {
        return managerInfo;
    }

    /**
     * @return the names of the elements that offer an interface for this operation, in document
     *         order
     */
    public List<String> getElementNamesThatHaveInterface(String operation) {
        List<String> names = new ArrayList<String>();
        for (ElementInfo element : elements) {
            if (!element.getInterfaceVersions(operation).isEmpty()) {
                names.add(element.getName());
            }
        }
        return names;
    }

    /**
     * Picks the interface version to use with something at the wanted version: the highest of the
     * element's interfaces for this operation that is not above the wanted version (compared part
     * by part, missing parts counting as 0), or the lowest one when all are above it.
     *
     * @param elementName the element's name or internal name
     * @return the five parts of the chosen version
     * @throws ConfigurationException when the element is unknown or has no interface for the
     *         operation
     */
    public int[] getBestInterface(String elementName, String operation, int[] wantedVersion)
            throws ConfigurationException {
        ElementInfo element = findElement(elementName);
        if (element == null) {
            throw new ConfigurationException("cl.xml has no element " + elementName);
        }
        List<int[]> versions = element.getInterfaceVersions(operation);
        if (versions.isEmpty()) {
            throw new ConfigurationException("cl.xml has no " + operation + " interface for " + elementName);
        }
        int[] best = null;
        int[] lowest = null;
        for (int[] version : versions) {
            if (compare(version, wantedVersion) <= 0 && (best == null || compare(version, best) > 0)) {
                best = version;
            }
            if (lowest == null || compare(version, lowest) < 0) {
                lowest = version;
            }
        }
        return (best != null ? best : lowest).clone();
    }

    private ElementInfo findElement(String name) {
        for (ElementInfo element : elements) {
            if (element.getName() != null && element.getName().equals(name)) {
                return element;
            }
        }
        for (ElementInfo element : elements) {
            if (element.getInternalName() != null && element.getInternalName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int result = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
