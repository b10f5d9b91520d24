/* Stand-in for the host framework's RAML validation context: the results gathered for one validated item. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A named holder of validation results. The details constructor reads results from a validation
 * feedback text: message elements holding {@code <p name="...">} entries version, dn, text, status
 * (OK, WARNING, ERROR), details, rId and lastFeedback; text that is not such XML gives no results.
 */
public class RAMLValidationContext {
    private final String myName;
    private final List<RAMLValidationResult> myResults = new ArrayList<>();
    private boolean myRelationshipIdEnabled;

    public RAMLValidationContext(String name) {
        myName = name;
    }

    public RAMLValidationContext(String name, String details) {
        this(name);
        try {
            Document doc = RAMLFile.parseDocument(new InputSource(new StringReader(details.trim())));
            for (Element message : messages(doc.getDocumentElement())) {
                myResults.add(readMessage(message));
            }
        } catch (Exception e) {
            // Not a validation feedback: no results.
        }
    }

    private static List<Element> messages(Element root) {
        List<Element> list = new ArrayList<>();
        if ("message".equals(RAMLFile.localName(root))) {
            list.add(root);
        }
        NodeList nodes = root.getElementsByTagName("message");
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static RAMLValidationResult readMessage(Element message) {
        RAMLValidationResult result = createResult(null);
        for (Element p : RAMLFile.childElements(message, "p")) {
            String value = p.getTextContent().trim();
            switch (p.getAttribute("name")) {
                case "version": result.setVersion(value); break;
                case "dn": result.setDistName(value); break;
                case "text": result.setText(value); break;
                case "details": result.setDetails(value); break;
                case "rId": result.setRelationshipId(value); break;
                case "lastFeedback": result.setLast("Yes".equalsIgnoreCase(value)); break;
                case "status": result.setState(createResult(value).getState()); break;
                default: break;
            }
        }
        return result;
    }

    private static RAMLValidationResult createResult(String status) {
        for (RAMLValidationResult.State s : RAMLValidationResult.State.values()) {
            if (s.name().equalsIgnoreCase(status)) {
                return new RAMLValidationResult(s);
            }
        }
        return RAMLValidationResult.createErrorResult();
    }

    /** The results themselves (not a copy): callers add to it. */
    public List<RAMLValidationResult> getResults() {
        return myResults;
    }

    public synchronized void addResult(RAMLValidationResult result) {
        myResults.add(result);
    }

    public boolean isRelationshipIdEnabled() {
        return myRelationshipIdEnabled;
    }

    public void setRelationshipIdEnabled(boolean enabled) {
        myRelationshipIdEnabled = enabled;
    }

    /** The current local time as yyyy-MM-dd'T'HH:mm:ss. */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(myName).append(": ").append(myResults.size()).append(" result(s)");
        for (RAMLValidationResult r : myResults) {
            sb.append("\n  ").append(r);
        }
        return sb.toString();
    }
}
