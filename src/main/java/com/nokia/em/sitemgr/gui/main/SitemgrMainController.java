/*
 * Acts as the main window controller: it registers itself with the state manager as a state
 * holder, adds a status bar panel, and builds navigation and view bar items for each application.
 * An application without a view bar service gets one main view item made from its description. An
 * application with one contributes all of its view items, and type 0 marks the main one. State
 * events go through stateChanged, which updates the status controller, dispatches to the view bar
 * controller by state class, rewrites the window title, and keeps the previous state so connect
 * titles can reuse its site name and address.
 */
package com.nokia.em.sitemgr.gui.main;

import com.nokia.em.openposeidon.hmvc.Application;
import com.nokia.em.openposeidon.hmvc.View;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PAbstractAppMessage;
import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.PViewApp;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.gui.main.PMainController;
import com.nokia.em.poseidon.gui.main.PNavigationController;
import com.nokia.em.poseidon.gui.viewbar.PViewBarView;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.plugin.PBlockEvent;
import com.nokia.em.poseidon.services.plugin.PPlugin;
import com.nokia.em.poseidon.services.plugin.PState;
import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateHolder;
import com.nokia.em.poseidon.services.plugin.PStateManager;
import com.nokia.em.sitemgr.gui.status.PStatusController;
import com.nokia.em.sitemgr.gui.viewbar.SitemgrViewBarController;
import com.nokia.em.sitemgr.services.core.SitemgrFactory;
import com.nokia.em.sitemgr.services.plugin.ConnectState;
import com.nokia.em.sitemgr.services.plugin.DisconnectState;
import com.nokia.em.sitemgr.services.plugin.FileModeState;
import com.nokia.em.sitemgr.services.plugin.InterruptState;
import com.nokia.em.sitemgr.services.plugin.SnapshotState;
import com.nokia.platypus.i18n.I18n;

import java.util.Collection;

public class SitemgrMainController extends PMainController implements PStateHolder {

    /**
     * Fetched from the poseidon given to the constructor; the same instance answers the master
     * lookups in stateChanged and updateTitle.
     */
    private PStateManager stateManager;

    private PStatusController statusController;

    /**
     * Reusable buffer holding the current title. States other than file mode and connect re-apply
     * whatever it last held, so it must persist across events.
     */
    private StringBuilder statusText;

    private I18n i18n;

    /**
     * Desired state of the previous stateChanged call that had a plugin; it is the fallback source
     * for site name and IP address.
     */
    private PState lastState;

    public SitemgrMainController(Application app, ManagedPoseidon poseidon) {
        super(app, poseidon);

        stateManager = (PStateManager)myPoseidon.getService(PStateManager.class);
        stateManager.addStateHolder(this);

        // status panel:
        statusController = new PStatusController(poseidon);
        statusController.addControllerListener(this);
        getView().add(statusController.getView(), null);

        statusText = new StringBuilder();

        i18n = SitemgrFactory.getI18n();
    }

    protected PNavigationController createNavigationController(ManagedPoseidon poseidon) {
        return new SitemgrNavigationController(this, poseidon);
    }

    protected View createMainView() {
        return new SitemgrViewImpl(this);
    }

    /**
     * Sets the poseidon and ensures that help service is registered to ViewBar view.
     */
    public void setPoseidon(Poseidon poseidon) {
        // Passing the poseidon already held returns early, so help and applications are not
        // registered twice; a null argument throws here.
        if (poseidon.equals(myPoseidon)) {
            return;
        }

        myPoseidon = poseidon;
        // The view bar controller may not exist yet, in which case the help service is not
        // attached.
        if (myViewBarController != null) {
            PViewBarView viewBarView = (PViewBarView)myViewBarController.getView();
            viewBarView.setHelpService((PHelp)myPoseidon.getService(PHelp.class));
        }
        Collection<PApplication> apps = myPoseidon.getApplications();
        // Each application of the new poseidon goes through addApplication, which also refreshes
        // the default app name on the view bar.
        for (PApplication app : apps) {
            addApplication(app);
        }
    }

