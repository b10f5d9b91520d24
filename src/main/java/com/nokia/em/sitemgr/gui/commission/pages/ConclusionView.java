package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * The {@code ConclusionView} abstract class is the view class of the commissioning steps summary (conclusion) screen. It is designed to
 * be extended by the installation system specific views, which provide the save implementation and the save tool button.
 */
public abstract class ConclusionView extends JPanelViewBase implements TreeExpansionListener {

    /** Property access to current application language. */
    protected ResourceBundle myBundle;
    /**
     * This holds the bar currently placed outside the scroll pane. It stays null until
     * addCommandBar first moves one.
     */
    private JComponent myCommandBar = null;

    public enum SaveActionType {
        FOR_BUTTON, FOR_DIALOG
    }

    /**
     * Constructor.
     * 
     * @param pc
     *            The panel controller.
     */
    public ConclusionView(Controller pc) {
        super(pc);
        // The bundle is taken from the runtime class, so subclasses resolve keys from their own
        // bundle.
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Save implementation.
     */
    public abstract void save();

    /**
     * Add & display a view to this panel.<br>
     * Note: This method removes all currently added views from this panel. That is only the view that was added most recently will be the one that
     * is visible.
     * 
     * @param theView
     *            The view to display.
     */
    public void addView(View theView) {
        // Only views of type CommissionTreeView are displayed.
        if (theView instanceof CommissionTreeView) {
            // Remove this panel as TreeExpansionListener from the previously shown CommissionTreeView.
            for (int i = 0; i < getComponentCount(); i++) {
                // Unregistering must happen before removeAll drops the old view, or its expansions
                // would keep revalidating this panel.
                Component c = getComponent(i);
                if (c instanceof CommissionTreeView) {
                    ((CommissionTreeView) c).removeTreeExpansionListener(this);
                }
            }

            // Only one view is shown at a time; getCommandBar relies on it being at index 0. Views
            // of other types are ignored and leave the panel unchanged.
            removeAll();

            // Set the component name of the view
            ((CommissionTreeView) theView).setName("SummaryTreeView");
            add((CommissionTreeView) theView);
            ((CommissionTreeView) theView).addCustomToolButton(createSaveToolButton(), 3);
            ((CommissionTreeView) theView).addTreeExpansionListener(this);
        }
    }

    /**
     * Save action that calls the save() method.
     * 
     * @param type
     *            the use of the action
     * @return the save action
     */
    protected abstract SaveAction createSaveAction(SaveActionType type);

    /**
     * Create tool button for save.
     * 
     * @return the save tool button
     */
    protected abstract PToolButton createSaveToolButton();

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        // Expanding a node changes the tree height, so layout is redone for the enclosing scroll
        // pane.
        revalidate();
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        // Collapsing a node likewise changes the tree height, so layout is redone.
        revalidate();
    }

    /**
     * Removes the command bar from the parent of the enclosing scroll pane.
     */
    protected void removeCommandBar() {
        // The bar is removed from the scroll pane's parent, where addCommandBar placed it.
        JScrollPane pagePanel = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        pagePanel.getParent().remove(myCommandBar);
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /**
     * Puts commission command bar outside of scroll.
     */
    protected void addCommandBar() {
        JScrollPane pagePanel = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        // Outside a scroll pane, the bar stays inside the tree view.
        if (pagePanel == null) {
            return;
        }

        // Turn off the header gradient of the scroll pane
        pagePanel.putClientProperty("OrangeTouch.headerGradientPainted", false);

        JComponent currentCommandBar = getCommandBar();
        // Re-add the command bar outside the scroll pane when it has changed or has no parent.
        if (myCommandBar != currentCommandBar || myCommandBar.getParent() == null) {
            // The old bar is removed so the parent holds only one bar.
            if (myCommandBar != null) {
                pagePanel.getParent().remove(myCommandBar);
            }
            myCommandBar = currentCommandBar;
            // The bar gets 10 px of top and left padding.
            myCommandBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
            // The scroll pane's parent must use BorderLayout; NORTH keeps the bar above the scroll
            // pane so it does not scroll away.
            pagePanel.getParent().add(myCommandBar, BorderLayout.NORTH);
        }

        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /**
     * Adds property change listener that brings command bar outside of scroll pane if ever needed.
     */
    protected void moveTreeViewCommandBarOutsideScroll() {
        // add property change listener, that removes command bar from scroll and put it outside if ever needed
        this.addPropertyChangeListener("ancestor", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() instanceof Component) {
                    // Command bar is put outside the scroll pane later on the event dispatch thread.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            addCommandBar();
                        }
                    };
                    // If no scroll pane is an ancestor by the time this runs, addCommandBar does
                    // nothing.
                    SwingUtilities.invokeLater(run);
                } else if (evt.getNewValue() == null) { // removed from scroll pane
                    // The bar is removed only if it was moved out earlier.
                    if (myCommandBar != null) {
                        removeCommandBar();
                    }
                }
            }
        });
    }

    /**
     * Gets the command bar, provided by the summary tree view.
     * 
     * @return the command bar of the summary tree view
     */
    public JComponent getCommandBar() {
        // This requires addView to have placed a CommissionTreeView at index 0; otherwise
        // getComponent or the cast throws.
        CommissionTreeView treeView = (CommissionTreeView) this.getComponent(0);
        return treeView.getCommandBar();

    }

    /**
     * Save action to be used by the concrete sub-class when the user wants to save commission tree view.
     * 
     */
    protected class SaveAction extends AbstractAction {

        /**
         * Constructor.
         * 
         * @param theActionType
         *            The use of the action.
         * @param nameRes
         *            The action name.
         * @param mnemonicRes
         *            The action mnemonic.
         */
        public SaveAction(SaveActionType theActionType, String nameRes, String mnemonicRes) {

            // Name and mnemonic are set only for the dialog use.
            if (theActionType.equals(SaveActionType.FOR_DIALOG)) {
                // A FOR_BUTTON action is left without a name or mnemonic.
                putValue(Action.NAME, myBundle.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            // This delegates to the subclass save implementation.
            save();
        }
    }

    /**
     * Toolbutton class to be used by the concrete summary view when adding tool buttons to summary view.
     */
    protected class SaveToolbutton extends PToolButton implements ActionListener {

        /**
         * Constructor.
         * 
         * @param normalIconRes
         *            The icon in the normal state.
         * @param rolloverIconRes
         *            The icon in rollover state.
         * @param tooltip
         *            The tooltip.
         */
        public SaveToolbutton(String normalIconRes, String rolloverIconRes, String tooltip) {
            setIcon(myBundle.getImageIcon(normalIconRes));
            setRolloverIcon(myBundle.getImageIcon(rolloverIconRes));
            setToolTipText(myBundle.getString(tooltip));
            // The button is its own listener, so a click calls save().
            addActionListener(this);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            save();
        }
    }
}
