/*
 * Checks RATFilterServiceImpl in two ways: directly, by adding, toggling and removing filters, and
 * through the menu items that RATFilterUI builds in a MenuBarService on the shared
 * PoseidonRuntime. Every event reaches one listener that writes it into myHeard as text, so each
 * test checks both the count and the order of notifications with one list comparison. startService
 * runs before each test and starts the service and attaches the listener. Because JUnit makes a
 * new test object for every test, each test begins with an empty service and an empty record.
 */
package com.nokia.em.sitemgr.services.ratfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.sitemgr.gui.ratfilter.RATFilterUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The RAT filter service: filters are added and removed, their filtered state toggled, and each change
 * told to the registered listeners; the View > BTS Technology items of RATFilterUI follow the service.
 */
public class RATFilterServiceTest {

    private final RATFilterServiceImpl myService = new RATFilterServiceImpl();
    /**
     * One entry per event: "added", "changed" or "removed" followed by the filter's text. The
     * assertions expect that text in the form "LTE filtered: true".
     */
    private final List<String> myHeard = new ArrayList<>();
    private final RATFilterListener myListener = new RATFilterListener() {
        public void ratFilterChanged(RATFilterEvent event) {
            myHeard.add("changed " + event.getChangedFilter());
        }

        public void ratFilterAdded(RATFilterEvent event) {
            myHeard.add("added " + event.getChangedFilter());
        }

        public void ratFilterRemoved(RATFilterEvent event) {
            myHeard.add("removed " + event.getChangedFilter());
        }
    };

    /**
     * The listener is attached only after start, so the record holds nothing from the start
     * itself.
     */
    @Before
    public void startService() {
        myService.start();
        myService.addRATFilterListener(myListener);
    }

    @Test
    public void filtersAreAddedToggledAndRemovedAndListenersTold() {
        RATFilter lte = new RATFilter("LTE", true, new PoseidonAction("LTE"));
        myService.addRATFilter(lte);
        assertEquals(Collections.singletonList(lte), myService.getRATFilters());

        // Unfiltering changes both the filter and its action's SELECTED_KEY, so a menu item bound
        // to that action shows the new state.
        myService.setRATFiltered(lte, false);
        assertFalse(lte.isFiltered());
        assertEquals(Boolean.FALSE, lte.getFilterAction().getValue(Action.SELECTED_KEY));

        // a filter that is not in the service keeps its state; the listeners still hear of it
        RATFilter gsm = new RATFilter("GSM", true, new PoseidonAction("GSM"));
        myService.setRATFiltered(gsm, false);
        assertTrue(gsm.isFiltered());

        myService.removeRATFilter(lte);
        assertTrue(myService.getRATFilters().isEmpty());
        // The GSM entry still reports true, so the event carries the filter's real state and not
        // the requested one. The removed LTE entry carries the false state set earlier.
        assertEquals(Arrays.asList("added LTE filtered: true", "changed LTE filtered: false",
                "changed GSM filtered: true", "removed LTE filtered: false"), myHeard);

        // With the listener gone, adding GSM adds nothing, so the record keeps the four entries
        // above.
        myService.removeRATFilterListener(myListener);
        myService.addRATFilter(gsm);
        assertEquals(4, myHeard.size());
    }

    @Test
    public void menuItemsFollowTheService() throws Exception {
        // The runtime is one process-wide object, so the services registered here stay there for
        // any later test in the same JVM. myService was already started in startService, so it is
        // added with false.
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        MenuBarService menus = new MenuBarService();
        runtime.addService(menus, "MenuBarService", false);
        runtime.addService(myService, "RATFilterService", false);
        PoseidonAction action = new PoseidonAction("WCDMA");
        // The action is selected before the filter is added, so the menu item made for it must
        // start selected.
        action.putValue(javax.swing.Action.SELECTED_KEY, true);
        RATFilter wcdma = new RATFilter("WCDMA", true, action);
        // invokeAndWait runs both steps on the event dispatch thread and blocks until they finish,
        // so the menu item exists before it is looked up. The UI is made first so that the add
        // reaches it.
        SwingUtilities.invokeAndWait(() -> {
            new RATFilterUI();
            myService.addRATFilter(wcdma);
        });
        AbstractButton item = (AbstractButton) menus.get("WCDMA");
        // getInvoker of the item's popup is the menu that opens it, and the test expects its name
        // to be "BTS Technology".
        assertEquals("BTS Technology", ((javax.swing.JPopupMenu) item.getParent()).getInvoker().getName());
        assertTrue(item.isSelected());

        // Clicking the selected item unfilters WCDMA through its action. The change shows both in
        // the filter and in the last listener entry.
        SwingUtilities.invokeAndWait(item::doClick);
        assertFalse(wcdma.isFiltered());
        assertEquals("changed WCDMA filtered: false", myHeard.get(myHeard.size() - 1));

        // After the removal, MenuBarService no longer finds "WCDMA", so the UI took its item out.
        SwingUtilities.invokeAndWait(() -> myService.removeRATFilter(wcdma));
        assertNull(menus.get("WCDMA"));
    }
}
