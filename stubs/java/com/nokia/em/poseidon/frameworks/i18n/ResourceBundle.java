/*
 * Stand-in for the host framework's resource bundle. Texts come from a .properties file named after the
 * owner class, when one is on the class path; a missing text is its own key, a missing icon the shared
 * not-found icon, a missing mnemonic 0.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

public class ResourceBundle {
    private static final ResourceCacheManager CACHE = new ResourceCacheManager();
    private java.util.ResourceBundle myTexts;

    public ResourceBundle(String name) {
        try {
            myTexts = java.util.ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            myTexts = null;
        }
    }

    public String getString(String key) {
        if (myTexts != null && key != null && myTexts.containsKey(key)) {
            return myTexts.getString(key);
        }
        return key;
    }

    public int getMnemonic(String key) {
        String text = getString(key);
        return text == null || text.equals(key) || text.isEmpty() ? 0 : Character.toUpperCase(text.charAt(0));
    }

    public ImageIcon getImageIcon(String key) {
        String path = getString(key);
        URL url = path == null || path.equals(key) ? null : getClass().getClassLoader().getResource(path);
        return url == null ? (ImageIcon) CACHE.getNotFoundObject(ImageIcon.class) : new ImageIcon(url);
    }

    public ResourceCacheManager getResourceCacheManager() {
        return CACHE;
    }

    /** Stand-in for the bundle's cache of loaded resources; it holds the shared not-found objects. */
    public static class ResourceCacheManager {
        private final ImageIcon myNotFoundIcon = new ImageIcon();

        public Object getNotFoundObject(Class<?> type) {
            return ImageIcon.class.equals(type) ? myNotFoundIcon : null;
        }
    }
}
