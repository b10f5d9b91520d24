/*
 * Stand-in for the element plug-in's site-information collector. On a thread of its own it reads the
 * stand-in device (standin.device.Device.current()) and hands its data to the site information service's
 * data handler, one table per node: site properties (site name, location, BTS id, network type), unit
 * states, HW units (product code, serial number) and SW versions. It has no logical configuration to
 * give, so it marks that node unavailable, and it adds no nodes of its own to the hierarchy. Once told to
 * stop, it hands in nothing more for that collection.
 */
package standin.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.siteinfo.AppSpecificNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchyID;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import standin.device.Device;

public class ElementSiteInfoCollector implements SiteInfoDataCollector {
    /** Number of the latest collection; a stop starts a new number, so the old collection ends. */
    private final AtomicInteger myRun = new AtomicInteger();

    public AppSpecificNode[] getSpecificNodes() {
        return new AppSpecificNode[0];
    }

    public void collectInfo(final String[] nodeIds) {
        final int run = myRun.incrementAndGet();
        Thread thread = new Thread(() -> collect(run, nodeIds), "SiteInfoCollector-" + run);
        thread.setDaemon(true);
        thread.start();
    }

    public void stopCollection() {
        myRun.incrementAndGet();
    }

    private void collect(int run, String[] nodeIds) {
        SiteInfoDataHandler handler = PoseidonRuntime.getRuntime().getService(SiteInfoDataHandler.class);
        if (handler == null) {
            Logger.getLogger(getClass()).warn("No site information data handler: nothing collected");
            return;
        }
        Device device = Device.current();
        for (String id : nodeIds) {
            PTableLeafNode table = createTable(id, device);
            if (myRun.get() != run) {
                return;
            }
            if (table != null) {
                handler.setDataAvailableState(id, new PAbstractNode[] {table});
            } else if (SiteInfoHierarchyID.LOGICAL_CONFIGURATION_NODE_ID.equals(id)) {
                handler.setDataUnavailableState(id, new PAbstractNode[0]);
            }
        }
    }

    /** The device's data for the node as a table, or null when the node is not one this collector fills. */
    private static PTableLeafNode createTable(String nodeId, Device device) {
        PTableLeafNode table;
        switch (nodeId) {
        case SiteInfoHierarchyID.SITE_PROPERTIES_NODE_ID:
            table = new PTableLeafNode(false, false);
            table.addRow(row("Site name", device.get("site.name")));
            table.addRow(row("Location", device.get("site.location")));
            table.addRow(row("BTS id", device.get("site.btsId")));
            table.addRow(row("Network type", device.get("network.type")));
            return table;
        case SiteInfoHierarchyID.UNIT_STATES_NODE_ID:
            table = new PTableLeafNode(true, true);
            table.setColumnNames(new String[] {"Unit", "State"});
            for (Map.Entry<String, String[]> unit : device.getHardwareUnits().entrySet()) {
                table.addRow(row(unit.getKey(), field(unit.getValue(), 2)));
            }
            return table;
        case SiteInfoHierarchyID.HW_VERSIONS_NODE_ID:
            table = new PTableLeafNode(true, true);
            table.setColumnNames(new String[] {"Unit", "Product code", "Serial number"});
            for (Map.Entry<String, String[]> unit : device.getHardwareUnits().entrySet()) {
                table.addRow(row(unit.getKey(), field(unit.getValue(), 0), field(unit.getValue(), 1)));
            }
            return table;
        case SiteInfoHierarchyID.SW_VERSIONS_NODE_ID:
            table = new PTableLeafNode(true, true);
            table.setColumnNames(new String[] {"Part", "Version"});
            for (Map.Entry<String, String> version : device.getSoftwareVersions().entrySet()) {
                table.addRow(row(version.getKey(), version.getValue()));
            }
            return table;
        default:
            return null;
        }
    }

    private static Vector<String> row(String... cells) {
        return new Vector<>(Arrays.asList(cells));
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }
}
