/*
 * Stand-in for the host framework's title node: a titled tree node at level 0 or 1 with an icon, a data
 * state (with text and icon shown beside the title) and an optional handler for its save and print
 * commands.
 */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.Icon;

public class PTitleNode extends PAbstractNode {
    /** The node's data is shown. */
    public static final int DATA_AVAILABLE = 0;
    /** The node's data is being collected. */
    public static final int DATA_COLLECTING = 1;
    /** The node carries a notice, given by its data text. */
    public static final int DATA_INFO = 2;
    /** The node has no data. */
    public static final int DATA_UNAVAILABLE = 3;

    private final int myLevel;
    private volatile Icon myIcon;
    private volatile int myDataState = DATA_AVAILABLE;
    private volatile String myDataText;
    private volatile Icon myDataIcon;
    private volatile PTreeViewCommandHandlerImpl myCommandHandler;

    public PTitleNode(String title, boolean selected, int level, Icon icon) {
        super(title, selected);
        myLevel = level;
        myIcon = icon;
    }

    @Override
    public int getLevel() {
        return myLevel;
    }

    public Icon getIcon() {
        return myIcon;
    }

    public void setIcon(Icon icon) {
        myIcon = icon;
        fireNodeChanged(false);
    }

    /** Sets the data state with the text and icon shown beside the title (either may be null). */
    public void setDataState(int state, String text, Icon icon) {
        myDataState = state;
        myDataText = text;
        myDataIcon = icon;
        fireNodeChanged(false);
    }

    public int getDataState() {
        return myDataState;
    }

    public String getDataText() {
        return myDataText;
    }

    public Icon getDataIcon() {
        return myDataIcon;
    }

    /** The handler for this node's save and print commands; null means the tree view's own handler. */
    public void setCommandHandler(PTreeViewCommandHandlerImpl handler) {
        myCommandHandler = handler;
    }

    public PTreeViewCommandHandlerImpl getCommandHandler() {
        return myCommandHandler;
    }
}
