package com.nokia.em.sitemgr.services.cladapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Class including methods helping to use files in scenario mode
 */
public class ScenarioFileUtils {

    
    /**
     * Returns a File instance pointing to the file location represented by aURL, or null if the URL is defective
     * or, when mustExist is set, the file does not exist.
     * 
     * @param aURL the file URL string
     * @param mustExist flag indicating whether the file to be found must exist
     * @return File instance or null
     */
    public static File getFileByURLString(String aURL, boolean mustExist) {
        File file = null;
        URL fileURL = null;
        try {
            fileURL = new URL(aURL);
        } catch (MalformedURLException mue) {
            Logger.getLogger(ScenarioFileUtils.class).error("Defective file URL string: " + aURL, mue);
        }
        // A malformed URL leaves the URL null, so null is returned without a file check.
        if (fileURL != null)
        {
            try {
                // toURI decodes percent escapes. If the URL is not a valid URI, or File rejects
                // the URI, the raw path from getFile is used, with escapes left encoded.
                file = new File(fileURL.toURI());
            } catch (URISyntaxException use) {
                file = new File(fileURL.getFile());
            } catch (IllegalArgumentException iae) {
                file = new File(fileURL.getFile());
            } catch (Exception es) {
                Logger.getLogger(ScenarioFileUtils.class).error("Failed to create file from URL " + aURL, es);
            }
        }
        // Existence is checked only on request, so an output location that is not yet created can
        // still be returned.
        if (mustExist && file != null && !file.exists())
        {
            Logger.getLogger(ScenarioFileUtils.class).error("Cannot access file with URL " + aURL);
            file = null;
        }
        
        return file;
    }
    
}
