/* Stand-in for the host framework's RAML interface definition: which systems a parameter flows between. */
package com.nokia.em.poseidon.frameworks.raml.metadata;

public class RAMLInterface {
    private final String mySource;
    private final String myTarget;
    private final boolean myBidirectional;

    RAMLInterface(String source, String target, boolean bidirectional) {
        mySource = source;
        myTarget = target;
        myBidirectional = bidirectional;
    }

    public String getSource() {
        return mySource;
    }

    public String getTarget() {
        return myTarget;
    }

    public boolean isBidirectional() {
        return myBidirectional;
    }
}
