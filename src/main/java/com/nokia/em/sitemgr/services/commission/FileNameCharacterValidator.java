package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;

/**
 * Strips invalid characters from the model's default file name on the first validation only. Later
 * calls use the default checks.
 */
public class FileNameCharacterValidator extends SaveChooserDefaultValidator
{

    private SaveChooserModel myChooserModel;
    private boolean myFirstTime;

    public FileNameCharacterValidator(SaveChooserModel model)
    {
        super();
        this.myChooserModel = model;
        myFirstTime = true;
    }

    /**
     * Validates the file selection. If there were no invalid characters in the file name - applies the default validation, otherwise displays
     * warning message and default invalid characters replacement to the user.
     */
    @Override
    public boolean validateSelection(File aFile)
    {
        // The flag is cleared before checking, so the clean-up and its warning happen at most once
        // per validator.
        if (myFirstTime)
        {
            myFirstTime = false;
            // The first call checks the model's default name, not the file passed in.
            String processedFileName = PFileUtils.removeInvalidCharacters(myChooserModel.getDefaultFileName());
            if (!processedFileName.equals(myChooserModel.getDefaultFileName()))
            {
                myChooserModel.setDefaultFileName(processedFileName);
                myMessageMap.put("Save.InvalidFileHeader",
                        myResourceBundle.getString("CommissionFileNameValidator_header"));
                myMessageMap.put("Save.InvalidFileBody", myResourceBundle.getString("CommissionFileNameValidator_text"));
                // The cleaned default name is set before rejecting. The next call then goes to the
                // default validation.
                return false;
            }
            else
            {
                // When the default name has no invalid characters, the first selection goes to the
                // default validation.
                return super.validateSelection(aFile);
            }
        }
        else
        {
            return super.validateSelection(aFile);
        }
    }
}
