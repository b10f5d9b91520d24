/*
 * Connects once for the class through WizardUi and exercises the backup dialog opened from Edit
 * menu items. The first test saves a backup through BackupCommissioningAction and compares its
 * managed objects with the device's configuration, then creates a commissioning controller, sets
 * its introduction view to reconfiguration and saves another backup through the save chooser. The
 * second opens BackupOldCommissioningAction, checks the offered file name, that unticking the
 * element disables Save, and that a name the file system refuses shows a failure window and writes
 * no file.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import static com.nokia.em.sitemgr.gui.commission.WizardUi.await;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.awaitShowing;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.button;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.distNames;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.edt;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.gui.commission.CommissionControllerFactory;
import com.nokia.em.sitemgr.gui.commission.WizardUi;
import com.nokia.em.sitemgr.gui.commission.pages.BackupDialogView;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionView;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connected to the site: Edit › Backup commissioning data writes the device's configuration to the
 * chosen file, as does the commissioning wizard's backup for a reconfiguration; and the checks on the
 * file the user chooses.
 */
public class BackupCommissioningTest {
    /**
     * Held so the tests can read myConfiguration; creating it also starts the connected program.
     */
    private static WizardUi ui;

    @BeforeClass
    public static void connect() throws Exception {
        ui = new WizardUi(WizardUi.CONNECT);
    }

    /** Opens the backup dialog from the Edit menu item and waits until its target is chosen. */
    private static BackupDialogView open(String action) throws Exception {
        // clickMenu returns at once; the dialog is found by polling.
        WizardUi.clickMenu(action);
        BackupDialogView view = awaitShowing(BackupDialogView.class);
        // The view is returned only once a target is selected, since before that there is nothing
        // to back up.
        await("target chosen", () -> !view.getSelectedTargets().isEmpty());
        return view;
    }

    private static void save(BackupDialogView view, File file) throws Exception {
        // Sets the file and presses the dialog's Save button in one event-thread task.
        edt(() -> {
            view.setSelectedFile(file);
            button(SwingUtilities.getWindowAncestor(view), "BackupDialogView.Save").doClick();
        });
    }

    @Test
    public void backsUpTheDeviceConfiguration() throws Exception {
        File folder = Files.createTempDirectory("backup").toFile();
        save(open("BackupCommissioningAction"), new File(folder, "site"));
        // The name given has no extension; the test expects the backup under that name with .xml
        // added.
        File backup = new File(folder, "site.xml");
        await("backed up", backup::isFile);
        // distNames keeps order, so the backup must hold the same managed objects in the same
        // order as the configuration file.
        assertEquals(distNames(ui.myConfiguration), distNames(backup));
        assertTrue(Files.readString(backup.toPath()).contains("<p name=\"earfcnDL\">1300</p>"));

        // The controller is created directly, not from the menu; only its introduction view is
        // used.
        IntroductionView intro = edt(() -> (IntroductionView) ((CommissionSessionImpl) CommissionControllerFactory
                .createCommission(CommissionMode.COMMISSIONING).getMySession()).getIntroductionPage().getView());
        edt(() -> {
            // Reset first and Reconfiguration picked next, so the Backup button acts for a
            // reconfiguration.
            intro.reset();
            button(intro, "IntroductionView.Type.Reconfiguration").doClick();
        });
        // invokeLater keeps the save chooser that Backup opens from blocking the test thread.
        SwingUtilities.invokeLater(button(intro, "IntroductionView.Backup")::doClick);
        // saveInto keeps the offered name, saves into the test's folder and returns once the file
        // exists.
        File saved = WizardUi.saveInto(folder);
        assertTrue(saved.getName(), saved.getName().startsWith("CommissionUtils.BackupCommissionUtils.Commissioning_"));
        assertEquals(distNames(ui.myConfiguration), distNames(saved));
    }

    @Test
    public void theChosenFileIsChecked() throws Exception {
        BackupDialogView view = open("BackupOldCommissioningAction");
        // Today's date as eight digits of year, month and day, the form the offered name is
        // expected to end with.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String offered = view.getSelectedFile().getName();
        assertTrue(offered, offered.startsWith("CommissionUtils.BackupCommissionUtils.Commissioning_")
                && offered.endsWith("_CommissionableElement.Name.BTS_" + date + ".xml"));
        Window dialog = SwingUtilities.getWindowAncestor(view);
        // The first checkbox in the dialog is taken as the element's.
        JCheckBox bts = WizardUi.find(dialog, JCheckBox.class);
        edt(() -> bts.doClick());
        // Read after edt has flushed the click's events; with no element ticked, Save must be
        // disabled.
        assertFalse("nothing to back up", button(dialog, "BackupDialogView.Save").isEnabled());
        edt(() -> bts.doClick());
        assertTrue(button(dialog, "BackupDialogView.Save").isEnabled());

        // A 300-character name exceeds the 255-character name limit of common file systems, so the
        // save must fail.
        File unwritable = new File(Files.createTempDirectory("backup").toFile(), "n".repeat(300) + ".xml");
        save(view, unwritable);
        Window failure = WizardUi.awaitWindowWith("BackupDialogView.SCFSavingFailed_header");
        assertTrue(texts(failure).contains("BackupDialogView.SCFSavingFailed_message"));
        // A failed save must leave no file behind.
        assertFalse(unwritable.exists());
        edt(failure::dispose);
    }
}
