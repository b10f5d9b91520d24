/* Stand-in for the host framework's registry listener. */
package com.nokia.em.poseidon.plugin.registry;

public interface PluginRegistryListener {
    void itemAdded(PluginRegistryEvent event);

    void itemRemoved(PluginRegistryEvent event);
}
