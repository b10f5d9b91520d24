/*
 * Stand-in for the host framework's menu-bar service: menus found by name (created on first use),
 * items found by component name, tool-bar components.
 */
package com.nokia.em.poseidon.services.ui.menu;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

public class MenuBarService {
    private final PMenuBar myMenuBar = new PMenuBar();

    public PMenuBar getMenuBar() {
        return myMenuBar;
    }

    /** Adds an item to the named menu (a top-level menu or a sub-menu), at the location's index when it has one. */
    public void add(JComponent item, MenuItemLocation location) {
        JMenu menu = getMenu(location.getMenuName());
        int index = location.getIndex();
        if (index >= 0 && index <= menu.getMenuComponentCount()) {
            menu.getPopupMenu().insert(item, index);
        } else {
            menu.add(item);
        }
        if (item instanceof JMenu && item.getName() == null) {
            item.setName(((JMenu) item).getText());
        }
        myMenuBar.revalidate();
    }

    /** The menu of that name, a new top-level one when there is none. */
    public JMenu getMenu(String name) {
        JMenu menu = findMenu(myMenuBar, name);
        if (menu == null) {
            menu = new JMenu(name);
            menu.setName(name);
            myMenuBar.add(menu);
        }
        return menu;
    }

    /** Adds a component to the tool bar; a negative index counts from the end. */
    public void addComponent(JComponent component, MenuItemLocation location) {
        JToolBar toolBar = myMenuBar.getToolBar();
        int index = location.getIndex() < 0 ? toolBar.getComponentCount() + location.getIndex() + 1
                : location.getIndex();
        toolBar.add(component, Math.max(0, Math.min(index, toolBar.getComponentCount())));
        toolBar.revalidate();
    }

    public JComponent get(String name) {
        return find(myMenuBar.getSubElements(), name);
    }

    public void remove(String name) {
        JComponent item = get(name);
        if (item != null && item.getParent() != null) {
            Component parent = item.getParent();
            ((java.awt.Container) parent).remove(item);
            if (parent instanceof javax.swing.JPopupMenu) {
                Component invoker = ((javax.swing.JPopupMenu) parent).getInvoker();
                if (invoker instanceof JMenu) {
                    ((JMenu) invoker).remove(item);
                }
            }
        }
        Component tool = findTool(name);
        if (tool != null) {
            myMenuBar.getToolBar().remove(tool);
        }
        myMenuBar.revalidate();
        myMenuBar.repaint();
    }

    private Component findTool(String name) {
        for (Component component : myMenuBar.getToolBar().getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
        }
        return null;
    }

    private static JMenu findMenu(PMenuBar bar, String name) {
        JComponent found = find(bar.getSubElements(), name);
        return found instanceof JMenu ? (JMenu) found : null;
    }

    private static JComponent find(MenuElement[] elements, String name) {
        for (MenuElement element : elements) {
            Component component = element.getComponent();
            if (component instanceof JComponent && (name.equals(component.getName())
                    || component instanceof JMenu && name.equals(((JMenu) component).getText()))) {
                return (JComponent) component;
            }
            JComponent inner = find(element.getSubElements(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
