/* Stand-in for the host framework's registry event: an item was added to or removed from a plug-in registry. */
package com.nokia.em.poseidon.plugin.registry;

import java.util.EventObject;

public class PluginRegistryEvent extends EventObject {
    private final Object myItem;

    public PluginRegistryEvent(Object source, Object item) {
        super(source);
        myItem = item;
    }

    public Object getItem() {
        return myItem;
    }
}
