/*
 * Stand-in for the host framework's tree-view controller: owns a tree-view model and its dialog or panel
 * view, carries out save, print and help for the whole tree, and tells close listeners when the view is
 * closed.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PTreeViewController extends ControllerBase {
    private final String mySiteName;
    private final List<PTreeViewCloseListener> myCloseListeners = new CopyOnWriteArrayList<>();
    private PTreeViewCommandHandlerImpl myHandler = new PTreeViewCommandHandlerImpl();
    private Dimension myDialogSize;
    private String myTitle = "";
    private String myHelpId;
    private String myTooltipData;
    private boolean myClosed;

    public PTreeViewController(PTreeViewModel model, String siteName) {
        myModel = model;
        mySiteName = siteName;
    }

    @Override
    public PTreeViewModel getModel() {
        return (PTreeViewModel) myModel;
    }

    public String getSiteName() {
        return mySiteName;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title == null ? "" : title;
        if (myView instanceof PTreeViewDialogView) {
            ((PTreeViewDialogView) myView).setTitle(myTitle);
        }
    }

    /** Size of the dialog view. */
    public void setTreeViewDialogSize(Dimension size) {
        myDialogSize = size;
        if (myView instanceof PTreeViewDialogView && size != null) {
            ((PTreeViewDialogView) myView).setSize(size);
        }
    }

    /** Shows a help button that opens the help topic with this id. */
    public void setHelpButtonAction(String helpId) {
        myHelpId = helpId;
        if (myView instanceof PTreeViewDialogView) {
            ((PTreeViewDialogView) myView).setHelpVisible(helpId != null);
        }
    }

    public String getHelpId() {
        return myHelpId;
    }

    /** Tool tip of the help button. */
    public void setContextSpecificTooltipData(String tooltipData) {
        myTooltipData = tooltipData;
        if (myView instanceof PTreeViewDialogView) {
            ((PTreeViewDialogView) myView).setContextSpecificTooltipData(tooltipData);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view instanceof PTreeViewDialogView) {
            PTreeViewDialogView dialog = (PTreeViewDialogView) view;
            if (!myTitle.isEmpty()) {
                dialog.setTitle(myTitle);
            } else {
                myTitle = dialog.getTitle() == null ? "" : dialog.getTitle();
            }
            if (myDialogSize != null) {
                dialog.setSize(myDialogSize);
            }
            dialog.setHelpVisible(myHelpId != null);
            if (myTooltipData != null) {
                dialog.setContextSpecificTooltipData(myTooltipData);
            }
        }
    }

    public void addTreeViewClosingListener(PTreeViewCloseListener listener) {
        if (listener != null && !myCloseListeners.contains(listener)) {
            myCloseListeners.add(listener);
        }
    }

    public void removeTreeViewClosingListener(PTreeViewCloseListener listener) {
        myCloseListeners.remove(listener);
    }

    /** The handler of the whole tree's save and print commands (and of nodes without their own). */
    public void setTreeViewHandler(PTreeViewCommandHandlerImpl handler) {
        myHandler = handler == null ? new PTreeViewCommandHandlerImpl() : handler;
    }

    public PTreeViewCommandHandlerImpl getTreeViewHandler() {
        return myHandler;
    }

    /** A node titled "DUMMY_ROOT" that groups the top-level nodes without becoming their parent. */
    public PAbstractNode createRootNode() {
        PTitleNode root = new PTitleNode(PTreeViewFileWriter.DUMMY_ROOT, true, 0, null);
        PAbstractNode[] nodes = getModel() == null ? new PAbstractNode[0] : getModel().getMainLevelNodes();
        root.showChildren(nodes == null ? new PAbstractNode[0] : nodes);
        return root;
    }

    /** Saves the whole tree with the handler. */
    public void saveRequest(Component parent) {
        myHandler.handleSaveAction(PTreeViewFileWriterFactory.getCurrentWriter(0), parent, createRootNode(), myTitle,
                mySiteName);
    }

    /** Prints the whole tree with the handler. */
    public void printRequest() {
        myHandler.handlePrintAction(new PTreeViewPrinter(), createRootNode(), myTitle);
    }

    /** Opens the help topic through the help service, when there is one. */
    public void helpRequest(Component parent) {
        if (myHelpId == null) {
            return;
        }
        try {
            Class<?> helpType = Class.forName("com.nokia.em.poseidon.services.help.PHelp");
            Object help = PoseidonRuntime.getRuntime().getService(helpType);
            if (help != null) {
                Window window = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
                helpType.getMethod("showHelp", Window.class, String.class).invoke(help, window, myHelpId);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.getLogger(getClass()).warn("Help " + myHelpId + " cannot be shown", e);
        }
    }

    /** Shows the view; a dialog without a set size is packed and centred over its owner first. */
    @Override
    public void setVisible(boolean visible) {
        if (visible && myView instanceof PTreeViewDialogView) {
            PTreeViewDialogView dialog = (PTreeViewDialogView) myView;
            if (!dialog.isShowing()) {
                if (myDialogSize == null) {
                    dialog.pack();
                }
                dialog.setLocationRelativeTo(dialog.getOwner());
            }
        }
        super.setVisible(visible);
    }

    /** Closes the view: tells the close listeners and destroys the controller. */
    public void closeRequest() {
        if (myClosed) {
            return;
        }
        myClosed = true;
        for (PTreeViewCloseListener listener : myCloseListeners) {
            listener.treeViewClosed();
        }
        destroy();
    }

    @Override
    public void guiEventOccurred(EventObject event) {
        if (event instanceof WindowEvent && ((WindowEvent) event).getID() == WindowEvent.WINDOW_CLOSING
                && event.getSource() == myView) {
            closeRequest();
        }
    }
}
