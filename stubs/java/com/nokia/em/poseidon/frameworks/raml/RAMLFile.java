/* Stand-in for the host framework's RAML file: the parser and writer of RAML configuration XML. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A parsed RAML file: root element raml (its attributes kept), one or more cmData blocks.
 * Parses from a file, a path, an open DOM document or, site by site, from a SAX stream.
 */
public class RAMLFile {
    private final List<RAMLCMData> myCMData = new ArrayList<>();
    private final Map<String, String> myRootAttributes = new LinkedHashMap<>();
    private String myDoctypeSystemId;
    private String myDoctypePublicId;

    public RAMLFile() {
    }

    public RAMLFile(File file) throws SAXException, IOException {
        this(parseDocument(file));
    }

    public RAMLFile(String path) throws SAXException, IOException {
        this(new File(path));
    }

    public RAMLFile(Document document) throws SAXException {
        Element root = document.getDocumentElement();
        if (root == null || !"raml".equalsIgnoreCase(localName(root))) {
            throw new SAXException("Not a RAML document: root element is not raml");
        }
        if (document.getDoctype() != null) {
            myDoctypeSystemId = document.getDoctype().getSystemId();
            myDoctypePublicId = document.getDoctype().getPublicId();
        }
        NamedNodeMap attrs = root.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            myRootAttributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        for (Element cm : childElements(root, "cmData")) {
            myCMData.add(RAMLCMData.read(cm));
        }
    }

    public List<RAMLCMData> getCMData() {
        return new ArrayList<>(myCMData);
    }

    /** Writes the file as indented XML; the stream is left open. */
    public void writeTo(OutputStream out) throws IOException {
        Document doc = newDocumentBuilder().newDocument();
        Element root = doc.createElement("raml");
        for (Map.Entry<String, String> a : myRootAttributes.entrySet()) {
            root.setAttribute(a.getKey(), a.getValue());
        }
        doc.appendChild(root);
        for (RAMLCMData cm : myCMData) {
            root.appendChild(cm.toElement(doc));
        }
        transform(doc, new StreamResult(out), false, myDoctypeSystemId, myDoctypePublicId);
        out.flush();
    }

    /**
     * Parses with SAX. Without a lock every managed object is kept. With a lock only the managed
     * objects of the sites the lock names are kept: the parser waits until the validator releases
     * it, and hands over (waiting again) when the sites are parsed. In optimised order the parse
     * pauses at the first object of a following site and goes on for the next sites; otherwise
     * the whole stream is read once for the named sites. A watcher may skip managed objects
     * (with everything under them).
     */
    public void parseSiteWithSax(InputStream in, boolean optimisedOrder, RAMLSaxParserLock lock,
            RAMLPrevalidationDeltaWatcher watcher) throws SAXException, IOException {
        SiteHandler handler = new SiteHandler(optimisedOrder, lock, watcher);
        try {
            if (lock != null) {
                lock.setParserThreadToWait();
            }
            XMLReader reader = newSAXReader();
            reader.setContentHandler(handler);
            reader.setEntityResolver(EMPTY_RESOLVER);
            reader.parse(new InputSource(in));
        } finally {
            in.close();
        }
        if (lock != null) {
            lock.notifyParsingReady();
        }
    }

    /** SAX handler that builds each managedObject and header as a small DOM element, then reads it. */
    private class SiteHandler extends DefaultHandler {
        private final boolean myOptimised;
        private final RAMLSaxParserLock myLock;
        private final RAMLPrevalidationDeltaWatcher myWatcher;
        private final Document myFactory = newDocumentBuilder().newDocument();
        private final List<String> mySkippedPrefixes = new ArrayList<>();
        private RAMLCMData myCurrent;
        private Element myElement;
        private int mySkipDepth;
        private boolean myMatched;

        SiteHandler(boolean optimised, RAMLSaxParserLock lock, RAMLPrevalidationDeltaWatcher watcher) {
            myOptimised = optimised;
            myLock = lock;
            myWatcher = watcher;
        }

        @Override
        public void startElement(String uri, String local, String qName, Attributes atts) {
            String name = localName(qName);
            if (mySkipDepth > 0) {
                mySkipDepth++;
                return;
            }
            if (myElement != null) {
                Element e = createElement(qName, atts);
                myElement.appendChild(e);
                myElement = e;
                return;
            }
            if ("raml".equalsIgnoreCase(name)) {
                for (int i = 0; i < atts.getLength(); i++) {
                    myRootAttributes.put(atts.getQName(i), atts.getValue(i));
                }
            } else if ("cmData".equals(name)) {
                myCurrent = new RAMLCMData();
                for (int i = 0; i < atts.getLength(); i++) {
                    myCurrent.setAttribute(atts.getQName(i), atts.getValue(i));
                }
                myCMData.add(myCurrent);
            } else if ("header".equals(name) && myCurrent != null) {
                myElement = createElement(qName, atts);
            } else if ("managedObject".equals(name) && myCurrent != null) {
                if (keep(atts.getValue("distName"), atts.getValue("class"))) {
                    myElement = createElement(qName, atts);
                } else {
                    mySkipDepth = 1;
                }
            }
        }

