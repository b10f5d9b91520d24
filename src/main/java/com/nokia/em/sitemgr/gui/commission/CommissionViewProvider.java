/*
 * Supplies the navigation panel with the commissioning wizard's view, keeping one controller and
 * replacing it only when none exists yet or the current one reports itself destroyed. getMode
 * chooses the wizard's mode when a controller is created, so a subclass changes the wizard by
 * overriding it. The other methods give the fixed action name, owner, group and rule list that the
 * item is registered with.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * The commissioning item of the navigation panel: its view is the commissioning wizard. A new wizard
 * is created, its introduction page at its defaults, when the item is first shown and after the
 * previous one has ended.
 */
public class CommissionViewProvider implements ConfigurableViewProvider {

    private CommissionController myController;

    /**
     * @return the wizard's mode
     */
    protected CommissionMode getMode() {
        return CommissionMode.COMMISSIONING;
    }

    public JComponent getView() {
        // A live controller is reused, so a wizard in progress survives the item being shown
        // again. A new controller also resets the introduction page from PageFactory, so that page
        // does not carry input from the previous run.
        if (myController == null || myController.isDestroyed()) {
            myController = CommissionControllerFactory.createCommission(getMode());
            PageFactory.getIntroductionPage().resetToDefaults();
        }
        return (JComponent) myController.getView();
    }

    public String getActionName() {
        return SemUI.COMMISSIONING_VIEW_ID;
    }

    /** The master element's plug-in owns the item. */
    public String getOwnerName() {
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty("internalName");
    }

    public SemUI.NavigationItemGroup getGroup() {
        return SemUI.NavigationItemGroup.COMMON;
    }

    public List<String> getRuleNames() {
        // A single, immutable rule name.
        return Collections.singletonList("DisableOnReadOnlyAccountAuthenRule");
    }
}
