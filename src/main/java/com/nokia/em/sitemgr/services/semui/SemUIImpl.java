/*
 * Builds and maintains the main window's view navigation: a view switcher in the center, a
 * navigation panel on the west and a status bar on the south, all assembled in start() on the
 * event thread and taken down in stop(). Each navigation item is an action tagged with a group and
 * an owner and registered by name. It appears both as a panel button and as a radio item in the
 * View menu, and ButtonConnector listeners tie the two together. The inner StateHandler reacts to
 * application state changes by updating panel visibility and per-owner button animations, and it
 * selects the master plugin's first view. start() must run before any item is added, because it
 * creates the button group, property support, switcher and panel that those methods use.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.JComponentLocalizer;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.gui.common.rules.DisableOnBlockRule;
import com.nokia.em.poseidon.services.event.EventService;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.PoseidonActionWrapper;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuItemLocation;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.gui.common.CloseConfirmationMessageImpl;
import com.nokia.em.sitemgr.gui.status.PStatusBarView;
import com.nokia.em.sitemgr.gui.status.PStatusController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.widgets.navigation.NavigationButton;
import com.nokia.widgets.navigation.NavigationPanel;
import com.nokia.widgets.navigation.ViewProvider;
import com.nokia.widgets.navigation.ViewSwitcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Also acts as the settings ChangeListener, registered in start(), so the "viewbartext" setting is
 * mirrored into the panel and its popup check box.
 */
public class SemUIImpl implements SemUI, ChangeListener {
    /**
     * Action property key holding the owning plugin's name; getOwnedButtons matches buttons
     * against it, and that drives both icon updates and the master's first-view selection.
     */
    private static final String OWNER = "owner";
    /**
     * Fires "navigation_item_added" and "navigation_item_removed"; it is created in start(), so it
     * is null before then.
     */
    protected PropertyChangeSupport mySupport;
    private PStateManager myStateManager;
    private PStatusController myStatusController;
    private UserInterface myUIService;
    private NavigationPanel myNavigationPanel;
    private Logger myLogger;
    private ResourceBundle myBundle;
    private ViewSwitcher mySwitcher;
    /**
     * Kept so that stop() removes the same holder instance that start() registered.
     */
    private StateHandler myStateHandler;
    /**
     * Id returned by loadUIConfiguration; stop() hands it back to removeUIConfiguration.
     */
    private String myUIConfID;
    private JCheckBoxMenuItem myShowNamesItem;
    /**
     * Makes the View menu radio items mutually exclusive; a null getSelection() means no view has
     * been chosen yet, which is what triggers the initial selection in configureNavigationItem and
     * in the state handler.
     */
    private ButtonGroup myMenuItems;
    /**
     * Command-line parameter; when it is defined, the navigation panel stays visible across
     * file-mode transitions.
     */
    private static final String VENDOR_SPECFIC_MODE_KEY = "vs";

    private static final String VIEW_MENU_NAME = "View";
    private static final String UI_CONF = "/com/nokia/em/sitemgr/config/semui.xml";

