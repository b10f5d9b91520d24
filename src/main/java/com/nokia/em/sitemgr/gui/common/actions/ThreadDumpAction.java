/*
 * Shows a thread dump of the running application as scrollable text inside an information dialog
 * owned by the main frame.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ThreadDumpAction extends PoseidonAction {

    public ThreadDumpAction() {

        super(ThreadDumpAction.class.getSimpleName());
    }

    public void actionExecuted(ActionEvent e) {

        // The runtime's UserInterface service supplies the owner frame, so JOptionPane positions
        // the dialog relative to the application window.
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        String threadDump = SitemgrExceptionHandler.generateThreadDump();
        JScrollPane viewArea = new JScrollPane(new JTextArea(threadDump));
        // A fixed 800 by 600 preferred size keeps a long dump from growing the dialog past that
        // size; the text scrolls instead.
        viewArea.setPreferredSize(new Dimension(800, 600));
        JOptionPane.showMessageDialog(frame, viewArea, "Thread Dump", JOptionPane.INFORMATION_MESSAGE);
    }

}
