/* Stand-in for the host framework's localizer registry; "swing" gives a localizer for Swing components. */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.JComponentLocalizer;

import javax.swing.JComponent;

public final class LocalizerRegistry {
    private LocalizerRegistry() {
    }

    public static Localizer getEmptyLocalizer() {
        return new Localizer();
    }

    public static Localizer lookup(String name) {
        Localizer localizer = new Localizer();
        if ("swing".equals(name)) {
            localizer.registerObjectLocalizer(JComponent.class, new JComponentLocalizer());
        }
        return localizer;
    }
}
