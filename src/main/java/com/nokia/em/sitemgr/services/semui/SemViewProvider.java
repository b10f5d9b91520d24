package com.nokia.em.sitemgr.services.semui;

import com.nokia.widgets.navigation.ViewProvider;

/**
 * A {@link ViewProvider} extended to be used by Sitemgr views. The most importantly, this interface base on the
 * knowledge of the SEMUI service, which is local to Sitemgr.
 */
public interface SemViewProvider extends ViewProvider {
    /**
     * Get the action name that is designated to the implementation of this view provider.
     * 
     * @return The action name, a {@link String}, never null.
     */
    String getActionName();

    /**
     * Get the owner name that is the name of the plugin that owns the implementation of this view provider. Can be
     * obtained with the "internalName" property of the plugin's application description.
     * 
     * @return The owner name, never null.
     */
    String getOwnerName();

    /**
     * Most of the implementations can reside in the plethora of values offered by {@link SemUI.NavigationItemGroup}.
     * In fact, the enum is actually being used to resolve the index at which the navigation button is added to the
     * navigation bar.
     * 
     * @return See method description, never null.
     */
    SemUI.NavigationItemGroup getGroup();
}
