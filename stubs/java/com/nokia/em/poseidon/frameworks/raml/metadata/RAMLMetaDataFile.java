/* Stand-in for the host framework's RAML metadata file: the definitions of object classes and their parameters. */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Metadata read from XML (root element of any name, optional version attribute):
 * <pre>
 * &lt;metaData version="..."&gt;
 *   &lt;managedObject class="LNBTS" fullName="..." setBySystem="false"&gt;
 *     &lt;p name="mcc" fullName="..." type="string|boolean|decimal|integer|complex" default="..."
 *        mandatory hidden visible commissionable setBySystem unmodifiable unchangeable defaultNoGui
 *        multiplier="1" divisor="1" shift="0" special="-1,255"&gt;
 *       &lt;interface source="EM" target="BTS" bidirectional="true"/&gt;
 *       &lt;p name="..."/&gt;  (members of a complex type, i.e. of list items)
 *     &lt;/p&gt;
 *   &lt;/managedObject&gt;
 * &lt;/metaData&gt;
 * </pre>
 * A loaded file is attached to the configurations: parameters of objects whose version matches
 * (any version, when the file has none) take their definitions from it until it is detached or
 * destroyed. Names no attached file defines get an 'unknown' definition.
 */
public class RAMLMetaDataFile {
    private static final List<RAMLMetaDataFile> ATTACHED = new ArrayList<>();

    private final String myVersion;
    private final Map<String, RAMLMetaManagedObject> myObjects = new LinkedHashMap<>();

    public RAMLMetaDataFile(InputStream in) throws SAXException, IOException {
        Element root = newDocumentBuilder().parse(new InputSource(in)).getDocumentElement();
        myVersion = root.hasAttribute("version") ? root.getAttribute("version") : null;
        NodeList nodes = root.getElementsByTagName("managedObject");
        for (int i = 0; i < nodes.getLength(); i++) {
            RAMLMetaManagedObject mo = new RAMLMetaManagedObject((Element) nodes.item(i));
            myObjects.put(mo.getClassName(), mo);
        }
        synchronized (ATTACHED) {
            ATTACHED.add(this);
        }
    }

    /** The definition of a class, or null when this file has none. */
    public synchronized RAMLMetaManagedObject getMetaManagedObject(String moClass) {
        return myObjects.get(moClass);
    }

    public synchronized List<RAMLMetaManagedObject> getMetaManagedObjects() {
        return new ArrayList<>(myObjects.values());
    }

    /** Stops configurations from taking definitions from this file. */
    public void detachFromSCF() {
        synchronized (ATTACHED) {
            ATTACHED.remove(this);
        }
    }

    /** Detaches the file and drops its definitions. */
    public void destroy() {
        detachFromSCF();
        synchronized (this) {
            myObjects.clear();
        }
    }

    /**
     * The definition of a parameter (listName null) or of a member of a list, for an object of the
     * given version and class, from the latest attached file that has one; else an 'unknown'
     * definition. Never null.
     */
    public static RAMLMetaParameter findMetaParameter(String version, String moClass, String listName, String name) {
        List<RAMLMetaDataFile> files;
        synchronized (ATTACHED) {
            files = new ArrayList<>(ATTACHED);
        }
        for (int i = files.size() - 1; i >= 0 && moClass != null; i--) {
            RAMLMetaDataFile file = files.get(i);
            RAMLMetaManagedObject mo = file.getMetaManagedObject(moClass);
            if (mo == null || (file.myVersion != null && !file.myVersion.equals(version))) {
                continue;
            }
            RAMLMetaParameter found = find(mo, listName, name);
            if (found != null) {
                return found;
            }
        }
        return new RAMLMetaParameter(name == null ? listName : name);
    }

    private static RAMLMetaParameter find(RAMLMetaManagedObject mo, String listName, String name) {
        if (listName == null) {
            return mo.getMetaParameter(name);
        }
        RAMLMetaParameter list = mo.getMetaParameter(listName);
        if (list == null) {
            return null;
        }
        if (list.getValueType() instanceof RAMLComplexType) {
            for (RAMLMetaParameter member : ((RAMLComplexType) list.getValueType()).getParameters()) {
                if (member.getName().equals(name)) {
                    return member;
                }
            }
            return null;
        }
        return list;
    }

    static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Element> childElements(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && name.equals(n.getNodeName())) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
