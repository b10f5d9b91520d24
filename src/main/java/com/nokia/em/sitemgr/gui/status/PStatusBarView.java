/*
 * Status bar panel showing the program state on the left and a right-aligned area of optional
 * indicators. Indicators start hidden: a setter fills a label and makes it visible, and a clear
 * method hides it. Only rebuildModeStatesArea puts labels into the area, so it must be called
 * after such changes for them to appear. Balloons are anchored on an indicator, or on the whole
 * bar when that indicator is hidden, and appear only while the bar is showing.
 */
package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.LoginHistoryInfo;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.widgets.balloon.Balloon;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window's status bar: the state of the program, the mode-state area (Iub, BTS and TRS
 * states with their balloons), and the read-only, login-history and account-role indicators.
 */
public class PStatusBarView extends JPanelViewBase {

    private final ResourceBundle myBundle;
    private final JLabel myStateLabel = new JLabel();
    private final JPanel myModeStatesArea = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
    private final JLabel myIubLabel = new JLabel();
    private final JLabel myBtsLabel = new JLabel();
    private final JLabel myTrsLabel = new JLabel();
    private final JLabel myConnectionLabel = new JLabel();
    private final JLabel myReadOnlyLabel = new JLabel();
    private final JLabel myLoginHistoryLabel = new JLabel();
    private final JLabel myAccountRoleLabel = new JLabel();

