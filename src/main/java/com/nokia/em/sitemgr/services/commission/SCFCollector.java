package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.util.List;

/** This service allow to get SCF for object
 *
 */
public interface SCFCollector extends Service {
    /** Get SCF for objects
     *
     * @param objects list of objects.
     * @return list of temporary SCFs
     */
    public List<File> collectSCF(List<RAMLEntry> objects);

    /** Get SCF for objects
     * By default this method is not implemented and throws a RuntimeException
     * @param objects list of objects.
     * @param ignoreMoClassPrefix whether MO class prefixes are ignored
     * @return list of temporary SCFs
     */
    public default List<File> collectSCF(final List<RAMLEntry> objects, final boolean ignoreMoClassPrefix) {
        // Implementations that support the prefix flag must override this, because the default
        // rejects every call.
        throw new RuntimeException("unimplemented method");
    }

    public void clearTempFiles();
}
