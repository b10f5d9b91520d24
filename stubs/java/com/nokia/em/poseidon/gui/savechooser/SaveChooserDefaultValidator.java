/*
 * Stand-in for the host framework's default save validator: accepts a chosen file whose name is not empty,
 * holds no invalid characters and whose folder can be written. On refusal the message map holds a header
 * ("Save.InvalidFileHeader") and a text ("Save.InvalidFileBody") for the user.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SaveChooserDefaultValidator {
    public static final String HEADER_KEY = "Save.InvalidFileHeader";
    public static final String BODY_KEY = "Save.InvalidFileBody";

    /** Messages of the last refusal, by key. */
    protected Map<String, String> myMessageMap = new HashMap<>();
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    public boolean validateSelection(File file) {
        myMessageMap.clear();
        if (file == null || file.getName().trim().isEmpty()) {
            return refuse("No file name", "Type a name for the file.");
        }
        String name = file.getName();
        if (!name.equals(PFileUtils.removeInvalidCharacters(name))) {
            return refuse("Invalid file name", "A file name cannot hold any of these characters: \\ / : * ? \" < > |");
        }
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
            return refuse("Folder cannot be written", "Choose a folder where files can be saved.");
        }
        return true;
    }

    /** The messages of the last refusal; empty after an accepted file. */
    public Map<String, String> getMessageMap() {
        return myMessageMap;
    }

    private boolean refuse(String header, String body) {
        myMessageMap.put(HEADER_KEY, header);
        myMessageMap.put(BODY_KEY, body);
        return false;
    }
}
