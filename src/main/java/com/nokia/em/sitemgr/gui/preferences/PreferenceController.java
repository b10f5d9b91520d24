/*
 * Connects the preferences view to the stored settings. The model reads and writes settings, and
 * setView fills a PreferenceView with the current values before the base class takes it.
 * setPreferenceValues saves new values and reacts only when the model reports a font size change.
 * The constructor registers the controller with the runtime, and the help service is looked up
 * lazily on first use.
 */
package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.laf.NetLookAndFeel;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * The controller class for Preferences view.
 *
 */
public class PreferenceController extends ControllerBase {
    /** The model of preferences. */
    private final PreferenceModel myPrefModel = new PreferenceModel();

    /** Help service. */
    public PHelp myHelpService;

    /**
     * Default constructor.
     */
    public PreferenceController() {
        PoseidonRuntime.getRuntime().addObject(this);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#setView(
     * com.nokia.em.poseidon.frameworks.mvc.View)
     */
    @Override
    public void setView(View view) {
        // Values are pushed before super.setView, so the view already shows current settings when
        // the base class holds it.
        if (view instanceof PreferenceView) {
            ((PreferenceView) view).setPreferenceValues(myPrefModel.getPreferenceValues());
        }
        super.setView(view);
    }

    /**
     * Set new preference values.
     * @param newPrefValues New preference values.
     */
    public void setPreferenceValues(PreferenceValues newPrefValues) {
        // With debug.dynamic.font.change off (default false), a font change only notifies the
        // view; with it on, the new increment is applied to the look and feel instead.
        boolean isDynamicFontChange = PSettings.getInstance().get("debug.dynamic.font.change", false);
        // The model saves all values either way and returns true only when the font size differs
        // from the stored one; for example, stored 0 and new 2 gives true.
        if (myPrefModel.setPreferenceValues(newPrefValues)) {
            if (!isDynamicFontChange) {
                ((PreferenceView) myView).notifyValuesChanged();
            } else {
                // Runs on the Swing event thread and reads the size back from the settings that
                // were just written.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        NetLookAndFeel.setFontSizeIncrement(myPrefModel.getPreferenceValues().getFontSize());
                    }
                });
            }
        }
    }

    /**
     * Show help.
     *
     * @param window parent for dialog
     * @param helpID help id
     */
    protected void showHelp(Window window, String helpID) {
        // If the lookup still yields null, the help request is dropped and the lookup is tried
        // again on the next call.
        if (myHelpService == null) {
            myHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }

        if (myHelpService != null) {
            myHelpService.showHelp(window, helpID);
        }
    }
}
