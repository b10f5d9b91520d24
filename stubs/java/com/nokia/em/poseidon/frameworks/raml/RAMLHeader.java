/* Stand-in for the host framework's RAML header: the log entries of a cmData block. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RAMLHeader {
    private final List<RAMLLogEntry> myLogs = new ArrayList<>();

    public void addLog(RAMLLogEntry entry) {
        myLogs.add(entry);
    }

    static RAMLHeader read(Element e) {
        RAMLHeader header = new RAMLHeader();
        for (Element log : RAMLFile.childElements(e, "log")) {
            header.addLog(RAMLLogEntry.read(log));
        }
        return header;
    }

    Element toElement(Document doc) {
        Element e = doc.createElement("header");
        for (RAMLLogEntry log : myLogs) {
            e.appendChild(log.toElement(doc));
        }
        return e;
    }
}
