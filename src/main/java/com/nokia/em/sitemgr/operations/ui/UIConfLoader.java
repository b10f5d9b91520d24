/*
 * Collects UI configuration file URLs and view provider instances per state class through setters
 * that take strings, then acts on them when the state manager reports a state change. invoke
 * registers the object as a state holder. After that, changeState looks up the lists for the
 * desired state's class and hands the work to the Swing event thread: configuration files are
 * loaded through UserInterface, and providers become SemUI navigation items with their named
 * action rules attached. Each map is emptied after use, so later state changes find nothing for
 * any state.
 */
package com.nokia.em.sitemgr.operations.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolderAdapter;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.semui.SemViewProvider;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Registers UI configuration files and view providers per state and loads
 * them when the state is entered.
 */
public class UIConfLoader extends PStateHolderAdapter implements Operation {
    /**
     * Keyed by concrete state class. The constructor creates an empty list for each of the three
     * states so the setters can append without null checks, and changeState treats a state of any
     * other class, whose lookup gives null, as having nothing to load.
     */
    private Map<Class, List<URL>> myUIConfs;
    
    /**
     * Same keys as myUIConfs, but holds provider instances that are already created;
     * setGeneralProvider puts one shared instance into all three lists.
     */
    private Map<Class, List<SemViewProvider>> myViewProviders;
    
    public UIConfLoader() {
        myUIConfs = new HashMap<Class, List<URL>>();
        myUIConfs.put(ConnectState.class, new ArrayList<URL>());
        myUIConfs.put(FileModeState.class, new ArrayList<URL>());
        myUIConfs.put(SnapshotState.class, new ArrayList<URL>());
        
        myViewProviders = new HashMap<Class, List<SemViewProvider>>();
        myViewProviders.put(ConnectState.class, new ArrayList<SemViewProvider>());
        myViewProviders.put(FileModeState.class, new ArrayList<SemViewProvider>());
        myViewProviders.put(SnapshotState.class, new ArrayList<SemViewProvider>());
    }
    
    /**
     * @param conf the path to the UI configuration file.
     */
    public void setGeneral(String conf) {
        // The same URL object goes into all three lists, so the file is loaded whichever of these
        // states is entered.
        URL url = parseURL(conf);
        myUIConfs.get(ConnectState.class).add(url);
        myUIConfs.get(FileModeState.class).add(url);
        myUIConfs.get(SnapshotState.class).add(url);
    }
    
    /**
     * @param conf the path to the UI configuration file.
     */
    public void setConnectState(String conf) {
        myUIConfs.get(ConnectState.class).add(parseURL(conf));
    }
    
    /**
     * @param conf the path to the UI configuration file.
     */
    public void setFileModeState(String conf) {
        myUIConfs.get(FileModeState.class).add(parseURL(conf));
    }
    
    /**
     * @param conf the path to the UI configuration file.
     */
    public void setSnapshotState(String conf) {
        myUIConfs.get(SnapshotState.class).add(parseURL(conf));
    }
    
    /**
     * @param clazz the view provider class.
     */
    public void setGeneralProvider(String clazz) {
        SemViewProvider provider = resolveProvider(clazz);                
        myViewProviders.get(ConnectState.class).add(provider);
        myViewProviders.get(FileModeState.class).add(provider);
        myViewProviders.get(SnapshotState.class).add(provider);
    }
    
    /**
     * @param clazz the view provider class.
     */
    public void setConnectStateProvider(String clazz) {
        myViewProviders.get(ConnectState.class).add(resolveProvider(clazz));
    }
    
    /**
     * @param clazz the view provider class.
     */
    public void setFileModeStateProvider(String clazz) {
        myViewProviders.get(FileModeState.class).add(resolveProvider(clazz));
    }
    
    /**
     * @param clazz the view provider class.
     */
    public void setSnapshotStateProvider(String clazz) {
        myViewProviders.get(SnapshotState.class).add(resolveProvider(clazz));
    }
    
    /**
     * Creates the named class by reflection through its no-argument constructor. The "not
     * assignable" exception is thrown inside the try, so the catch rewraps it like other failures
     * as "cannot be created", with the original kept as the cause.
     */
    private SemViewProvider resolveProvider(String clazz) {
        try {
            Class<?> created = Class.forName(clazz);
            if (!SemViewProvider.class.isAssignableFrom(created)) {
                throw new IllegalArgumentException(
                    "The view provider class: " + clazz + " is not assignable from SemViewProvider.");
            }
            return (SemViewProvider) created.newInstance();
        }
        catch (Exception e) {
            throw new IllegalArgumentException(
                    "The view provider cannot be created.", e);
        }
    }
    
    /**
     * Fails fast when PFileUtils.parseToURL returns null, so the lists hold no null URL.
     */
    private URL parseURL(String conf) {
        Logger.getLogger(this.getClass()).trace("Loading UI Configuration file: " + conf);
        URL url = PFileUtils.parseToURL(conf);
        if (url == null) {
            throw new IllegalArgumentException(
                    "The configuration could not be found.");
        }
        return url;
    }
    
    @Override
    public void invoke() {
        // Registering as a state holder is what makes the state manager call changeState; until
        // invoke runs, nothing registered is used.
        PStateManager pmm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        pmm.addStateHolder(this);
    }

    @Override
    public void changeState(final PStateEvent event) {
        // Looked up by the runtime class of the desired state, so a subclass of one of the three
        // states finds no list.
        final List<URL> confs = myUIConfs.get(event.getDesiredState().getClass());
        if (confs != null && !confs.isEmpty()) {
            // loading of UI configuration requires SemUI to be initialized
            PoseidonRuntime.getRuntime().getService(SemUI.class);
            // The runnable keeps its own reference to the list, so clearing the map below does not
            // empty what it iterates. A failure on one file is logged and the remaining files are
            // still loaded.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (URL conf : confs) {
                        try {
                            PoseidonRuntime.getRuntime().getService(
                                    UserInterface.class).loadUIConfiguration(conf);
                        }
                        catch (Exception e) {
                            Logger.getLogger(getClass()).error("UI Configuration loading failed:  ", e);
                        }
                    }
                }
            });
            // Empties the lists of all three states right after scheduling, whatever the state's
            // status, unlike the provider branch below.
            myUIConfs.clear();
        }
        
        PState state = event.getDesiredState();
        final List<SemViewProvider> providers = myViewProviders.get(event.getDesiredState().getClass());
        // Providers are added only when the desired state is already CURRENT; for any other status
        // the list is left for a later event.
        if (state.getStatus() == PState.Status.CURRENT && providers != null && !providers.isEmpty()) {
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    for (SemViewProvider provider : providers) {
                        try {
                            PoseidonAction action = 
                                PoseidonRuntime.getRuntime().getService(SemUI.class).addNavigationItem(provider);
                            // Only a ConfigurableViewProvider contributes rules: each name is
                            // looked up in RuleRegistry and attached to the new action, names the
                            // registry does not know are skipped, and a null list adds nothing.
                            if (provider instanceof ConfigurableViewProvider) {
                                List<String> rules = ((ConfigurableViewProvider)provider).getRuleNames();
                                if (rules != null) {
                                    for (String rulename : rules) {
                                       ActionRule rule = (ActionRule) RuleRegistry.getInstance().get(rulename); 
                                       if (rule != null) {
                                           action.addRule(rule);
                                       }
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            Logger.getLogger(getClass()).error("Navigation item adding failed: ", e);
                        }
                    }
                    // Runs on the event thread after every provider has been tried, and empties
                    // the provider lists for all states.
                    myViewProviders.clear();
                }
            });
        }
    }
    
}