    /**
     * The action's NAME serves as the registry key, the menu item name and the later lookup key
     * for removal and selection, so it must be set before this is called.
     */
    protected PoseidonAction configureNavigationItem(PoseidonAction action, boolean invokeFirst, boolean initiallyEnabled) {
        String name = (String) action.getValue(action.NAME);

        ActionRegistry.getInstance().add(name, action);
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(action);
        menuItem.setName(name);
        myMenuItems.add(menuItem);

        // Add the navigation button according to the given index
        int indexToAdd = resolveIndex(action.getGroup());
        // The group-derived index is only the requested position; the index that add returns is
        // used both to fetch the button and as the View menu position, so menu order follows panel
        // order.
        int actionIndex = myNavigationPanel.add(action, indexToAdd);
        NavigationButton button = myNavigationPanel.getButton(actionIndex);
        button.setAction(action);

        addVisiblityHandling(button, action);

        // Localize the navigation button
        Localizer loc = LocalizerRegistry.getEmptyLocalizer();
        loc.registerObjectLocalizer(JComponent.class, new JComponentLocalizer());
        loc.registerObjectLocalizer(NavigationButton.class, new NavigationButtonLocalizer());
        loc.localizeObject(button);

        // Each side gets a ButtonConnector bound to its counterpart, which ties the menu item and
        // the panel button together.
        menuItem.addActionListener(new ButtonConnector(button));
        button.addActionListener(new ButtonConnector(menuItem));

        // Invoke the item only if nothing is selected yet
        if (invokeFirst && myMenuItems.getSelection() == null) {
            button.doClick();
        }

        action.addRule(new NavigationActionRule((String) action.getValue(OWNER), initiallyEnabled));
        action.addRule(RuleRegistry.getInstance().get(DisableOnBlockRule.class));

        // Recomputes the animation icons for every button of this owner, so the new button matches
        // the current state, for example animating at once during a snapshot.
        setNaviItemIcons(myStateManager.getCurrentState(), (String) action.getValue(OWNER));

        myNavigationPanel.revalidate();
        myUIService.getMenu().add(menuItem, new MenuItemLocation(VIEW_MENU_NAME, actionIndex));
        myUIService.getFrame().invalidate();

        // Listeners added through addPropertyChangeListener get the new action as the new value.
        mySupport.firePropertyChange(new PropertyChangeEvent(this, "navigation_item_added", null, action));
        return action;
    }

    /**
     * Resolves the index where a navigation item belonging to a particular {@link SemUI.NavigationItemGroup} is to
     * be placed. This index is defined as the amount of items in the preceding groups plus the amount of items
     * already in that group.
     *
     * @param desiredGroup
     *            The group of the navigation item.
     * @return The index to add the navigation item to.
     */
    protected int resolveIndex(String desiredGroup) {
        // Counts the existing buttons group by group, in enum order, and stops after the desired
        // group has been counted. Example: with two buttons in the first group and one in the
        // second, a new second-group item gets index 3 and a new first-group item gets index 2. A
        // group name that matches no constant counts every button and so appends at the end. Every
        // button's action must be a PoseidonAction, or the cast fails.
        int index = 0;
        List buttons = myNavigationPanel.getButtons();
        for (NavigationItemGroup group : NavigationItemGroup.values()) {
            for (int i = 0; i < buttons.size(); i++) {
                AbstractButton button = (AbstractButton) buttons.get(i);

                if (group.name().equals(((PoseidonAction) button.getAction()).getGroup())) {
                    index++;
                }
            }

            if (desiredGroup.equals(group.name())) {
                break;
            }
        }
        return index;
    }

    /**
     * Attaches the listener first, then replays the action's current "visible" value straight into
     * it as a change from the opposite value, so the button matches before any real change. An
     * action without a "visible" value is left as it is.
     */
    protected void addVisiblityHandling(AbstractButton button, Action action) {
        SemUIActionPropertyListener handler = new SemUIActionPropertyListener(button);
        action.addPropertyChangeListener(handler);

        Boolean value = (Boolean) action.getValue("visible");
        if (null != value) {
            handler.propertyChange(new PropertyChangeEvent(this, "visible", !value, value));
        }
    }

    /**
     * Removes an {@link Action} identified by an {@link String} name from the system. <br/>
     * If the {@link Action} is an implementation of {@link PoseidonAction}, removeRules() will be called on it to
     * clean up all rules that the action has.
     *
     * @param name
     *            {@link String} name, must not be null.
     * @return The removed {@link Action}, or null if it did not exist previously.
     */
    protected Action removeNavigationAction(String name) {
        // Rules are removed before the action is unregistered; a name that is not registered
        // yields null and skips the rule cleanup.
        Action action = (Action) ActionRegistry.getInstance().get(name);

        if (action instanceof PoseidonAction) {
            ((PoseidonAction) action).removeRules();
        }

        ActionRegistry.getInstance().remove(name);

        return action;
    }

