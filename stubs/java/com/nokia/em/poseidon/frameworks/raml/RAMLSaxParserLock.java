/* Stand-in for the host framework's RAML SAX parser lock: hands turns between a site parser thread and a validator thread. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.Set;
import java.util.TreeSet;

/**
 * The validator names the sites to parse and releases the parser (notifyValidationReady), then
 * waits (setValidatorThreadToWait) until the parser has parsed those sites or failed (notifyError).
 * Turns are kept as flags, so a notification given before the other side waits is not lost.
 */
public class RAMLSaxParserLock {
    private Set<String> mySites = new TreeSet<>();
    private boolean myValidationReady;
    private boolean myParsingReady;
    private boolean myError;

    public RAMLSaxParserLock() {
    }

    /** Names the sites (distName up to the site object) of the next turn; clears an earlier error. */
    public synchronized void setSitesToBeParsed(Set<String> sites) {
        mySites = new TreeSet<>(sites);
        myError = false;
    }

    synchronized Set<String> getSitesToBeParsed() {
        return new TreeSet<>(mySites);
    }

    /** Lets the parser go on with the named sites. */
    public synchronized void notifyValidationReady() {
        myParsingReady = false;
        myValidationReady = true;
        notifyAll();
    }

    /** Blocks the validator until the named sites are parsed or the parser failed. */
    public synchronized void setValidatorThreadToWait() {
        while (!myParsingReady && !myError) {
            if (!waitInterruptibly()) {
                return;
            }
        }
        myParsingReady = false;
    }

    /** Called by the parser when it fails: wakes the validator. */
    public synchronized void notifyError() {
        myError = true;
        notifyAll();
    }

    synchronized void notifyParsingReady() {
        myParsingReady = true;
        notifyAll();
    }

    synchronized void setParserThreadToWait() {
        while (!myValidationReady) {
            if (!waitInterruptibly()) {
                return;
            }
        }
        myValidationReady = false;
    }

    private boolean waitInterruptibly() {
        try {
            wait();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
