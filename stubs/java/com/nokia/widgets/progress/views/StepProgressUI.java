/*
 * Stand-in for the widget library's step progress view: lists the steps of a step progress model
 * with their states, keeps an elapsed-time label, and attaches balloons to steps.
 */
package com.nokia.widgets.progress.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.AbstractProgressModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

public class StepProgressUI extends JPanel {
    private static final String[] STATUS_TEXTS = { "Waiting", "Running", "Done", "Failed", "Cancelled" };

    /** The panel of the step being built; additionalTaskInfo may add components to it. */
    protected JPanel myTaskPanel;

    private final ProgressController myController;
    private final JPanel mySteps = new JPanel();
    private final JLabel myTimeLabel = new JLabel(formatTime(0));
    private final JLabel myEstimateLabel = new JLabel();
    private final JPanel myBottom = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
    private final JButton myCancelButton = new JButton("Cancel");
    private final Map<String, JComponent> myStepRows = new HashMap<>();
    private final List<Balloon> myBalloons = new ArrayList<>();
    private final Timer myClock = new Timer(1000, e -> updateTimes());
    private final PropertyChangeListener myModelListener = e -> onEdt(this::rebuild);
    private AbstractProgressModel myModel;

    public StepProgressUI(ProgressController controller) {
        super(new BorderLayout(0, 6));
        myController = controller;
        mySteps.setLayout(new BoxLayout(mySteps, BoxLayout.Y_AXIS));
        mySteps.setOpaque(false);
        myCancelButton.addActionListener(e -> myController.cancel());
        myBottom.setOpaque(false);
        add(mySteps, BorderLayout.CENTER);
        add(myBottom, BorderLayout.SOUTH);
        controller.addPropertyChangeListener(this::controllerChanged);
        attachModel(controller.getModel());
    }

    /** The label with the elapsed time, m:ss; callers may place it elsewhere. */
    public JLabel getTimeLabel() {
        return myTimeLabel;
    }

    /** Hook called for each step while the list is built; may add components to myTaskPanel. */
    protected void additionalTaskInfo(StepProgressTask task) {
    }

    /** Shows a balloon under the step's row; type 0 information, 1 warning, 2 error. */
    public void attachBalloon(String stepId, String header, String message, int type) {
        attachBalloon(stepId, header, message, type, null);
    }

    /** As above, with the action offered as a link in the balloon. */
    public void attachBalloon(final String stepId, final String header, final String message, final int type,
            final Action action) {
        onEdt(() -> {
            JComponent anchor = myStepRows.get(stepId);
            if (anchor == null) {
                anchor = this;
            }
            Balloon balloon = new Balloon(anchor, SwingUtilities.getWindowAncestor(this), message, header, type, 0,
                    action);
            myBalloons.add(balloon);
            balloon.showBalloon();
        });
    }

    public void closeBalloons() {
        onEdt(() -> {
            for (Balloon balloon : myBalloons) {
                balloon.close();
            }
            myBalloons.clear();
        });
    }

    private void controllerChanged(PropertyChangeEvent e) {
        onEdt(() -> {
            if ("model".equals(e.getPropertyName())) {
                attachModel(myController.getModel());
            } else if ("started".equals(e.getPropertyName())) {
                if (myController.isStarted()) {
                    myClock.start();
                } else {
                    myClock.stop();
                }
                updateTimes();
            }
        });
    }

    private void attachModel(AbstractProgressModel model) {
        if (myModel != null) {
            myModel.removePropertyChangeListener(myModelListener);
        }
        myModel = model;
        if (model != null) {
            model.addPropertyChangeListener(myModelListener);
        }
        rebuild();
    }

    private void rebuild() {
        mySteps.removeAll();
        myStepRows.clear();
        myBottom.removeAll();
        if (myModel instanceof StepProgressModel) {
            StepProgressModel model = (StepProgressModel) myModel;
            for (StepProgressTask task : model.getSteps()) {
                myTaskPanel = new JPanel();
                myTaskPanel.setLayout(new BoxLayout(myTaskPanel, BoxLayout.Y_AXIS));
                myTaskPanel.setOpaque(false);
                myTaskPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                myTaskPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
                JPanel row = new JPanel(new BorderLayout(12, 0));
                row.setOpaque(false);
                row.setAlignmentX(Component.LEFT_ALIGNMENT);
                JLabel description = new JLabel(task.getDescription());
                JLabel status = new JLabel(statusText(task.getStatus()));
                if (task.getStatus() == StepProgressTask.RUNNING) {
                    description.setFont(description.getFont().deriveFont(Font.BOLD));
                }
                row.add(description, BorderLayout.CENTER);
                row.add(status, BorderLayout.EAST);
                myTaskPanel.add(row);
                additionalTaskInfo(task);
                myStepRows.put(task.getId(), row);
                mySteps.add(myTaskPanel);
            }
            myTaskPanel = null;
            if (model.isTimeFieldVisible()) {
                myBottom.add(myTimeLabel);
            }
            if (model.isEstimatedDurationVisible()) {
                myBottom.add(myEstimateLabel);
            }
        }
        if (myModel != null && myModel.isActionButtonVisible()) {
            myBottom.add(myCancelButton);
        }
        myCancelButton.setEnabled(myController.isStarted());
        updateTimes();
        revalidate();
        repaint();
    }

    /** Updates the elapsed time and the estimate (elapsed time per finished step times the steps left). */
    private void updateTimes() {
        long elapsed = myController.getElapsedTime();
        myTimeLabel.setText(formatTime(elapsed));
        myCancelButton.setEnabled(myController.isStarted());
        String estimate = "";
        if (myModel instanceof StepProgressModel && myController.isStarted()) {
            List<StepProgressTask> steps = ((StepProgressModel) myModel).getSteps();
            int finished = 0;
            for (StepProgressTask task : steps) {
                if (task.getStatus() >= StepProgressTask.SUCCEEDED) {
                    finished++;
                }
            }
            if (finished > 0 && finished < steps.size()) {
                estimate = "Estimated time left: " + formatTime(elapsed / finished * (steps.size() - finished));
            }
        }
        myEstimateLabel.setText(estimate);
    }

    private static String statusText(int status) {
        return status >= 0 && status < STATUS_TEXTS.length ? STATUS_TEXTS[status] : "";
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%d:%02d", minutes, seconds % 60);
    }

    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