    public void addApplication(PApplication aApp) {
        PApplication firstApp = myPoseidon.getDefaultApplication();
        if (firstApp != null) {
            // Set application name to targetted view bar
            myViewBarController.setDefaultAppName(myPoseidon.
                    getDefaultApplication().getDescription().getInternalName());
        }
        // The presence of a view bar service among the application's services decides which of the
        // two branches builds its items.
        PViewApp viewBarService = getViewBarService(aApp.getServices());
        // If ViewBar plugin is not found, create the main view item from the application
        // description
        if (viewBarService == null) {
            // Create the ViewItemDescription object for main view representation of the
            // application
            PViewItemDescription appMainViewItem = createMainViewItem(aApp.getDescription());
            // Add the view description for the view item initialization
            if (myNavigationHandler != null) {
                myNavigationHandler.addItem(appMainViewItem);
            }
            // Recorded even when there is no navigation handler, so switchTo can still select this
            // item later.
            myAppMainViewItemMap.put(aApp, appMainViewItem);
        } else {
            myViewAppList.add(viewBarService);
            // The double cast through the raw Collection lets the items be iterated as
            // PViewItemDescription; an element of another type fails with ClassCastException
            // during the loop.
            Collection<PViewItemDescription> currentViewGroup =
                    (Collection<PViewItemDescription>)(Collection)viewBarService.getViewItems();
            for (PViewItemDescription viewDesc : currentViewGroup) {
                // If the view is main view (type 0), put it in main view item map
                if (viewDesc.getType() == 0) {
                    // If several items have type 0, the last one iterated is the one kept for this
                    // application.
                    myAppMainViewItemMap.put(aApp, viewDesc);
                }
                if (myNavigationHandler != null) {
                    myNavigationHandler.addItem(viewDesc);
                }
            }
        }

    }

    @Override
    protected void doSendMessage(PAbstractAppMessage message) {
        // Status bar messages go only to the status controller and never reach the superclass
        // handling.
        if (message instanceof PAppStatusBarMessage) {
            statusController.sendMessage(message);
            return;
        }
        super.doSendMessage(message);
    }

    public void switchTo(PApplication app) {
        myCurrentAppName = app.getDescription().getInternalName();
        // pick the current view item from the application's ViewBarService
        if (!myViewNavigationInProgress) {
            // While a view navigation is in progress, the view bar selection is left unchanged;
            // only the center panel below is swapped.
            PViewApp viewBarService = getViewBarService(app.getServices());
            if (viewBarService == null) {
                // Falls back to the main view item stored for this application by addApplication.
                myViewBarController.setCurrentViewItem((PViewItemDescription)myAppMainViewItemMap.get(app));
            } else {
                myViewBarController.setCurrentViewItem(viewBarService.getCurrentViewItem());
            }
        }

        getCoreView().setCenterPanel(app.getCenterPanel());
        // update the main panel
        getCoreView().update();
        // Shows the main window only if it is not already visible.
        if (!isShown()) {
            showRequest();
        }
    }

    // for PStateHolder interface:

    @Override
    public boolean canChangeState(PState state) {
        // Never vetoes a state change.
        return true;
    }

