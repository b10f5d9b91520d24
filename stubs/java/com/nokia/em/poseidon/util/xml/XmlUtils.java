/*
 * Stand-in for the host framework's XML helpers: parses documents with the JDK's DOM parser
 * (external DTDs and entities resolve to nothing) and reads values out of key=value text.
 */
package com.nokia.em.poseidon.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class XmlUtils {
    private static final Logger LOG = Logger.getLogger(XmlUtils.class);
    private static final XmlUtils INSTANCE = new XmlUtils();

    private XmlUtils() {
    }

    public static XmlUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Parses a whole document. Nothing is validated and no external DTD or entity is fetched.
     *
     * @throws IllegalArgumentException when the stream cannot be read or is not well-formed XML
     */
    public Document parseDoc(InputStream in) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                    LOG.warn("XML warning: " + e.getMessage());
                }

                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            return builder.parse(in);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Cannot parse XML document: " + e.getMessage(), e);
        }
    }

    /**
     * Reads one value out of key=value text, the form used for a network element's additional
     * information. Entries are separated by new lines or ';', and spaces around keys and values
     * are dropped. For example getValue("a=1; FDSWSupportedFeatures='X','Y'", "FDSWSupportedFeatures")
     * gives "'X','Y'".
     *
     * @return the value of the first entry with this key, or null when the text is null or has no
     *         such key
     */
    public static String getValue(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        for (String entry : text.split("[;\\r\\n]")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(key)) {
                return entry.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