    public PStatusBarView(PStatusController controller) {
        super(controller);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 2));
        myBundle = I18n.getI18n().getBundle(getClass());
        // A one-pixel line on the top edge only, in a darker shade of the panel's background.
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, getBackground().darker()));
        myStateLabel.setName("StatusBarState");
        add(myStateLabel);
        add(myModeStatesArea);
        // Hidden until a setter shows them; visibility is what rebuildModeStatesArea uses to
        // decide which labels to add.
        for (JLabel label : new JLabel[] {myIubLabel, myBtsLabel, myTrsLabel, myConnectionLabel,
                myReadOnlyLabel, myLoginHistoryLabel, myAccountRoleLabel}) {
            label.setVisible(false);
        }
        myReadOnlyLabel.setName("StatusBarReadOnly");
        myAccountRoleLabel.setName("StatusBarAccountRole");
        myLoginHistoryLabel.setName("StatusBarLoginHistory");
    }

    /** Shows the current state of the program, e.g. the file mode or the connection. */
    public void setState(PStateManager stateManager) {
        PState state = stateManager.getCurrentState();
        if (state == null) {
            myStateLabel.setText("");
        } else {
            // The text is looked up under the state class's simple name, for example
            // PStatusBarView.DisconnectState. When the bundle answers with the key itself, the
            // bare class name is shown.
            String key = "PStatusBarView." + state.getClass().getSimpleName();
            String text = myBundle.getString(key);
            myStateLabel.setText(key.equals(text) ? state.getClass().getSimpleName() : text);
        }
    }

    /** Lays the mode-state area out again with the indicators that are shown now. */
    public void rebuildModeStatesArea(JFrame frame) {
        // The area is rebuilt from scratch, so the array order below is the on-screen order.
        // Separators go only between visible labels: with only BTS and TRS visible, the area is
        // BTS, separator, TRS.
        myModeStatesArea.removeAll();
        boolean first = true;
        for (JLabel label : new JLabel[] {myIubLabel, myBtsLabel, myTrsLabel, myConnectionLabel,
                myReadOnlyLabel, myLoginHistoryLabel, myAccountRoleLabel}) {
            if (label.isVisible()) {
                if (!first) {
                    myModeStatesArea.add(new JSeparator(SwingConstants.VERTICAL));
                }
                myModeStatesArea.add(label);
                first = false;
            }
        }
        // revalidate and repaint lay out the new children. Validating the frame as well lets the
        // bar's changed size reach the window's layout; with a null frame only the bar is
        // revalidated.
        revalidate();
        repaint();
        if (frame != null) {
            frame.validate();
        }
    }

    public void setModeStatesIubData(Icon icon, String text) {
        show(myIubLabel, icon, text);
    }

    public void setModeStatesBTSData(Icon icon, String text) {
        show(myBtsLabel, icon, text);
    }

    public void setModeStatesTRSData(Icon icon, String text) {
        show(myTrsLabel, icon, text);
    }

    public void setModeStatesIubBalloon(String message, String title, int type, int arrowPosition) {
        balloon(myIubLabel, message, title, type, arrowPosition, 0);
    }

    /**
     * The BTS balloon always uses arrow position 1 and takes a time in milliseconds after which a
     * timer closes it. The Iub and TRS balloons take an arrow position and start no timer.
     */
    public void setModeStatesBTSBalloon(String message, String title, int type, int disappearTime) {
        balloon(myBtsLabel, message, title, type, 1, disappearTime);
    }

    public void setModeStatesTRSBalloon(String message, String title, int type, int arrowPosition) {
        balloon(myTrsLabel, message, title, type, arrowPosition, 0);
    }

    public void setConnectionStatesBluetoothBalloon(String message, String title, int type, int arrowPosition) {
        // Makes the connection label visible first, so the balloon is anchored on it rather than
        // on the whole bar.
        myConnectionLabel.setVisible(true);
        balloon(myConnectionLabel, message, title, type, arrowPosition, 0);
    }

    public void setReadOnlyStatus() {
        show(myReadOnlyLabel, null, myBundle.getString("PStatusBarView.ReadOnly"));
    }

    public void clearReadOnlyComponents() {
        myReadOnlyLabel.setVisible(false);
    }

    /** Shows the last logins of the current user, as the authorization service holds them. */
    public void setLoginHistoryStatus() {
        AuthorizationService authorization = authorization();
        LoginHistoryInfo history = authorization == null ? null : authorization.getLoginHistory();
        String text = myBundle.getString("PStatusBarView.LoginHistory");
        if (history != null) {
            // Appends the last successful login time and, in parentheses, the failed count.
            // Without a service or a history, only the caption is shown.
            text += " " + history.getLastSuccLoginTimeOnBTS() + " (" + history.getFailedCountOnBTS() + ")";
        }
        show(myLoginHistoryLabel, null, text);
    }

    public void clearLoginHistoryComponents() {
        myLoginHistoryLabel.setVisible(false);
    }

    /** Shows the account role of the user's profile. */
    public void setAccountRoleStatus() {
        AuthorizationService authorization = authorization();
        UserProf profile = authorization == null ? null : authorization.getUserProfile();
        // Without a service or profile, the label is still shown, with empty text.
        show(myAccountRoleLabel, null, profile == null ? "" : profile.getUserAccountRole().getText());
    }

    public void clearAccountRoleComponents() {
        myAccountRoleLabel.setVisible(false);
    }

    private static AuthorizationService authorization() {
        return PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
    }

    /**
     * Shared by all setters; the icon is null for the text-only indicators.
     */
    private static void show(JLabel label, Icon icon, String text) {
        label.setIcon(icon);
        label.setText(text);
        label.setVisible(true);
    }

    private void balloon(JComponent target, String message, String title, int type, int arrowPosition,
            int disappearTime) {
        // Nothing happens for a null message or while the bar is not showing; such a balloon is
        // dropped, not queued.
        if (message == null || !isShowing()) {
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(this);
        final Balloon balloon = new Balloon(target.isVisible() ? target : this, owner, message, title, type,
                arrowPosition);
        balloon.showBalloon();
        // A positive time starts a one-shot Swing timer that closes the balloon on the event
        // thread. Zero or less starts no timer.
        if (disappearTime > 0) {
            Timer timer = new Timer(disappearTime, e -> balloon.close());
            timer.setRepeats(false);
            timer.start();
        }
    }
}
