/*
 * Opens a non-modal, always-on-top dialog for exercising the RAT filter service by hand.
 * actionPerformed looks up the RATFilterService from the runtime and stores it in an outer field
 * before building the dialog. The dialog's panels share the outer fields. Two RATFilter objects
 * can be added to or removed from the service with checkboxes, and a combo box mirrors the
 * service's current filter list. A text area logs the events received by a listener that can be
 * registered or unregistered. Adds and removes reported to that listener refresh the combo box,
 * and a last checkbox toggles the toolbar display of a lazily created RATFilterUI.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.ratfilter.RATFilterUI;
import com.nokia.em.sitemgr.services.ratfilter.RATFilter;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterListener;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterService;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class RATSelectionTestAction extends PoseidonAction {

    private class RATSelectionTestDialog extends JDialog {

        /**
         * Writes each event as one line in the notification area; on add and remove it also
         * reloads the combo box so it matches the service's list again.
         */
        private class TestRATSelectionListener implements RATFilterListener {

            public TestRATSelectionListener() {

            }

            @Override
            public void ratFilterChanged(RATFilterEvent event) {

                // Appends the changed filter's name and its current filtered flag, giving a line
                // such as "Listener: Technology filtered: true".
                myListenerNotificationArea.append("Listener: " + event.getChangedFilter().getRATName() + " filtered: "
                        + event.getChangedFilter().isFiltered());
                myListenerNotificationArea.append("\n");
            }

            @Override
            public void ratFilterAdded(RATFilterEvent event) {

                myListenerNotificationArea.append("Listener: Filter " + event.getChangedFilter().getRATName() + " added ");
                myListenerNotificationArea.append("\n");
                updateRATsFromService();
            }

            @Override
            public void ratFilterRemoved(RATFilterEvent event) {

                myListenerNotificationArea.append("Listener: Filter " + event.getChangedFilter().getRATName() + " removed");
                myListenerNotificationArea.append("\n");
                updateRATsFromService();
            }
        }

        /**
         * One instance per dialog is used for both registration and removal, so
         * removeRATFilterListener receives the same object that addRATFilterListener did.
         */
        private RATFilterListener myRATSelectionListener;

        public RATSelectionTestDialog() {

            initUI();
            // Assigned after initUI; the checkbox handler reads this field only when the box is
            // toggled, which happens after construction.
            myRATSelectionListener = new TestRATSelectionListener();
        }

        private void initUI() {

            setTitle("RAT Filter service test dialog");
            setLocationRelativeTo(null);
            setModal(false);
            setAlwaysOnTop(true);

            getContentPane().setLayout(new MigLayout());
            JButton myCloseButton = new JButton();
            myCloseButton.setText("Close");
            myCloseButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    RATSelectionTestDialog.this.dispose();
                }
            });

            // Each panel gets its own row, with "wrap unrelated" ending the row and adding
            // MigLayout's larger unrelated gap before the next.
            getContentPane().add(createRATAddingPanel(), "wrap unrelated");
            getContentPane().add(createServiceListenerPanel(), "wrap unrelated");
            getContentPane().add(createShowInToolBar(), "wrap unrelated");
            getContentPane().add(myCloseButton);

            pack();
        }

        private JPanel createShowInToolBar() {

            JPanel showInToolBar = new JPanel(new MigLayout());

            showInToolBar.add(PLabel.createLabel("Show Filter in UI:"));
            final JCheckBox showInToolBarButton = new JCheckBox();
            showInToolBarButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    // The RATFilterUI is created on the first toggle and reused afterwards, so
                    // later toggles show or hide that same instance.
                    if (myRATFilterUI == null) {
                        myRATFilterUI = new RATFilterUI();
                    }
                    myRATFilterUI.showInToolBar(showInToolBarButton.isSelected());
                }
            });

            showInToolBar.add(showInToolBarButton);
            return showInToolBar;
        }

        private JPanel createRATAddingPanel() {

            // New filter objects are built each time this panel is created, replacing the outer
            // fields; each filter takes its name from the nested action's NAME value and holds the
            // action itself.
            PoseidonAction lteAction = new LTERATFilterAction();
            PoseidonAction wcdmaAction = new WCDMARATFilterAction();

            myLTERATFilter = new RATFilter((String) lteAction.getValue(PoseidonAction.NAME), true, lteAction);
            myWCDMARATFilter = new RATFilter((String) wcdmaAction.getValue(PoseidonAction.NAME), true, wcdmaAction);

            JPanel addPanel = new JPanel(new MigLayout());

            addPanel.add(PLabel.createSubHeader("Add RAT plugin to service"), "span");
            addPanel.add(PLabel.createLabel(lteAction.getValue(PoseidonAction.NAME).toString()));
            PCheckBox lteRATAdded = new PCheckBox();
            lteRATAdded.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    // Ticking adds the stored filter object and unticking removes that same
                    // object, so the service sees one instance across repeated toggles.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        myRATSelectionService.addRATFilter(myLTERATFilter);
                    }
                    else {
                        myRATSelectionService.removeRATFilter(myLTERATFilter);
                    }
                }
            });

            addPanel.add(lteRATAdded, "wrap");

            addPanel.add(PLabel.createLabel(wcdmaAction.getValue(PoseidonAction.NAME).toString()));
            PCheckBox wcdmaRATAdded = new PCheckBox();
            wcdmaRATAdded.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        myRATSelectionService.addRATFilter(myWCDMARATFilter);
                    }
                    else {
                        myRATSelectionService.removeRATFilter(myWCDMARATFilter);
                    }
                }
            });

            addPanel.add(wcdmaRATAdded, "wrap");

            myRATsInService = new JComboBox();
            // The prototype entry fixes the combo box width to that of a "Technology" filter, so
            // the box keeps its size as items are added or removed.
            myRATsInService.setPrototypeDisplayValue(new RATFilter("Technology", true, null));

            // Fills the combo box from the service as the dialog opens, so filters registered
            // before this dialog existed are listed.
            updateRATsFromService();
            addPanel.add(PLabel.createSubHeader("Update RATs in service"), "span");

            addPanel.add(PLabel.createLabel("RATs:"));
            JButton removeButton = new JButton("Remove RAT");
            removeButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    // Removes whichever filter is selected; when the combo box is empty,
                    // getSelectedItem returns null and that null is what gets passed to the
                    // service.
                    myRATSelectionService.removeRATFilter((RATFilter) myRATsInService.getSelectedItem());
                }
            });
            addPanel.add(myRATsInService);
            addPanel.add(removeButton, "wrap");

            myRatFiltered = new PCheckBox();
            myRatFiltered.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    // The selected filter's filtered state follows the checkbox: ticked passes
                    // true, unticked passes false.
                    myRATSelectionService
                            .setRATFiltered((RATFilter) myRATsInService.getSelectedItem(), e.getStateChange() == ItemEvent.SELECTED);
                }
            });

            addPanel.add(PLabel.createLabel("RAT filtered:"));
            addPanel.add(myRatFiltered);

            return addPanel;
        }

        private JPanel createServiceListenerPanel() {

            JPanel listenerPanel = new JPanel(new MigLayout());

            listenerPanel.add(PLabel.createSubHeader("Listen RAT Notifications"), "span");

            listenerPanel.add(PLabel.createLabel("Listen service:"));
            myListenerNotificationArea = new PTextArea(10, 30);
            JScrollPane scroll = new JScrollPane(myListenerNotificationArea);

            // This checkbox is also stored in myRatFiltered, replacing the reference to the one
            // from the adding panel; that earlier box stays on screen with its own handler.
            myRatFiltered = new PCheckBox();
            myRatFiltered.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    // Ticking registers the dialog's listener and unticking unregisters it;
                    // notifications appear in the text area only while it is registered.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        myRATSelectionService.addRATFilterListener(myRATSelectionListener);
                    }
                    else {
                        myRATSelectionService.removeRATFilterListener(myRATSelectionListener);
                    }
                }
            });
            listenerPanel.add(myRatFiltered, "wrap");

            listenerPanel.add(scroll, "span");

            return listenerPanel;
        }

        private void updateRATsFromService() {

            // Clearing first makes each refresh rebuild the list from the service rather than
            // append to it, so entries are not duplicated after repeated add or remove events.
            myRATsInService.removeAllItems();

            List<RATFilter> rats = myRATSelectionService.getRATFilters();

            for (RATFilter rat : rats) {
                myRATsInService.addItem(rat);
            }
        }
    }

    /**
     * Looked up again on every actionPerformed; every handler in the dialog reaches the service
     * through this field.
     */
    private RATFilterService myRATSelectionService;

    /**
     * These fields belong to the action, not the dialog, so opening another dialog rebinds them to
     * the newest dialog's widgets and filters.
     */
    private JComboBox myRATsInService;

    private PTextArea myListenerNotificationArea;

    private PCheckBox myRatFiltered;

    private com.nokia.em.sitemgr.gui.ratfilter.RATFilterUI myRATFilterUI;

    private RATFilter myLTERATFilter;

    private RATFilter myWCDMARATFilter;

    public RATSelectionTestAction() {

        super(RATSelectionTestAction.class.getSimpleName());
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        // Must be set before the dialog is built, because building it calls updateRATsFromService,
        // which reads this field.
        myRATSelectionService = PoseidonRuntime.getRuntime().getService(RATFilterService.class);

        RATSelectionTestDialog dialog = new RATSelectionTestDialog();
        dialog.setVisible(true);
    }

    /**
     * Used only as named handles: their NAME supplies the test filters' names and each instance is
     * stored in its filter.
     */
    public class LTERATFilterAction extends PoseidonAction {

        public LTERATFilterAction() {

            super(LTERATFilterAction.class.getSimpleName());
        }
    }

    public class WCDMARATFilterAction extends PoseidonAction {

        public WCDMARATFilterAction() {

            super(WCDMARATFilterAction.class.getSimpleName());
        }
    }
}
