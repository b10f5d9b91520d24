/*
 * Stand-in for the equipment-view provider the element plug-in hands in (a runtime object found
 * through getObjects(EqInfoProvider)). Its views list the stand-in device's hardware units (name,
 * product code, serial number, state): the ORIGINAL view as first read from the device, the
 * CURRENT view as the device reports them now (shown only while enabled); NOEQVIEW has no view.
 */
package standin.commission;

import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import standin.device.Device;

public class DeviceEqInfoProvider implements EqInfoProvider {
    private final DeviceEqInfo myOriginal = new DeviceEqInfo(ORIGINAL, true);
    private final DeviceEqInfo myCurrent = new DeviceEqInfo(CURRENT, false);

    public EqInfo getEqInfo(String eqName) {
        if (ORIGINAL.equals(eqName)) {
            if (!myOriginal.isRead()) {
                myOriginal.read(Device.current());
            }
            return myOriginal;
        }
        if (CURRENT.equals(eqName)) {
            return getCurrentEqInfo();
        }
        return null;
    }

    public void setCurrentEqInfoEnabled(boolean enable) {
        myCurrent.setActive(enable);
    }

    public EqInfo getCurrentEqInfo() {
        myCurrent.read(Device.current());
        return myCurrent;
    }

    /** One equipment view: the hardware units as a table whose rows can be highlighted. */
    static final class DeviceEqInfo implements EqInfo {
        private final String myName;
        private volatile boolean myActive;
        private volatile boolean myRead;
        private final UnitModel myModel = new UnitModel();
        private JPanel myView;
        private JTable myTable;

        DeviceEqInfo(String name, boolean active) {
            myName = name;
            myActive = active;
        }

        boolean isRead() {
            return myRead;
        }

        void read(Device device) {
            myModel.setUnits(device.getHardwareUnits());
            myRead = true;
        }

        void setActive(boolean active) {
            myActive = active;
        }

        public String getEqName() {
            return myName;
        }

        public synchronized Component getEqView() {
            if (myView == null) {
                myTable = new JTable(myModel);
                myTable.setName("EqInfo." + myName);
                myTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                myView = new JPanel(new BorderLayout(0, 6));
                myView.add(new JLabel("Hardware units (" + myName.toLowerCase() + ")"), BorderLayout.NORTH);
                myView.add(new JScrollPane(myTable), BorderLayout.CENTER);
            }
            return myView;
        }

        public boolean isActive() {
            return myActive;
        }

        /** Selects the rows of the given units (indexes in the device's unit order). */
        public synchronized void showHighlighted(int... modIndexes) {
            getEqView();
            myTable.clearSelection();
            for (int index : modIndexes) {
                if (index >= 0 && index < myModel.getRowCount()) {
                    myTable.addRowSelectionInterval(index, index);
                }
            }
        }

        public synchronized void clearAll() {
            if (myTable != null) {
                myTable.clearSelection();
            }
        }

        /** The highlighted rows' unit names (for checks). */
        synchronized List<String> getHighlighted() {
            List<String> names = new ArrayList<>();
            if (myTable != null) {
                for (int row : myTable.getSelectedRows()) {
                    names.add((String) myModel.getValueAt(row, 0));
                }
            }
            return names;
        }

        @Override
        public String toString() {
            return "EqInfo[" + myName + ", " + myModel.getRowCount() + " unit(s), active " + myActive + "]";
        }
    }

    static final class UnitModel extends AbstractTableModel {
        private static final String[] COLUMNS = {"Unit", "Product code", "Serial number", "State"};
        private final List<String[]> myRows = new ArrayList<>();

        synchronized void setUnits(Map<String, String[]> units) {
            myRows.clear();
            for (Map.Entry<String, String[]> unit : units.entrySet()) {
                String[] row = new String[COLUMNS.length];
                row[0] = unit.getKey();
                for (int i = 1; i < row.length; i++) {
                    row[i] = i - 1 < unit.getValue().length ? unit.getValue()[i - 1] : "";
                }
                myRows.add(row);
            }
            fireTableDataChanged();
        }

        public synchronized int getRowCount() {
            return myRows.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public synchronized Object getValueAt(int row, int column) {
            return myRows.get(row)[column];
        }
    }
}
