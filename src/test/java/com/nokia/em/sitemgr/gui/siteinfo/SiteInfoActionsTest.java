/*
 * Registers the logger, menu bar, user-interface and site-information services and the element
 * collector object once. Each test then runs one of the three actions on the event thread and
 * inspects the tree dialog it opens. Titles are checked at once, but node contents arrive later.
 * waitForText therefore polls a node's file-writer lines until every value expected from
 * Device.current() appears. The shown dialog's controller is kept so closeDialog can close it
 * after each test, leaving the next test only its own dialog.
 */
package com.nokia.em.sitemgr.gui.siteinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.log.PLogger;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.sitemgr.gui.common.actions.HardwareVersionAction;
import com.nokia.em.sitemgr.gui.common.actions.SiteInfoAction;
import com.nokia.em.sitemgr.gui.common.actions.SoftwareVersionAction;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoServiceFactoryImpl;

import java.awt.Window;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.device.Device;
import standin.siteinfo.ElementSiteInfoCollector;

/**
 * The Site information, HW versions and SW versions actions, with the site information service made by its
 * factory and the element plug-in's collector handed in as a runtime object, as the configuration joins them.
 */
public class SiteInfoActionsTest {

    /**
     * Set by run and read by closeDialog; each test instance starts with null.
     */
    private PTreeViewController myController;

    @BeforeClass
    public static void registerServices() throws Exception {
        System.setProperty("poseidon.settings.dir", Files.createTempDirectory("siteinfo").toString());
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        runtime.addService(new PLogger(), "PLogger", false);
        runtime.addService(new MenuBarService(), "MenuBarService", false);
        runtime.addService(new UserInterfaceImpl(), "UserInterface", true);
        // Made through its factory with the runtime and registered under the name its own constant
        // holds.
        runtime.addService(new SiteInfoServiceFactoryImpl().createNew(runtime), SiteInfoService.SITE_INFO_SERVICE_NAME,
                true);
        runtime.addObject(new ElementSiteInfoCollector());
    }

    @After
    public void closeDialog() throws Exception {
        if (myController != null) {
            // Runs on the event thread and waits, so the dialog is gone before the next test scans
            // the open windows.
            SwingUtilities.invokeAndWait(myController::closeRequest);
        }
    }

    /** Runs the action as its menu item does and returns the controller of the dialog it shows. */
    private PTreeViewController run(PoseidonAction action) throws Exception {
        // Once invokeAndWait returns, the action's dialog is expected to be showing; if several
        // tree dialogs show, the last in Window.getWindows order wins, and with none the result is
        // null.
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        for (Window window : Window.getWindows()) {
            if (window instanceof PTreeViewDialogView && window.isShowing()) {
                myController = (PTreeViewController) ((PTreeViewDialogView) window).getController();
            }
        }
        return myController;
    }

    /** The node's text as saved to a file, once it holds every expected text. */
    private static String waitForText(PAbstractNode node, String... expected) throws InterruptedException {
        // Each pass joins the node's lines as the current writer would save them under the title
        // Test; after 100 passes 50 ms apart, about five seconds, the last text goes into the
        // error.
        String text = "";
        for (int i = 0; i < 100; i++) {
            text = String.join("\n", PTreeViewFileWriterFactory.getCurrentWriter(0).getLines(node, "Test"));
            boolean all = true;
            for (String part : expected) {
                // With no expected parts, all stays true and the first pass returns at once; the
                // tests use this to read a node's whole text.
                all &= text.contains(part);
            }
            if (all) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Missing one of " + String.join(", ", expected) + " in:\n" + text);
    }

    private static String[] titles(PAbstractNode[] nodes) {
        String[] titles = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            titles[i] = nodes[i].getTitle();
        }
        return titles;
    }

    @Test
    public void siteInformationShowsTheWholeTreeFilledFromTheDevice() throws Exception {
        PAbstractNode[] nodes = run(new SiteInfoAction()).getModel().getMainLevelNodes();

        assertArrayEquals(new String[] {"Site_Information"}, titles(nodes));
        PAbstractNode[] information = nodes[0].getChildren();
        assertArrayEquals(new String[] {"Site_Properties", "Unit_States", "HW_Versions", "SW_Versions",
                "Logical_Configuration"}, titles(information));
        Device device = Device.current();
        waitForText(information[0], device.get("site.name"));
        // For each unit, entries 0 and 1 of its array are expected under HW_Versions and entry 2
        // under Unit_States.
        for (Map.Entry<String, String[]> unit : device.getHardwareUnits().entrySet()) {
            waitForText(information[2], unit.getKey(), unit.getValue()[0], unit.getValue()[1]);
            waitForText(information[1], unit.getKey(), unit.getValue()[2]);
        }
        waitForText(information[3], device.getSoftwareVersions().values().toArray(new String[0]));
        PTitleNode configuration = (PTitleNode) information[4];
        // The test expects Logical_Configuration to end up DATA_UNAVAILABLE; the loop allows it up
        // to about five seconds to get there.
        for (int i = 0; i < 100 && configuration.getDataState() != PTitleNode.DATA_UNAVAILABLE; i++) {
            Thread.sleep(50);
        }
        assertEquals(PTitleNode.DATA_UNAVAILABLE, configuration.getDataState());
    }

    @Test
    public void hardwareVersionsShowOnlyTheDevicesUnits() throws Exception {
        PAbstractNode[] nodes = run(new HardwareVersionAction()).getModel().getMainLevelNodes();

        assertArrayEquals(new String[] {"HW_Versions"}, titles(nodes));
        for (Map.Entry<String, String[]> unit : Device.current().getHardwareUnits().entrySet()) {
            waitForText(nodes[0], unit.getKey(), unit.getValue()[0], unit.getValue()[1]);
        }
        // Any one software version serves to show that the HW tree holds no software data.
        String software = Device.current().getSoftwareVersions().values().iterator().next();
        assertFalse(waitForText(nodes[0]).contains(software));
    }

    @Test
    public void softwareVersionsShowOnlyTheDevicesVersions() throws Exception {
        PAbstractNode[] nodes = run(new SoftwareVersionAction()).getModel().getMainLevelNodes();

        assertArrayEquals(new String[] {"SW_Versions"}, titles(nodes));
        for (Map.Entry<String, String> version : Device.current().getSoftwareVersions().entrySet()) {
            waitForText(nodes[0], version.getKey(), version.getValue());
        }
        // Entry 1 of the first unit's array, checked beside the unit name in the HW tests, must
        // not appear in the SW tree.
        String serial = Device.current().getHardwareUnits().values().iterator().next()[1];
        assertFalse(waitForText(nodes[0]).contains(serial));
    }
}
