/*
 * Registers a state manager and an authorization service in the runtime without launching the
 * program, and builds an element plugin for a BTS to report states from. Each test builds rule
 * objects, then reports a state or sets a user profile and reads isVisible or isEnabled straight
 * after. The services are static and shared, so the last state one test reports is still current
 * when another begins; each test reports its own states before the assertions that depend on them.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.element.ElementApplication;
import standin.element.ElementPlugin;

/** The rules' branches that decide whether the program's actions are enabled and shown. */
public class RulesTest {

    /**
     * Kept so roleRulesFollowTheUserProfile sets profiles on the same instance the runtime serves
     * to the rules.
     */
    private static AuthorizationServiceImpl theAuthorization;
    private static ElementPlugin thePlugin;

    @BeforeClass
    public static void services() {
        PoseidonRuntime.getRuntime().addService(new PStateManagerImpl(), "PStateManager", true);
        theAuthorization = new AuthorizationServiceImpl();
        PoseidonRuntime.getRuntime().addService(theAuthorization, "AuthorizationService", true);
        thePlugin = new ElementPlugin(new ElementApplication(
                new AppDescription(Collections.singletonMap("elementName", "BTS"))));
    }

    private static void report(PState state) {
        // The plugin is both the source and the element of every reported state event.
        PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class)
                .reportState(new PStateEvent(thePlugin, state, thePlugin));
    }

    /**
     * true stands for a local connection and false for a remote one, as remoteConnectionDisables
     * relies on.
     */
    private static ConnectState connect(boolean localIP) {
        ConnectState state = new ConnectState(PState.Status.CURRENT);
        state.setLocalIP(localIP);
        return state;
    }

    @Test
    public void stateRulesHideAndShowByState() {
        ActionRule hideOnFileMode = new HideOnFileModeRule();
        ActionRule hideOnSnapshot = new HideOnSnapshotRule();
        ActionRule showOnSnapshot = new ShowOnSnapshotRule();
        // Before this test reports any state, the show-on-snapshot rule hides.
        assertFalse(showOnSnapshot.isVisible());

        report(new FileModeState(PState.Status.CURRENT));
        assertFalse(hideOnFileMode.isVisible());
        DisconnectState toConnectView = new DisconnectState(PState.Status.CURRENT);
        // A disconnect aimed at the connect view counts like file mode for this rule and keeps it
        // hidden.
        toConnectView.setDesiredViewInCL("connectview");
        report(toConnectView);
        assertFalse("a disconnect to the connect view keeps it", hideOnFileMode.isVisible());

        report(new SnapshotState(PState.Status.CURRENT));
        // Snapshot mode reverses the picture: the file-mode rule shows, the hide-on-snapshot rule
        // hides and the show-on-snapshot rule shows.
        assertTrue(hideOnFileMode.isVisible());
        assertFalse(hideOnSnapshot.isVisible());
        assertTrue(showOnSnapshot.isVisible());

        // A connected state ends snapshot mode for both snapshot rules.
        report(connect(true));
        assertTrue(hideOnSnapshot.isVisible());
        assertFalse(showOnSnapshot.isVisible());
    }

    @Test
    public void remoteConnectionDisables() {
        ActionRule rule = new DisableOnRemoteConnectionRule();
        report(connect(false));
        // A remote connection (localIP false) disables; a local one enables.
        assertFalse(rule.isEnabled());
        report(connect(true));
        assertTrue(rule.isEnabled());
        report(new DisconnectState(PState.Status.CURRENT));
        // A plain disconnect from a BTS disables the rule as a remote connection does.
        assertFalse("disconnected from a BTS", rule.isEnabled());
    }

    @Test
    public void roleRulesFollowTheUserProfile() {
        ActionRule readOnly = new DisableOnReadOnlyAccountAuthenRule();
        ActionRule systemAdmin = new EnableOnSystemAdminAccountAuthenRule();
        ActionRule applicationAdmin = new DisableOnApplicationAdminAccountAuthenRule();
        ActionRule securityAdmin = new DisableOnSecurityAdminAccountAuthenRule();
        ActionRule readOnlyMode = new HideOnReadOnlyModeRule();
        // Indexes match the rows of expected; role 0 is the only profile built read-only, since
        // UserProf's first argument is i == 0.
        String[] roles = {"readOnlyUser", "sysAdmin", "appAdmin", "secAdmin", "somethingElse"};
        // Each row gives, for its role, whether the four account rules are enabled; e.g. appAdmin
        // disables only the system-admin and application-admin rules, while an unknown role
        // enables all four.
        boolean[][] expected = {
            // readOnly, systemAdmin, applicationAdmin, securityAdmin enabled
            {false, false, true, true},
            {true, true, true, true},
            {true, false, false, true},
            {true, false, true, false},
            {true, true, true, true},
        };
        for (int i = 0; i < roles.length; i++) {
            theAuthorization.setUserProfile(new UserProf(i == 0, roles[i]));
            assertEquals(roles[i], expected[i][0], readOnly.isEnabled());
            assertEquals(roles[i], expected[i][1], systemAdmin.isEnabled());
            assertEquals(roles[i], expected[i][2], applicationAdmin.isEnabled());
            assertEquals(roles[i], expected[i][3], securityAdmin.isEnabled());
            // The read-only-mode rule hides only for the read-only profile, i == 0, and shows for
            // every other role.
            assertEquals(roles[i], i != 0, readOnlyMode.isVisible());
        }
    }
}
