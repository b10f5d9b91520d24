/*
 * Gives singleton access to RAML parsing helpers and a small shared cache of parsed RAMLFile
 * objects keyed by File. On a cache miss, getRAMLFile builds a RAMLFile from the given DOM
 * document or by parsing the file. It then removes empty lists and parameters through RAMLUtils
 * and stores the result. Validation and document creation go straight to RAMLUtils without
 * caching, and clear empties the cache.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.commission.ScfException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Class for caching different RAML related Documents.
 */
public class RAMLCaches
{
    private RAMLCaches()
    {
    }

    public static RAMLCaches getInstance()
    {
        if (myRAMLCaches == null)
        {
            myRAMLCaches = new RAMLCaches();
        }
        return myRAMLCaches;
    }

    /**
     * Get RAML specification from the real file.
     * @param file ScfFile for getting RAMLStructs.
     * @return RAML Specification.
     * @throws ScfException
     *            if file not found
     */
    public List<RAMLValidationResult> getRAMLStructs(File file) throws ScfException
    {
        // Not cached: every call goes to RAMLUtils.getValidateRAMLList.
        return RAMLUtils.getValidateRAMLList(file);
    }

    /**
     * Get RAML DB Document from the cache or real file.
     * @param file ScfFile for getting RAMLStructs.
     * @return RAML DB Document
     * @throws SAXException
     *            if an error occures
     */
    public RAMLFile getRAMLFile(File file) throws SAXException, IOException, Exception
    {
        return getRAMLFile(file, null);
    }

    /**
     * Get RAML DB Document from the cache, the given document or real file.
     * @param file File to construct RAML Document from
     * @param doc the documentation of RAMLFile,
     * null means create the RAMLFile from file, other use the given one to create RAMLFile
     * @return RAML DB Document
     * @throws SAXException
     *            if an error occures
     */
    public RAMLFile getRAMLFile(File file, Document doc) throws SAXException, IOException, Exception
    {
        // File equality compares abstract paths, so a file changed on disk under the same path
        // returns the cached RAMLFile until clear is called.
        RAMLFile ramlFile = myRAMLFileCache.get(file);
        if(ramlFile == null)
        {
            // A given doc is used only on a miss; on a hit it is ignored and the cached RAMLFile
            // is returned.
            ramlFile = new RAMLFile(doc == null ? getDocument(file) : doc);
            // Cleanup runs once, before storing, so every cached RAMLFile has already been through
            // removeBTSEmptyListAndParameters.
            RAMLUtils.removeBTSEmptyListAndParameters(ramlFile);
            // With the default capacity of 5, storing a sixth distinct file evicts the one stored
            // first.
            myRAMLFileCache.put(file, ramlFile);
        }
        return ramlFile;
    }

    /**
     * Create a xml document for SCF file.
     * @param file File to parse
     * @return Created Document
     * @throws SAXException
     *            if an error occures
     */
    public Document getDocument(File file) throws ParserConfigurationException, SAXException, IOException
    {
        return RAMLUtils.createDocument(file);
    }

    /**
     * Clear caches from all RAML Documents.
     */
    public void clear()
    {
        myRAMLFileCache.clear();
    }

    private static RAMLCaches myRAMLCaches;
    /**
     * Static, so all callers share one cache with FixedSizeCacheMap's default capacity of 5.
     */
    private static final FixedSizeCacheMap<File,RAMLFile> myRAMLFileCache = new FixedSizeCacheMap<File,RAMLFile>();
}
