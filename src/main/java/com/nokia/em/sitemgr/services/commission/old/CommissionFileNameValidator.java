package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;

/**
 * CommissionFileNameValidator
 * 
 * Checks that there are no illegal characters in the filename to be suggested to the user by default.
 * The first time a selection is validated, if there are illegal characters in the default name the default
 * value will be updated and the user has to save again. In other words the content of the name field will
 * stay the same but the default value will be changed.
 */
public class CommissionFileNameValidator extends SaveChooserDefaultValidator
{

    /** Save chooser model */
    private SaveChooserModel myChooserModel;

    /** Flag to indicate whether this is the first time we validate or not */
    private boolean myFirstTime;

    /**
     * Constructor
     * 
     * @param chooserModel
     *            the file chooser model
     */
    public CommissionFileNameValidator(SaveChooserModel chooserModel)
    {
        // Keeps the model so the default name can be rewritten during validation, not only read.
        this.myChooserModel = chooserModel;
        // Starts true so that only the first validateSelection call cleans the default name.
        this.myFirstTime = true;
    }

    //
    // ************************************************************************
    // OVERRIDDEN METHODS
    // ************************************************************************
    //

    @Override
    public boolean validateSelection(File selection)
    {
        // Only the first call cleans the default name. Every later call goes to the parent check,
        // so the save after the cleanup message is validated normally.
        if (myFirstTime)
        {
            // First time, so just set a valid name
            myFirstTime = false;
            // The flag is already cleared above, so this branch runs at most once per validator.
            String validFileName = PFileUtils.removeInvalidCharacters(myChooserModel.getDefaultFileName());
            // A different result means characters were removed. Only then is the default replaced
            // and the selection rejected.
            if (validFileName.equals(myChooserModel.getDefaultFileName()) == false)
            {
                // Remove illegal characters from suggested name and show a
                // message that we did so
                myChooserModel.setDefaultFileName(validFileName);
                // Keys are built from the simple class name, e.g.
                // "CommissionFileNameValidator_header", so renaming the class requires renaming
                // the bundle entries too.
                myMessageMap.put("Save.InvalidFileHeader", myResourceBundle
                        .getString(CommissionFileNameValidator.class.getSimpleName() + "_header"));
                myMessageMap.put("Save.InvalidFileBody", myResourceBundle
                        .getString(CommissionFileNameValidator.class.getSimpleName() + "_text"));

                // Return false only if something was fixed in the name
                return false;
            }
            // Nothing was removed, so the first selection goes straight to the parent
            // check.
            return super.validateSelection(selection);
        }
        else
        {
            // Ok, so it's the next time, let parent check it
            return super.validateSelection(selection);
        }
    }

}
