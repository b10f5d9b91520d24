/* Stand-in for the host framework's RAML validation result: one error, warning or note about a configuration. */
package com.nokia.em.poseidon.frameworks.raml;

/**
 * One validation message: state, version, distName, parameter name, text and details; the closing
 * message of a report is marked last.
 */
public class RAMLValidationResult {

    public enum State {
        OK, WARNING, ERROR
    }

    private State myState;
    private String myVersion;
    private String myDistName;
    private String myParameterName;
    private String myText;
    private String myDetails;
    private String myRelationshipId;
    private Object mySource;
    private boolean myLast;

    public RAMLValidationResult(State state) {
        myState = state;
    }

    public static RAMLValidationResult createErrorResult() {
        return new RAMLValidationResult(State.ERROR);
    }

    public State getState() {
        return myState;
    }

    public void setState(State state) {
        myState = state;
    }

    public String getVersion() {
        return myVersion;
    }

    public void setVersion(String version) {
        myVersion = version;
    }

    public String getDistName() {
        return myDistName;
    }

    public void setDistName(String distName) {
        myDistName = distName;
    }

    public void setParameterName(String parameterName) {
        myParameterName = parameterName;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public String getDetails() {
        return myDetails;
    }

    public void setDetails(String details) {
        myDetails = details;
    }

    /** The object the result is about (a managed object, for instance), or null. */
    public Object getSource() {
        return mySource;
    }

    public String getRelationshipId() {
        return myRelationshipId;
    }

    public void setRelationshipId(String relationshipId) {
        myRelationshipId = relationshipId;
    }

    public boolean isLast() {
        return myLast;
    }

    public void setLast(boolean last) {
        myLast = last;
    }

    /** Text to append to the main text: " (parameter)" when a parameter is named, else "". */
    public String getAdditionalText() {
        return isEmpty(myParameterName) ? "" : " (" + myParameterName + ")";
    }

    /** The parameter name as a CSV field (no commas or line breaks). */
    public String getAdditionalTextForCSV() {
        return csv(myParameterName);
    }

    /** The details as a CSV field (no commas or line breaks). */
    public String getDetailsForCSV() {
        return csv(myDetails);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String csv(String s) {
        return s == null ? "" : s.replace(',', ';').replace('\r', ' ').replace('\n', ' ');
    }

    @Override
    public String toString() {
        return myState + " " + myDistName + " " + myText + getAdditionalText() + ": " + myDetails;
    }
}
