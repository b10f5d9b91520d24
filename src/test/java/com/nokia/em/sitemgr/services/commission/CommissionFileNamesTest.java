/*
 * Checks the file names CommissionUtils builds from the target elements and the site name. It also
 * checks how FileNameCharacterValidator cleans the default name held in a SaveChooserModel, and
 * the messages it uses. Most names end with today's date, so the expected values are built with
 * DATE.
 */
package com.nokia.em.sitemgr.services.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The names the wizards offer for the files they save, and the clean-up of a name with invalid characters. */
public class CommissionFileNamesTest {
    /**
     * Today's date in yyyyMMdd form, computed once when the class loads, as the expected names
     * carry it.
     */
    private static final String DATE = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * An anonymous element that has only a name; backup must be overridden, and this one returns
     * null.
     */
    private static CommissionableElement element(String name) {
        return new CommissionableElement(name) {
            @Override
            public RAMLEntry backup() {
                return null;
            }
        };
    }

    @Test
    public void namesFollowTheTargetsAndTheSite() {
        List<CommissionableElement> bts = List.of(element("BTS"));
        List<CommissionableElement> site = List.of(element(CommissionableElement.ELEMENT_NAME_RNW), element("BTS"));
        // The site name loses its space, North 1 becoming North1, and the element name follows it.
        assertEquals("CommissionUtils.Commissioning_North1_BTS_" + DATE + ".xml",
                CommissionUtils.getCommissioningFileName(bts, "North 1"));
        assertEquals("radio network parameters go in a zip, without an element",
                "CommissionUtils.Commissioning_" + DATE + ".zip", CommissionUtils.getCommissioningFileName(site, null));
        // The backup name is the backup key followed by the whole commissioning name for site S.
        assertEquals("CommissionUtils.BackupCommissionUtils.Commissioning_S_BTS_" + DATE + ".xml",
                CommissionUtils.getBackupFileName(bts, "S"));
        assertEquals("CommissionUtils.CommissioningReport_North1_" + DATE + ".txt",
                CommissionUtils.createCommissionReportFileName("North 1"));
        // The SCF name keeps the space in the site name and carries no date.
        assertEquals("North 1_BTS.xml", CommissionUtils.getCommissioningFileNameforSCF(bts, "North 1"));
        // With RNW among the targets and an empty site name, the SCF name is a fixed zip name.
        assertEquals("CommissionUtils.CommissioningFile.zip", CommissionUtils.getCommissioningFileNameforSCF(site, ""));
    }

    @Test
    public void invalidCharactersAreTakenOutOfTheOfferedNameOnce() throws Exception {
        File folder = Files.createTempDirectory("names").toFile();
        SaveChooserModel model = new SaveChooserModel();
        model.setDefaultFileName("Site:1*_BTS.xml");
        FileNameCharacterValidator validator = new FileNameCharacterValidator(model);
        // The first selection with invalid characters is refused, and the model's default name is
        // cleaned: Site:1*_BTS.xml becomes Site1_BTS.xml.
        assertFalse(validator.validateSelection(new File(folder, "Site:1*_BTS.xml")));
        assertEquals("Site1_BTS.xml", model.getDefaultFileName());
        // The validator's message map replaces the standard invalid-name header and body with the
        // commission keys.
        assertEquals("CommissionFileNameValidator_header", validator.getMessageMap().get("Save.InvalidFileHeader"));
        assertEquals("CommissionFileNameValidator_text", validator.getMessageMap().get("Save.InvalidFileBody"));
        // A second invalid selection on the same validator is only refused and does not clean
        // again.
        assertFalse("then the usual checks", validator.validateSelection(new File(folder, "Site|1.xml")));

        model.setDefaultFileName("Site1_BTS.xml");
        // A fresh validator is made for each case, since the clean-up happens only once per
        // validator.
        assertTrue("a clean name is taken at once",
                new FileNameCharacterValidator(model).validateSelection(new File(folder, "Site1_BTS.xml")));
        assertFalse("with a clean offered name the first selection gets the usual checks",
                new FileNameCharacterValidator(model).validateSelection(new File(folder, "Site|1.xml")));
    }
}
