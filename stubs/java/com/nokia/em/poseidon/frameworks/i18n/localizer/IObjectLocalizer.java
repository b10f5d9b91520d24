/* Stand-in for the host framework's per-type localizer. */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

public interface IObjectLocalizer {
    void localize(Object object, Localizer localizer);
}
