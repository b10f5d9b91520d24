/* Stand-in for the host framework's RAML log entry: one log element of a header. */
package com.nokia.em.poseidon.frameworks.raml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A log element: attributes dateTime, action, user, appInfo, appVersion; the content as text. */
public class RAMLLogEntry {
    private String myDateTime;
    private String myAction;
    private String myUser;
    private String myAppInfo;
    private String myAppVersion;
    private String myContent;

    public void setDateTime(String dateTime) {
        myDateTime = dateTime;
    }

    public void setAction(String action) {
        myAction = action;
    }

    public void setUser(String user) {
        myUser = user;
    }

    public void setAppInfo(String appInfo) {
        myAppInfo = appInfo;
    }

    public void setAppVersion(String appVersion) {
        myAppVersion = appVersion;
    }

    public void setContent(String content) {
        myContent = content;
    }

    static RAMLLogEntry read(Element e) {
        RAMLLogEntry log = new RAMLLogEntry();
        log.myDateTime = RAMLFile.attribute(e, "dateTime");
        log.myAction = RAMLFile.attribute(e, "action");
        log.myUser = RAMLFile.attribute(e, "user");
        log.myAppInfo = RAMLFile.attribute(e, "appInfo");
        log.myAppVersion = RAMLFile.attribute(e, "appVersion");
        String text = e.getTextContent();
        log.myContent = text.isEmpty() ? null : text;
        return log;
    }

    Element toElement(Document doc) {
        Element e = doc.createElement("log");
        set(e, "dateTime", myDateTime);
        set(e, "action", myAction);
        set(e, "user", myUser);
        set(e, "appInfo", myAppInfo);
        set(e, "appVersion", myAppVersion);
        if (myContent != null && !myContent.isEmpty()) {
            e.setTextContent(myContent);
        }
        return e;
    }

    private static void set(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }
}
