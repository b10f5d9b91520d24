/* Stand-in for the host framework's menu location: a menu by name and an index in it, or a tool-bar index. */
package com.nokia.em.poseidon.services.ui.menu;

public class MenuItemLocation {
    private final String myMenuName;
    private final int myIndex;

    public MenuItemLocation(String menuName) {
        this(menuName, -1);
    }

    public MenuItemLocation(String menuName, int index) {
        myMenuName = menuName;
        myIndex = index;
    }

    /** A place in the tool bar; a negative index counts from its end. */
    public MenuItemLocation(int toolBarIndex) {
        this(null, toolBarIndex);
    }

    public String getMenuName() {
        return myMenuName;
    }

    public int getIndex() {
        return myIndex;
    }
}