        private boolean keep(String distName, String moClass) {
            if (distName == null) {
                return false;
            }
            for (String prefix : mySkippedPrefixes) {
                if (distName.startsWith(prefix)) {
                    return false;
                }
            }
            if (myLock == null) {
                return true;
            }
            String site = siteOf(distName, myLock.getSitesToBeParsed());
            if (site == null && myOptimised && myMatched) {
                // The sites asked for are complete: hand over and wait for the next ones.
                myLock.notifyParsingReady();
                myLock.setParserThreadToWait();
                for (RAMLCMData cm : myCMData) {
                    cm.clearMOs();
                }
                myMatched = false;
                site = siteOf(distName, myLock.getSitesToBeParsed());
            }
            if (site == null) {
                return false;
            }
            myMatched = true;
            String cls = moClass == null ? "" : moClass.substring(moClass.lastIndexOf(':') + 1);
            if (myWatcher != null && myWatcher.isSkipManagedObject(site, cls)) {
                mySkippedPrefixes.add(distName + "/");
                return false;
            }
            return true;
        }

        private Element createElement(String qName, Attributes atts) {
            Element e = myFactory.createElement(qName);
            for (int i = 0; i < atts.getLength(); i++) {
                e.setAttribute(atts.getQName(i), atts.getValue(i));
            }
            return e;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (mySkipDepth == 0 && myElement != null) {
                myElement.appendChild(myFactory.createTextNode(new String(ch, start, length)));
            }
        }

        @Override
        public void endElement(String uri, String local, String qName) {
            if (mySkipDepth > 0) {
                mySkipDepth--;
                return;
            }
            if (myElement == null) {
                return;
            }
            Node parent = myElement.getParentNode();
            if (parent instanceof Element) {
                myElement = (Element) parent;
                return;
            }
            if ("header".equals(localName(myElement))) {
                myCurrent.setHeader(RAMLHeader.read(myElement));
            } else {
                RAMLManagedObject.read(myElement, myCurrent);
            }
            myElement = null;
        }
    }

    /** The site (from the given set) a distName belongs to, or null. */
    static String siteOf(String distName, Set<String> sites) {
        if (sites == null) {
            return null;
        }
        for (String site : sites) {
            if (distName.equals(site) || distName.startsWith(site + "/")) {
                return site;
            }
        }
        return null;
    }

    /* ---- XML helpers shared by the package ---- */

    /** Answers every external entity (a DOCTYPE's .dtd included) with nothing. */
    static final EntityResolver EMPTY_RESOLVER = (publicId, systemId) -> new InputSource(new StringReader(""));

    private static final DocumentBuilderFactory DOM_FACTORY = DocumentBuilderFactory.newInstance();
    private static final ThreadLocal<TransformerFactory> TRANSFORMER_FACTORY =
            ThreadLocal.withInitial(TransformerFactory::newInstance);

    static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilder builder;
            synchronized (DOM_FACTORY) {
                builder = DOM_FACTORY.newDocumentBuilder();
            }
            builder.setEntityResolver(EMPTY_RESOLVER);
            builder.setErrorHandler(new DefaultHandler()); // fatal errors throw, nothing is printed
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    static XMLReader newSAXReader() throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setErrorHandler(new DefaultHandler()); // fatal errors throw, nothing is printed
            return reader;
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    static Document parseDocument(InputSource source) throws SAXException, IOException {
        return newDocumentBuilder().parse(source);
    }

    static Document parseDocument(InputStream in) throws SAXException, IOException {
        return parseDocument(new InputSource(new BufferedInputStream(in)));
    }

    static Document parseDocument(File file) throws SAXException, IOException {
        try (InputStream in = new FileInputStream(file)) {
            return parseDocument(in);
        }
    }

    static void transform(Node node, Result result, boolean fragment, String systemId, String publicId)
            throws IOException {
        try {
            Transformer t = TRANSFORMER_FACTORY.get().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            if (fragment) {
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            if (systemId != null) {
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
                if (publicId != null) {
                    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
                }
            }
            t.transform(new DOMSource(node), result);
        } catch (Exception e) {
            throw new IOException("Failed to write RAML XML", e);
        }
    }

    static String toXmlString(Node node) {
        StringWriter out = new StringWriter();
        try {
            transform(node, new StreamResult(out), true, null, null);
        } catch (IOException e) {
            return "";
        }
        return out.toString();
    }

    static String localName(Node node) {
        return localName(node.getNodeName());
    }

    static String localName(String qName) {
        return qName.substring(qName.indexOf(':') + 1);
    }

    static List<Element> childElements(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (name == null || name.equals(localName(n)))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    /** Attribute value or null when the attribute is absent. */
    static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    static Element parameterElement(Document doc, RAMLParameter p) {
        Element e = doc.createElement("p");
        if (p.getName() != null && !p.getName().isEmpty()) {
            e.setAttribute("name", p.getName());
        }
        if (p.getValue() != null && !p.getValue().isEmpty()) {
            e.setTextContent(p.getValue());
        }
        return e;
    }

    static RAMLParameter readParameter(Element e) {
        return new RAMLParameter(attribute(e, "name"), e.getTextContent());
    }
}
