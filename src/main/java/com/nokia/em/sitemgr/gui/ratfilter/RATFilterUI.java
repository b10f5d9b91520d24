package com.nokia.em.sitemgr.gui.ratfilter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.items.PoseidonRadioButtonMenuItem;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.menu.MenuItemLocation;
import com.nokia.em.sitemgr.services.ratfilter.RATFilter;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterAdapter;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent;
import com.nokia.em.sitemgr.services.ratfilter.RATFilterService;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.labels.PLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * UI for RAT filtering, that creates the menu items and check boxes needed for user interaction.
 */
public class RATFilterUI extends RATFilterAdapter {

    /**
     * A field initializer runs before the constructor body, so the service is already looked up
     * when the listener is registered below.
     */
    private RATFilterService myRATFilterService = PoseidonRuntime.getRuntime().getService(RATFilterService.class);
    private MenuBarService myMenuBarService;
    private JPanel myRATFilterPanel;
    private List<RATFilterWrapper> myRATFilterWrappers;
    private ResourceBundle myResourceBundle;

    /**
     * Constructor RATFilterUI. Sets up fields used in the creation of RAT Filter menu items and
     * buttons, creates the UI for RAT Filters.
     */
    public RATFilterUI() {
        myRATFilterService.addRATFilterListener(this);
        this.myMenuBarService = PoseidonRuntime.getRuntime().getService(MenuBarService.class);
        this.myRATFilterWrappers = new ArrayList<RATFilterWrapper>();
        this.myResourceBundle = I18n.getI18n().getBundle(getClass());
        // The "BTS Technology" menu has to exist before buildUI adds radio items located under
        // that name.
        createParentMenuItem();
        buildUI();
    }

    /**
     * Passing false adds nothing, and it does not remove a panel that was added earlier.
     */
    public void showInToolBar(boolean show) {
    	if (show) {
      	  myMenuBarService.addComponent(myRATFilterPanel, new MenuItemLocation(-2));
    	}
    }

    /**
     * Creates the panel that holds the filter UI items (buttons, etc.). After creating the panel
     * localizes it.
     */
    private void buildUI() {
        // The panel must exist before the loop, because createRATWrapper adds checkboxes to it.
        myRATFilterPanel = new JPanel(new MigLayout());
        myRATFilterPanel.setOpaque(false);
        myRATFilterPanel.add(PLabel.createSubHeader("View BTS Technology:"));

        // Each filter present at build time gets one checkbox and one menu item; filters added
        // later arrive through ratFilterAdded.
        List<RATFilter> rats = myRATFilterService.getRATFilters();
        for (RATFilter rat : rats) {
            createRATWrapper(rat);
            createMenuItem(rat);
        }
        // Localizes the whole panel once. Each checkbox is also localized in its wrapper, so
        // checkboxes added later are covered too.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myRATFilterPanel));
    }

    /**
     * Creates a RADIO button menu item. Attaches an action listener that uses the relevant
     * RATFilter Service to set the relevant filter to filtered or not.
     *
     * @param rat The RAT filter for which to create the menu item.
     */
    private void createMenuItem(final RATFilter rat) {
        // The menu item is built from the same filter action as the checkbox.
        PoseidonRadioButtonMenuItem menuItem = new PoseidonRadioButtonMenuItem(rat.getFilterAction());
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button's selected state is passed to the service as the filtered flag.
                if (e.getSource() instanceof AbstractButton) {
                    myRATFilterService.setRATFiltered(rat, ((AbstractButton) e.getSource()).isSelected());
                }
            }
        });
        // This location name must match the text of the JMenu created in createParentMenuItem.
        myMenuBarService.add(menuItem, new MenuItemLocation("BTS Technology"));
    }

    /**
     * Creates the parent menu item.
     */
    private void createParentMenuItem() {
        myMenuBarService.add(new JMenu("BTS Technology"), new MenuItemLocation("View"));
    }

    /**
     * Creates an instance of the RATFilterWrapper inner class. Checkbox is established for the
     * given RATFilter and then localized and added to the appropriate panel.
     *
     * @param rat The RAT filter for which to create a wrapper.
     */
    private void createRATWrapper(RATFilter rat) {
        RATFilterWrapper wrapper = new RATFilterWrapper(rat);
        // Wrappers are kept so that ratFilterRemoved can find the checkbox that belongs to a
        // filter.
        this.myRATFilterWrappers.add(wrapper);
        myRATFilterPanel.add(wrapper.getCheckBox());
        // Revalidates so the layout updates when a filter arrives after the panel is shown.
        myRATFilterPanel.revalidate();
    }

    /**
     * Respond when a filter is added to the active collection of filters, via creating a checkbox
     * related to the filter.
     *
     * @param event The event that triggered the filter add notification.
     */
    public void ratFilterAdded(RATFilterEvent event) {
        createRATWrapper(event.getChangedFilter());
        createMenuItem(event.getChangedFilter());
    }

    /**
     * Respond when a filter is removed from the active collection of filters.
     *
     * @param event The event that triggered the filter remove notification.
     */
    @Override
    public void ratFilterRemoved(RATFilterEvent event) {
        // Filters are matched with equals, and every matching wrapper is handled. The menu item is
        // removed by the action's "Name" value.
        for (RATFilterWrapper wrapper : myRATFilterWrappers) {
            if (event.getChangedFilter().equals(wrapper.getRATFilter())) {
                myRATFilterPanel.remove(wrapper.getCheckBox());
                myRATFilterPanel.revalidate();
                myMenuBarService.remove(wrapper.getRATFilter().getFilterAction().getValue("Name").toString());
            }
        }
    }

    /**
     * Wrapper for a checkbox relating to a particular RATFilter.
     */
    private final class RATFilterWrapper {
        RATFilter myRATFilter;
        PCheckBox myRATFilterCheckBox;

        /**
         * Constructor RATFilterWrapper. Initialize the checkbox and localize it after
         * initialization.
         *
         * @param rat The RAT filter used to setup the checkbox's action and name.
         */
        private RATFilterWrapper(RATFilter rat) {
            this.myRATFilter = rat;
            // init must run first, because it creates the checkbox that is localized next.
            init();
            Localizer localizer = LocalizerRegistry.lookup("swing");
            localizer.setResourceBundle(myResourceBundle);
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myRATFilterCheckBox));
        }

        /**
         * Initialization of the checkbox used for this RATFilterWrapper.
         */
        private void init() {
            myRATFilterCheckBox = new PCheckBox(myRATFilter.getFilterAction());
            // The component name is the action's "Name" value, and the cast assumes it is a
            // String.
            myRATFilterCheckBox.setName((String) myRATFilter.getFilterAction().getValue("Name"));
            myRATFilterCheckBox.setOpaque(false);
            myRATFilterCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    myRATFilterService.setRATFiltered(myRATFilter, myRATFilterCheckBox.isSelected());
                }
            });
        }

        /**
         * Accessor method that provides the checkbox for this filter.
         *
         * @return The checkbox associated with this filter.
         */
        private PCheckBox getCheckBox() {
            return myRATFilterCheckBox;
        }

        /**
         * @return RATFilter associated with this object.
         */
        private RATFilter getRATFilter() {
            return myRATFilter;
        }
    }

}
