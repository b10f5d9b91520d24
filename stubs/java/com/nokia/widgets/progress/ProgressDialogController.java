/*
 * Stand-in for the widget library's progress dialog controller: a non-modal dialog with a message,
 * an indeterminate progress bar, a progress text and a cancel button, driven by its models.
 */
package com.nokia.widgets.progress;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

public class ProgressDialogController {
    private final ProgressDialogModel myDialogModel;
    private final ProgressBarModel myBarModel;
    private final ProgressController myController = new ProgressController();
    private final JDialog myDialog;
    private final JLabel myMessage = new JLabel();
    private final JProgressBar myBar = new JProgressBar(0, 100);
    private final JLabel myProgressText = new JLabel();
    private final JButton myActionButton = new JButton("Cancel");
    private final PropertyChangeListener myListener = this::modelChanged;
    private Timer myCloseTimer;
    private boolean myDestroyed;

    ProgressDialogController(Window owner, ProgressDialogModel dialogModel, ProgressBarModel barModel) {
        myDialogModel = dialogModel;
        myBarModel = barModel;
        myController.setModel(barModel);

        myDialog = new JDialog(owner);
        myDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        myDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                myController.cancel();
            }
        });
        myBar.setIndeterminate(true);
        myActionButton.addActionListener(e -> myController.cancel());

        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(myMessage, BorderLayout.NORTH);
        JPanel barPanel = new JPanel(new BorderLayout(0, 4));
        barPanel.add(myBar, BorderLayout.CENTER);
        barPanel.add(myProgressText, BorderLayout.SOUTH);
        content.add(barPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(myActionButton);
        content.add(buttons, BorderLayout.SOUTH);
        myDialog.setContentPane(content);
        myController.setView(content);

        dialogModel.addPropertyChangeListener(myListener);
        barModel.addPropertyChangeListener(myListener);
        myController.addPropertyChangeListener(myListener);
        refresh();
    }

    /** The dialog. */
    public JDialog getView() {
        return myDialog;
    }

    public ProgressController getProgressController() {
        return myController;
    }

    /** Starts the progress and shows the dialog (non-modal) centred on its owner. */
    public void show() {
        myController.start();
        refresh();
        myDialog.pack();
        myDialog.setSize(Math.max(360, myDialog.getWidth()), myDialog.getHeight());
        myDialog.setLocationRelativeTo(myDialog.getOwner());
        myDialog.setVisible(true);
    }

    /** Stops the progress and disposes the dialog. */
    public void destroy() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::destroy);
            return;
        }
        myDestroyed = true;
        if (myCloseTimer != null) {
            myCloseTimer.stop();
        }
        myDialogModel.removePropertyChangeListener(myListener);
        myBarModel.removePropertyChangeListener(myListener);
        myController.removePropertyChangeListener(myListener);
        myController.destroy();
        myDialog.dispose();
    }

    private void modelChanged(PropertyChangeEvent e) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> modelChanged(e));
            return;
        }
        if (myDestroyed) {
            return;
        }
        refresh();
        if (e.getSource() == myController && "started".equals(e.getPropertyName())
                && Boolean.FALSE.equals(e.getNewValue()) && myDialogModel.getAutoCloseDelay() >= 0) {
            myCloseTimer = new Timer(myDialogModel.getAutoCloseDelay(), ev -> destroy());
            myCloseTimer.setRepeats(false);
            myCloseTimer.start();
        }
    }

    private void refresh() {
        myDialog.setTitle(myDialogModel.getTitle());
        myMessage.setText(myDialogModel.getDetailMessage());
        myActionButton.setActionCommand(myDialogModel.getCurrentAction());
        myActionButton.setVisible(myBarModel.isActionButtonVisible());
        myProgressText.setText(myBarModel.getProgressText());
        myProgressText.setVisible(myBarModel.isProgressTextVisible());
        myBar.setComponentOrientation(myBarModel.getIndeterminatedAnimationDirection() < 0
                ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
        boolean running = myController.isStarted() && myBarModel.getProgressState() == 0;
        myBar.setIndeterminate(running);
        if (!running) {
            myBar.setValue(myBar.getMaximum());
        }
    }
}
