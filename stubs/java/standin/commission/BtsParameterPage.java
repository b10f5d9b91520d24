/*
 * Stand-in for the detailed commissioning page the base station element plug-in offers: a table of
 * every parameter of the configuration being commissioned (object, parameter, value) whose values
 * the user may edit; edits go straight into the mediator's configuration.
 */
package standin.commission;

import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class BtsParameterPage extends PWizardPageController {
    private final BtsMediator myMediator;

    public BtsParameterPage(BtsMediator mediator) {
        super(mediator.getElement().getName() + " parameters", BtsParameterPage.class.getName());
        myMediator = mediator;
    }

    @Override
    public boolean doActivate() {
        if (getView() == null) {
            setView(new ParameterView(this));
        }
        ((ParameterView) getView()).reload(myMediator.getSCFForSending());
        return true;
    }

    @Override
    public boolean doNext() {
        if (getView() != null) {
            ((ParameterView) getView()).stopEditing();
        }
        return true;
    }

    @Override
    public boolean doPrevious() {
        return doNext();
    }

    @Override
    public String getDescription() {
        return "Check and edit the parameters of " + myMediator.getElement().getName() + " ("
                + myMediator.getType() + ")";
    }

    @Override
    public String getHelpID() {
        return "";
    }

    /** The rows of the table: one per parameter of every object, root first. */
    static final class ParameterModel extends AbstractTableModel {
        private static final String[] COLUMNS = {"Object", "Parameter", "Value"};
        private final List<RAMLParameter> myParameters = new ArrayList<>();
        private final List<String> myObjects = new ArrayList<>();

        void reload(RAMLEntry entry) {
            myParameters.clear();
            myObjects.clear();
            if (entry != null) {
                for (RAMLManagedObject mo : ScfFiles.tree(entry.getRootObject())) {
                    for (RAMLParameter p : mo.getParameters()) {
                        myParameters.add(p);
                        myObjects.add(mo.getDistName());
                    }
                }
            }
            fireTableDataChanged();
        }

        public int getRowCount() {
            return myParameters.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            switch (column) {
                case 0:
                    return myObjects.get(row);
                case 1:
                    return myParameters.get(row).getName();
                default:
                    return myParameters.get(row).getValue();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 2;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 2) {
                myParameters.get(row).setValue(value == null ? "" : value.toString());
                fireTableCellUpdated(row, column);
            }
        }
    }

    static final class ParameterView extends JPanelViewBase {
        private final ParameterModel myModel = new ParameterModel();
        private final JTable myTable = new JTable(myModel);
        private final JLabel myHeading = new JLabel();

        ParameterView(BtsParameterPage page) {
            super(page);
            setLayout(new BorderLayout(0, 6));
            add(myHeading, BorderLayout.NORTH);
            add(new JScrollPane(myTable), BorderLayout.CENTER);
            myTable.setName("BtsParameterPage.Table");
        }

        void reload(RAMLEntry entry) {
            stopEditing();
            myModel.reload(entry);
            myHeading.setText(entry == null ? "No configuration"
                    : entry.getRootObject().getDistName() + ": " + myModel.getRowCount() + " parameter(s)");
        }

        void stopEditing() {
            if (myTable.isEditing()) {
                myTable.getCellEditor().stopCellEditing();
            }
        }
    }
}