    @Override
    public void stateChanged(PStateEvent event) {
        // set buttons and enable disable state, master and menus
        statusController.setState(event, stateManager);

        // Read before the plugin check below, and used only to tell the disconnect handler whether
        // the event's plugin is the master.
        PPlugin master = stateManager.getMaster();

        // update view title
        if (event.getPPlugin() == null) {
            // Events without a plugin update only the status controller; the view bar, title and
            // lastState stay as they were.
            return;
        }

        PState state = event.getDesiredState();
        // Snapshot and disconnect each have their own handler and return early; interrupt and
        // every other state fall through to one of the two handlers below.
        if (state instanceof SnapshotState) {
            ((SitemgrViewBarController)myViewBarController).handleSnapshotStateChange(event);
            updateTitle(event);
            lastState = state;
            return;
        }

        if (state instanceof DisconnectState) {
            ((SitemgrViewBarController)myViewBarController).handleDisconnectStateChange(event,
                    event.getPPlugin().equals(master));
            updateTitle(event);
            lastState = state;
            return;
        }

        if (state instanceof InterruptState) {
            ((SitemgrViewBarController)myViewBarController).handleInterruptStateChange(event);
        } else {
            ((SitemgrViewBarController)myViewBarController).handleOtherStateChange(event);
        }

        // updateTitle must run before lastState is replaced, because getSiteText and
        // getAddressText read the previous state as their fallback.
        updateTitle(event);
        lastState = state;
    }

    @Override
    public void changeState(PStateEvent event) throws PStateException {
        // Interrupt and disconnect destroy the current view request before the state is applied;
        // any other state goes straight to stateChanged.
        if (event.getDesiredState() instanceof InterruptState) {
            // hide selected GUI task before showing empty view
            destroyRequestToView();
        } else if (event.getDesiredState() instanceof DisconnectState) {
            // hide selected GUI task before showing empty view
            destroyRequestToView();
        }

        stateChanged(event);
    }

    @Override
    public void cancelStateChange(PStateEvent event) {
        // A cancelled change only refreshes the status controller; the view bar, title and
        // lastState are untouched.
        statusController.setState(event, stateManager);
    }

    @Override
    public void block(PBlockEvent evt) throws PStateException {
        ((SitemgrViewBarController)myViewBarController).handleBlock(evt);
    }

    // private methods:

    private void updateTitle(PStateEvent event) {
        PState state = event.getDesiredState();
        PPlugin plugin = event.getPPlugin();

        // Without a default application or its description, the title is never changed, whatever
        // the state.
        PApplication defaultApp = myPoseidon.getDefaultApplication();
        PAppDescription defaultAppDescription = null;
        if (defaultApp != null) {
            defaultAppDescription = defaultApp.getDescription();
        }
        if (defaultAppDescription == null) {
            return;
        }

        // in file mode, show the file mode title:
        if (state instanceof FileModeState) {
            // File mode replaces the buffer with localized entry 3, so later states that are
            // neither file mode nor connect keep showing that text.
            statusText.setLength(0);
            statusText.append(i18n.getString(strings[3]));
            setTitle(statusText.toString());
            return;
        }

        // without a connect state, keep the current title text:
        if (!(state instanceof ConnectState)) {
            // Re-applies the last built title.
            setTitle(statusText.toString());
            return;
        }

        // process connect events:
        ConnectState connectState = (ConnectState)state;

        // if we have an error, no need to do anything:
        if (connectState.getStatus() == PState.Status.ERROR) {
            // An error status leaves both the title and the buffer as they were.
            return;
        }

        // dont update if we have a slave:
        if (plugin != stateManager.getMaster()) {
            // Only connect events from the master plugin rewrite the title.
            return;
        }

        // update site name and site address if available:

        statusText.setLength(0);
        // The title is the public name, separator entry 2, and the site text, followed by the
        // separator and address when one is found; for example, name N, site S and address A give
        // N+sep+S+sep+A, while a null address gives only N+sep+S.
        statusText.append(defaultAppDescription.getPublicName());
        statusText.append(strings[2]);

        String site = getSiteText(connectState);
        statusText.append(site);

        String address = getAddressText(connectState);

        if (address != null) {
            statusText.append(strings[2]);
            statusText.append(address);
        }

        setTitle(statusText.toString());
    }

