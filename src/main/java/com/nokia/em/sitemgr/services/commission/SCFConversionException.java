/*
 * Checked exception that carries the ScfEntry whose conversion failed, together with the
 * underlying cause.
 */
package com.nokia.em.sitemgr.services.commission;

public class SCFConversionException extends Exception {
    private ScfEntry myEntry;

    public SCFConversionException(final ScfEntry entry, final Throwable rootCause) {
        super(rootCause);
        myEntry = entry;
    }

    public ScfEntry getEntry() {
        return myEntry;
    }
}
