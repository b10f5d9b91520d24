/*
 * Builds a commissioning wizard page whose view is a TestView made from the session and i18n
 * service. The page title, description and help ID come from a static table that is filled once
 * when the class is initialized. Initialization finishes before any constructor runs, so the
 * constructor can read strings[0] and strings[1] safely. The finish button is never shown, and the
 * enabled flag is plain mutable state with no side effects.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.commission.CommissionSession;
import com.nokia.platypus.i18n.I18n;

/**
 * Wizard page that hosts the test view.
 */
public class TestPage extends PWizardPageController {

    /**
     * Starts true, so a new page counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private String description;

    /**
     * The poseidon argument is accepted but not used in this body.
     */
    public TestPage(CommissionSession session, I18n i18n, Poseidon poseidon) {
        // Call super constructor with page name and class name
        super(i18n.getString(strings[1]), TestPage.class.getName());

        // Let view class to take care of components for the page

        setView(new TestView(this, session, i18n));

        // Looked up once here, so getDescription keeps returning this text even if the i18n
        // service changes later.
        description = i18n.getString(strings[0]);

    }

    public String getHelpID() {
        // Returns the raw table entry itself, not an i18n lookup, unlike the title and
        // description.
        return strings[2];
    }

    /**
     * The finish button is hidden on this page.
     */
    public boolean isFinishVisible() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    private static String[] strings;

    static {
        // Each entry is built by XORing every character of a literal with a mask chosen by its
        // index modulo 5, then interning the result; for example, index 7 gives 7 % 5 = 2 and mask
        // 63. The static field is assigned only after all three entries are filled.
        String[] values = new String[] {
            /* 0 */ null,
            /* 1 */ null,
            /* 2 */ null
        };
        char[] chars;

        /* values[0] */
        chars = "".toCharArray();
        for (int i = 0, tlen = chars.length; i < tlen; ++i) {
            int c = i % 5;
            int m;
            switch (c) {
            case 0:
                m = 77;
                break;
            case 1:
                m = 33;
                break;
            case 2:
                m = 63;
                break;
            case 3:
                m = 82;
                break;
            default:
                m = 6;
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
                m = 77;
                break;
            case 1:
                m = 33;
                break;
            case 2:
                m = 63;
                break;
            case 3:
                m = 82;
                break;
            default:
                m = 6;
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
                m = 77;
                break;
            case 1:
                m = 33;
                break;
            case 2:
                m = 63;
                break;
            case 3:
                m = 82;
                break;
            default:
                m = 6;
                break;
            }
            chars[i] = (char)(chars[i] ^ m);
        }
        values[2] = new String(chars).intern();

        strings = values; values = null;
    }
}
