/* Stand-in for the widget library's navigation panel: a vertical column of mutually exclusive navigation buttons. */
package com.nokia.widgets.navigation;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class NavigationPanel extends JPanel {
    private final JPanel myButtonBox = new JPanel();
    private final List<NavigationButton> myButtons = new ArrayList<>();
    private final ButtonGroup myGroup = new ButtonGroup();
    private final JPopupMenu myPopup = new JPopupMenu();
    private boolean myTextsShown = true;

    public NavigationPanel() {
        super(new BorderLayout());
        myButtonBox.setLayout(new BoxLayout(myButtonBox, BoxLayout.Y_AXIS));
        myButtonBox.setOpaque(false);
        myButtonBox.setInheritsPopupMenu(true);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(myButtonBox, BorderLayout.NORTH);
        setComponentPopupMenu(myPopup);
    }

    /**
     * Adds a button for the action at the index (appended when the index is out of range).
     * The button's name is the action's NAME. Returns the index the button got.
     */
    public int add(Action action, int index) {
        if (index < 0 || index > myButtons.size()) {
            index = myButtons.size();
        }
        NavigationButton button = new NavigationButton(action);
        button.setName((String) action.getValue(Action.NAME));
        button.setTextVisible(myTextsShown);
        button.setInheritsPopupMenu(true);
        myButtons.add(index, button);
        myGroup.add(button);
        myButtonBox.add(button, index);
        refreshGUI();
        return index;
    }

    public NavigationButton getButton(int index) {
        return myButtons.get(index);
    }

    /** Returns the button with the given name, or null. */
    public NavigationButton getButton(String name) {
        for (NavigationButton button : myButtons) {
            if (name != null && name.equals(button.getName())) {
                return button;
            }
        }
        return null;
    }

    /** Returns the buttons in panel order (a copy). */
    public List<NavigationButton> getButtons() {
        return new ArrayList<>(myButtons);
    }

    /** Removes the button with the given name; an unknown name does nothing. */
    public void remove(String name) {
        NavigationButton button = getButton(name);
        if (button != null) {
            myButtons.remove(button);
            myGroup.remove(button);
            myButtonBox.remove(button);
            refreshGUI();
        }
    }

    /** Adds an item (or separator) to the panel's right-click menu. */
    public void addPopUpMenuItem(JComponent item) {
        myPopup.add(item);
    }

    public void showNaviButtonTexts(boolean show) {
        myTextsShown = show;
        for (NavigationButton button : myButtons) {
            button.setTextVisible(show);
        }
        refreshGUI();
    }

    public void refreshGUI() {
        revalidate();
        repaint();
    }
}
