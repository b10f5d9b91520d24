/* Part of the validation-details stand-in: a dialog with a table of validation results and a Close button. */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class ValidationDetailsView extends JDialogViewBase {
    private static final String[] COLUMNS = {"Result", "Version", "Managed object", "Description", "Details"};
    private final DefaultTableModel myTableModel = new DefaultTableModel(COLUMNS, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    ValidationDetailsView(Controller controller, Window owner, String title) {
        super(controller, owner);
        setTitle(title);
        JButton close = new JButton("Close");
        close.setName("ValidationDetailsView.Close");
        close.addActionListener(e -> handleWindowClosing());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        JTable table = new JTable(myTableModel);
        table.setAutoCreateRowSorter(true);
        JPanel content = new JPanel(new BorderLayout());
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(760, 360));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
    }

    /** Lists the context's results, one row each. */
    void showContext(RAMLValidationContext context) {
        myTableModel.setRowCount(0);
        if (context == null) {
            return;
        }
        for (RAMLValidationResult result : context.getResults()) {
            myTableModel.addRow(new Object[] {result.getState(), result.getVersion(), result.getDistName(),
                result.getText(), result.getDetails()});
        }
    }
}