    /**
     * The check box is seeded from the "viewbartext" setting, which defaults to true. Its listener
     * only writes the setting back; the panel texts are then updated by stateChanged(ChangeEvent)
     * when the settings report the change.
     */
    protected void createPopUpItemsForNaviPanel() {

        myShowNamesItem = new JCheckBoxMenuItem(myBundle.getString("SemUI.ShowNames_Text"));
        myShowNamesItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                PSettings.getInstance().set("viewbartext", myShowNamesItem.isSelected());
            }
        });
        myNavigationPanel.addPopUpMenuItem(myShowNamesItem);
        // setSelected does not fire ActionListeners, so seeding the check box does not write the
        // setting back.
        myShowNamesItem.setSelected(PSettings.getInstance().get("viewbartext", true));
        myNavigationPanel.showNaviButtonTexts(myShowNamesItem.isSelected());

        myNavigationPanel.addPopUpMenuItem(new JPopupMenu.Separator());
        JMenuItem myHelpMenuItem = new JMenuItem(myBundle.getString("SemUI.ShowHelp_Text"),
            myBundle.getImageIcon("SemUI.HelpIcon"));
        myHelpMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Opens the help topic for the view bar through the runtime's help service.
                PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp("BTS_ViewBar");
            }
        });
        myNavigationPanel.addPopUpMenuItem(myHelpMenuItem);
    }

    /**
     * Provides a {@link List} of {@link NavigationButton}'s added to the {@link NavigationPanel} by a particular
     * plugin.
     *
     * @param ownerName
     *            The name of the owning plugin.
     * @return A {@link List} with {@link NavigationButton}'s, non null. If no buttons are owned by the given name,
     *         the list will be empty.
     */
    protected List<NavigationButton> getOwnedButtons(String ownerName) {
        // Buttons come back in panel order, so element 0 is the owner's first button. Each one is
        // fetched again by name to get the NavigationButton type, and a null ownerName would
        // throw.
        List<NavigationButton> ownedButtons = new ArrayList<NavigationButton>();

        for (Object obutton : myNavigationPanel.getButtons()) {
            AbstractButton button = (AbstractButton) obutton;

            if (ownerName.equals(((PoseidonAction) button.getAction()).getValue(OWNER))) {
                ownedButtons.add(myNavigationPanel.getButton(button.getName()));
            }
        }

        return ownedButtons;
    }

    /**
     * Handles three cases. A snapshot animates all of the owner's buttons with the snapshot icon.
     * A disconnect or interrupt animates only the first owned button with the initialising icon
     * and leaves the others unchanged. Any other state stops the animation on all of them.
     * Example: an owner with three buttons in DisconnectState gets index 0 animated while indexes
     * 1 and 2 keep whatever they had.
     */
    protected void setNaviItemIcons(PState state, String stateSource) {
        List<NavigationButton> ownedButtons = getOwnedButtons(stateSource);
        for (NavigationButton button : ownedButtons) {
            if (state instanceof SnapshotState) {
                button.setAnimationIcon(myBundle.getImageIcon("SemUI.SnapshotIcon"));
                button.setAnimationEnabled(true);
            } else if (state instanceof DisconnectState || state instanceof InterruptState) {
                if (ownedButtons.indexOf(button) == 0) {
                    button.setAnimationIcon(myBundle.getImageIcon("SemUI.InitialisingIcon"));
                    button.setAnimationEnabled(true);
                }
            } else {
                button.setAnimationEnabled(false);
            }
            button.repaint();
        }
    }

    private class StateHandler implements PStateHolder {
        /**
         * Last CURRENT state reported by the master plugin; it is only written on the event
         * thread, inside the runnable below.
         */
        private PState myMasterState;

        /**
         * True only when exactly one of the master's previous mode and the new mode is
         * INCOMPATIBLE. Example: INCOMPATIBLE then NORMAL-like gives true, and INCOMPATIBLE twice
         * gives false. The first master state never counts, because myMasterState is still null,
         * and interrupts never count.
         */
        private boolean shouldRefreshSelection(PState newState) {
            if (myMasterState == null || newState == null) {
                return false;
            }
            if (newState instanceof InterruptState) {
                return false;
            }
            Mode masterMode = myMasterState.getMode();
            Mode newMode = newState.getMode();
            if (Mode.INCOMPATIBLE.equals(masterMode) && !(Mode.INCOMPATIBLE.equals(newMode))) {
                return true;
            } else if (!Mode.INCOMPATIBLE.equals(masterMode) && Mode.INCOMPATIBLE.equals(newMode)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean canChangeState(PState state) {
            // Never vetoes a state change.
            return true;
        }

        @Override
        public void stateChanged(final PStateEvent stateEvent) {
            // Captured before the event thread is used, so the deferred code sees the previous
            // state as it was when this event arrived.
            final PState previousState = myStateManager.getPreviousState();
            // The status bar is refreshed for every event, including those that did not come from
            // a plugin.
            myStatusController.setState(myStateManager);

            final PState state = stateEvent.getDesiredState();

            // Only state changes coming from a plugin update the navigation items
            if (stateEvent.getPPlugin() != null) {
                // Only states that have become CURRENT touch the navigation; the work is deferred
                // to the Swing event thread.
                if (state.getStatus() == PState.Status.CURRENT) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            PStaticDialogs.closeOpenMessageDialog(state);

                            // The panel is hidden when either the previous or the new state is a
                            // FileModeState, unless vendor-specific mode is on. Example: leaving
                            // file mode (previous FileModeState, new other) also gives !(true ||
                            // false) = false, so the panel stays hidden.
                            setNavigationPanelVisible(
                                    !(previousState instanceof FileModeState || state instanceof FileModeState)
                                            || isVendorSpecificMode());
                            String stateSource = stateEvent.getPPlugin().getAppDescription()
                                    .getStringProperty("internalName");
                            setNaviItemIcons(state, stateSource);

                            // Only the master plugin's states can select a view, and only when
                            // nothing is selected yet or the compatibility mode flipped.
                            if (stateEvent.getPPlugin().equals(myStateManager.getMaster())) {

                                if (myMenuItems.getSelection() == null
                                        || shouldRefreshSelection(state)) {
                                    Iterator iterator = getOwnedButtons(myStateManager.getMaster()
                                            .getAppDescription().getStringProperty("internalName"))
                                            .iterator();
                                    // Do the click only once...
                                    if (iterator.hasNext()) {
                                        Object obutton = iterator.next();
                                        myLogger.debug("Selecting the masters first view.");
                                        AbstractButton button = (AbstractButton) obutton;
                                        // Enabled first because doClick on a disabled button does
                                        // nothing.
                                        button.setEnabled(true);
                                        button.doClick();
                                    }
                                }
                                // Updated after the comparison above, so shouldRefreshSelection
                                // always compares against the master's previous state.
                                myMasterState = state;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void changeState(final PStateEvent stateEvent) {
            // A missing commissioning session counts as no commissioning in progress.
            CommissionSession commissionSession = PoseidonRuntime.getRuntime().getService(
                    CommissionSessionFactory.class).getCurrentSession();
            boolean isCommisioningOngoing = null == commissionSession ? false : commissionSession.isActive();
            // Close open dialogs on disconnect, or on interrupt unless a commissioning session is active
            if ((stateEvent.getDesiredState() instanceof InterruptState) && !isCommisioningOngoing
                    || stateEvent.getDesiredState() instanceof DisconnectState) {
                PoseidonRuntime.getRuntime().getService(EventService.class)
                        .sendAsynchronousEvent(new DialogCloseEvent(this));
            }
            // After the dialog handling, the change is processed exactly like a reported state
            // change.
            stateChanged(stateEvent);
        }

        @Override
        public void cancelStateChange(PStateEvent event) {
            // A cancelled change only refreshes the status bar; the navigation is left as it is.
            myStatusController.setState(myStateManager);
        }

        @Override
        public void block(PBlockEvent event) {
            // Nothing to do here
        }
    }

    private class SemUIActionPropertyListener extends ActionPropertyListener {
        public SemUIActionPropertyListener(AbstractButton button) {
            super(button);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The superclass handles the generic property changes first; the extra handling
            // applies only to "visible".
            super.propertyChange(evt);

            // When the selected item is hidden, select the first visible and enabled one, then refresh the navipanel
            if ("visible".equals(evt.getPropertyName())) {
                // Hiding the selected button moves the selection to the first visible and enabled
                // button in panel order. This selection is asynchronous, through
                // invokeNavigationItem.
                if (Boolean.FALSE.equals(evt.getNewValue()) && ((AbstractButton) myComp).isSelected()) {
                    for (Object obutton : myNavigationPanel.getButtons()) {
                        AbstractButton button = (AbstractButton) obutton;

                        if (button.isVisible() && button.isEnabled()) {
                            invokeNavigationItem(button.getName());
                            break;
                        }
                    }
                }
                // Refreshes the panel for every "visible" change, not just when the selection
                // moved.
                myNavigationPanel.refreshGUI();
            }
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The event source is compared to the setting key itself; settings changes with other
        // sources are ignored.
        if (event.getSource().equals("viewbartext")) {
            boolean value = PSettings.getInstance().get("viewbartext", true);
            myNavigationPanel.showNaviButtonTexts(value);
            myShowNamesItem.setSelected(value);
        }
    }

    @Override
    public PoseidonAction addNavigationItem(String name, ViewProvider provider, String owner) {
        // Uses the DEFAULT group, may become the initial view, and starts enabled.
        return addNavigationItem(name, provider, owner, NavigationItemGroup.DEFAULT, true, true);
    }

    @Override
    public PoseidonAction addNavigationItem(String name, ViewProvider provider, String owner,
            NavigationItemGroup group, boolean invokeFirst, boolean initiallyEnabled) {
        // The switcher builds the underlying view action; the wrapper adds the group name that
        // resolveIndex reads.
        PoseidonAction action = new PoseidonActionWrapper(mySwitcher.createActionFor(provider, name), group.name());
        action.putValue(OWNER, owner);

        return configureNavigationItem(action, invokeFirst, initiallyEnabled);
    }

    @Override
    public PoseidonAction addNavigationItem(SemViewProvider provider) {
        // Items from a SemViewProvider are never auto-selected and are not initially enabled.
        return addNavigationItem(provider.getActionName(), provider, provider.getOwnerName(), provider.getGroup(),
                false, false);
    }

    @Override
    public void removeNavigationItem(String name) {
        // The menu item is taken out of the button group while it can still be looked up by name,
        // then removed from the menu. Listeners receive the removed action, or null, as the old
        // value.
        myNavigationPanel.remove(name);
        Action action = removeNavigationAction(name);

        if (myUIService.getMenu() != null) {
            myMenuItems.remove((AbstractButton) myUIService.getMenu().get(name));
            myUIService.getMenu().remove(name);
        }
        myUIService.getFrame().repaint();

        mySupport.firePropertyChange(new PropertyChangeEvent(this, "navigation_item_removed", action, null));
    }

    @Override
    public void invokeNavigationItem(final String itemName) {
        // Callable from any thread; the selection is performed later on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selectNavigationItem(itemName);
            }
        });
    }

    @Override
    public void invokeCurrentNavigationItem() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The current name is read when the runnable runs, not when this method is called.
                selectNavigationItem(getCurrentNavigationItemName());
            }
        });
    }

    @Override
    public String getCurrentNavigationItemName() {
        return mySwitcher.getActiveView();
    }

    @Override
    public void setNavigationPanelVisible(boolean value) {
        myNavigationPanel.setVisible(value);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The same listener receives both the switcher's own property changes and the add and
        // remove events, so it must be removed with the same instance.
        mySwitcher.addPropertyChangeListener(listener);
        mySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySwitcher.removePropertyChangeListener(listener);
        mySupport.removePropertyChangeListener(listener);
    }

    public void start() {
        // The logger and bundle must exist before anything else, because the event-thread block
        // and the state handler use both.
        myLogger = Logger.getLogger(getClass());
        myBundle = I18n.getI18n().getBundle(getClass());
        UIManager.getLookAndFeelDefaults().put("FileChooser.lookInLabelText",
                myBundle.getString("FileChooser.lookInLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.saveInLabelText",
                myBundle.getString("FileChooser.saveInLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.fileNameLabelText",
                myBundle.getString("FileChooser.fileNameLabelText"));
        UIManager.getLookAndFeelDefaults().put("FileChooser.filesOfTypeLabelText",
                myBundle.getString("FileChooser.filesOfTypeLabelText"));
        UIManager.getLookAndFeelDefaults().put("ScrollBar.unitIncrement", 27);
        // The button group, property support and status controller are created before the UI,
        // which the popup and navigation code need.
        myMenuItems = new ButtonGroup();
        mySupport = new PropertyChangeSupport(this);
        myStatusController = new PStatusController();
        NotificationService notifier = PoseidonRuntime.getRuntime().getService(
                NotificationService.class);
        notifier.addMessageHandler(myStatusController);
        PSettings.getInstance().addChangeListener(this);
        // Swing components are built on the event thread while the caller waits, so all fields are
        // set when the block returns.
        UIUtil.runAndWaitOnEDT(new Runnable() {
            @Override
            public void run() {
                myUIService = PoseidonRuntime.getRuntime().getService(UserInterface.class);
                myUIService.getMenu().getMenuBar().setToolBarOverflowEnabled(true);
                myUIService.getMenu().getMenuBar().setToolBarWrappingEnabled(true);
                Object appName = PoseidonRuntime.getRuntime().getRuntimeProperty("shortPublicName");
                if (null != appName) {
                    // Converts the runtime property to a String for the menu bar.
                    myUIService.getMenu().getMenuBar().setApplicationName("" + appName);
                }
                myUIConfID = myUIService.loadUIConfiguration(PFileUtils.parseToURL(UI_CONF));
                new SitemgrTitleBuilder(myUIService.getFrame());
                mySwitcher = new ViewSwitcher();
                myNavigationPanel = new NavigationPanel();
                createPopUpItemsForNaviPanel();
                // Sets the frame's minimum size to 780 by 570 pixels.
                myUIService.getFrame().setMinimumSize(new java.awt.Dimension(780, 570));
                myUIService.getFrame().add(mySwitcher.getPanel(), BorderLayout.CENTER);
                myUIService.getFrame().add(myNavigationPanel, BorderLayout.WEST);
                myUIService.getFrame().add((PStatusBarView) myStatusController.getView(), BorderLayout.SOUTH);
            }
        });
        // The state holder is registered last, so state callbacks already find the panel, the
        // switcher and the status controller in place.
        myStateHandler = new StateHandler();
        myStateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        myStateManager.addStateHolder(myStateHandler);
        myLogger.debug("SEM UI started but not yet visible.");
        PoseidonRuntime.getRuntime().addObject(new CloseConfirmationMessageImpl());
    }

    public void stop() {
        // Callbacks and listeners are unregistered before the teardown, so none of them run
        // against a half-removed UI.
        myStateManager.removeStateHolder(myStateHandler);

        NotificationService notifier = PoseidonRuntime.getRuntime().getService(
                NotificationService.class);
        notifier.removeMessageHandler(myStatusController);
        PSettings.getInstance().removeChangeListener(this);

        UIUtil.runAndWaitOnEDT(new Runnable() {
            @Override
            public void run() {
                // Returns early when start() never set these fields.
                if (myUIService == null) {
                    return;
                }

                myUIService.removeUIConfiguration(myUIConfID);

                if (myNavigationPanel == null) {
                    return;
                }

                // For each button, its action is unregistered and its menu entry removed; the
                // buttons themselves leave the frame together with the panel.
                for (Object obutton : myNavigationPanel.getButtons()) {
                    AbstractButton button = (AbstractButton) obutton;
                    removeNavigationAction(button.getName());

                    if (myUIService.getMenu() != null) {
                        myUIService.getMenu().remove(button.getName());
                    }
                }

                JFrame frame = myUIService.getFrame();

                if (frame != null) {
                    frame.remove(mySwitcher.getPanel());
                    frame.remove(myNavigationPanel);
                    frame.remove((PStatusBarView) myStatusController.getView());
                }

                myLogger.debug("SEM UI stopped.");
            }
        });
    }

    private void selectNavigationItem(String itemName) {
        // An unknown name is silently ignored.
        NavigationButton button = myNavigationPanel.getButton(itemName);
        if (button != null) {
            myLogger.debug("Manually invoked navigation item: " + button.getName());

            // Selects both the panel button and its menu item, then runs the action directly with
            // a null event, so the action must accept a null event.
            button.setSelected(true);
            ((AbstractButton) myUIService.getMenu().get(itemName)).setSelected(true);
            button.getAction().actionPerformed(null);

        }
    }

    private boolean isVendorSpecificMode() {
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        // Without parameters, vendor-specific mode is off.
        return params != null && params.isDefined(VENDOR_SPECFIC_MODE_KEY);
    }
}