    private String getSiteText(ConnectState connectState) {
        // Localized fallback, computed up front and returned when no site name is found.
        String status = i18n.getString(strings[1]);

        // first, if the current state has a site name, return it:
        if (connectState.getSiteName() != null && connectState.getSiteName().length() != 0) {
            // A non-empty current site name wins; an empty one is treated like null.
            return connectState.getSiteName();
        }

        // next, if previous state does contain site name, and is a connect state,
        // return the site name from it:
        if (!(lastState instanceof ConnectState)) {
            return status;
        }

        // The previous connect state's site name is used even when it is empty, because only null
        // is checked here.
        String siteName = ((ConnectState)lastState).getSiteName();
        if (siteName != null) {
            status = siteName;
        }

        // finally, return the default value:
        return status;
    }

    private String getAddressText(ConnectState connectState) {

        // if we have a local connection, return the localized local address text:
        if (connectState.isLocalIP()) {
            // A local connection always reports the localized local text, even if an IP address is
            // also present.
            return i18n.getString(strings[0]);
        }

        // if we have an ip address, return it:
        if(connectState.getIPAddress() != null) {
            return connectState.getIPAddress();
        }

        // if previous state is a connect state, return the ip address from it:
        if (!(lastState instanceof ConnectState)) {
            // No previous connect state means no address, so updateTitle leaves out the address
            // part and its separator.
            return null;
        }

        String ipAddress = ((ConnectState)lastState).getIPAddress();
        if (ipAddress == null) {
            return null;
        }
        return ipAddress;
    }

    private static String[] strings;

    static {
        // Each of the four entries is built by XORing every character of a literal with a mask
        // chosen by its index modulo 5, then interning the result; for example, index 6 gives 6 %
        // 5 = 1 and mask 47. The static field is assigned only after all entries are filled.
        String[] values = new String[] {
            /* 0 */ null,
            /* 1 */ null,
            /* 2 */ null,
            /* 3 */ null
        };
        char[] chars;

        /* values[0] */
        chars = "".toCharArray();
        for (int i = 0, tlen = chars.length; i < tlen; ++i) {
            int c = i % 5;
            int m;
            switch (c) {
            case 0:
                m = 113;
                break;
            case 1:
                m = 47;
                break;
            case 2:
                m = 45;
                break;
            case 3:
                m = 55;
                break;
            default:
                m = 71;
                break;
            }
            chars[i] = (char)(chars[i] ^ m);
        }
        values[0] = new String(chars).intern();

        /* values[1] */
        chars = "".toCharArray();
        for (int i = 0, tlen = chars.length; i < tlen; ++i) {
            int c = i % 5;
            int m;
            switch (c) {
            case 0:
                m = 113;
                break;
            case 1:
                m = 47;
                break;
            case 2:
                m = 45;
                break;
            case 3:
                m = 55;
                break;
            default:
                m = 71;
                break;
            }
            chars[i] = (char)(chars[i] ^ m);
        }
        values[1] = new String(chars).intern();

        /* values[2] */
        chars = "".toCharArray();
        for (int i = 0, tlen = chars.length; i < tlen; ++i) {
            int c = i % 5;
            int m;
            switch (c) {
            case 0:
                m = 113;
                break;
            case 1:
                m = 47;
                break;
            case 2:
                m = 45;
                break;
            case 3:
                m = 55;
                break;
            default:
                m = 71;
                break;
            }
            chars[i] = (char)(chars[i] ^ m);
        }
        values[2] = new String(chars).intern();

        /* values[3] */
        chars = "".toCharArray();
        for (int i = 0, tlen = chars.length; i < tlen; ++i) {
            int c = i % 5;
            int m;
            switch (c) {
            case 0:
                m = 113;
                break;
            case 1:
                m = 47;
                break;
            case 2:
                m = 45;
                break;
            case 3:
                m = 55;
                break;
            default:
                m = 71;
                break;
            }
            chars[i] = (char)(chars[i] ^ m);
        }
        values[3] = new String(chars).intern();

        strings = values; values = null;
    }
}
