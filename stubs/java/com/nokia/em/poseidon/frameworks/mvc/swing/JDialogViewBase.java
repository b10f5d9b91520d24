/*
 * Stand-in for the host framework's dialog view: a JDialog that is an MVC view of one controller. Closing
 * the window goes through handleWindowClosing; the dialog's location and size can be kept in the user
 * settings under a key.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListeners;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.JDialog;

public class JDialogViewBase extends JDialog implements View {
    private final ViewListeners myListeners = new ViewListeners();
    private boolean myDisposed;

    public JDialogViewBase(Controller controller, Window owner) {
        super(owner, ModalityType.MODELESS);
        setController(controller);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                handleWindowClosing();
            }
        });
    }

    public Controller getController() {
        return myListeners.getController();
    }

    public void setController(Controller controller) {
        myListeners.setController(controller);
    }

    public void addGuiListener(GuiListener listener) {
        myListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener) {
        myListeners.remove(listener);
    }

    /** Hands the event to every GUI listener. */
    protected void fireGuiEvent(EventObject event) {
        myListeners.fire(event);
    }

    /** Called when the user closes the window: tells the GUI listeners, then disposes the dialog. */
    protected void handleWindowClosing() {
        fireGuiEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        boolean changed = visible != isVisible();
        if (!visible && changed) {
            storeSettings();
        }
        // for a modal dialog this returns only once the dialog is hidden again
        super.setVisible(visible);
        if (changed) {
            myListeners.visibilityChanged(visible);
        }
    }

    public boolean isShown() {
        return isShowing();
    }

    public void showRequest() {
        setVisible(true);
    }

    public void hideRequest() {
        setVisible(false);
    }

    @Override
    public void dispose() {
        if (!myDisposed && isDisplayable()) {
            storeSettings();
        }
        myDisposed = true;
        myListeners.clear();
        super.dispose();
    }

    public boolean isDisposed() {
        return myDisposed;
    }

    /** Settings key used by the no-argument settings methods: the class name. */
    protected String getSettingsKey() {
        return getClass().getName();
    }

    /** Restores the stored location and size. */
    protected void restoreSettings() {
        restoreLocationAndOriginalSize();
    }

    protected void storeSettings() {
        storeSettingsByKeySettings(getSettingsKey());
    }

    protected void restoreLocation() {
        restoreLocation(getSettingsKey());
    }

    protected void restoreLocationAndOriginalSize() {
        restoreLocationAndOriginalSize(getSettingsKey());
    }

    /** Stores the dialog's bounds under the key. */
    protected void storeSettingsByKeySettings(String key) {
        if (key == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        PSettings settings = PSettings.getInstance();
        settings.set(key + ".dialog.x", getX());
        settings.set(key + ".dialog.y", getY());
        settings.set(key + ".dialog.width", getWidth());
        settings.set(key + ".dialog.height", getHeight());
        settings.save();
    }

    /** Moves the dialog to the location stored under the key, if there is one on screen. */
    protected void restoreLocation(String key) {
        Rectangle stored = readBounds(key);
        if (stored != null) {
            setLocation(stored.x, stored.y);
        }
    }

    /** Restores the location and size stored under the key; the size never goes below the minimum size. */
    protected void restoreLocationAndOriginalSize(String key) {
        Rectangle stored = readBounds(key);
        if (stored != null) {
            int width = Math.max(stored.width, getMinimumSize().width);
            int height = Math.max(stored.height, getMinimumSize().height);
            setBounds(stored.x, stored.y, width, height);
        }
    }

    private Rectangle readBounds(String key) {
        if (key == null) {
            return null;
        }
        PSettings settings = PSettings.getInstance();
        int width = settings.get(key + ".dialog.width", -1);
        int height = settings.get(key + ".dialog.height", -1);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Rectangle bounds = new Rectangle(settings.get(key + ".dialog.x", 0), settings.get(key + ".dialog.y", 0),
                width, height);
        if (!GraphicsEnvironment.isHeadless()) {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            if (!screen.intersects(bounds)) {
                return null;
            }
        }
        return bounds;
    }
}
