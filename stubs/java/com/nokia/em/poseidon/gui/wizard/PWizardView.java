/*
 * Stand-in for the host framework's wizard view: the list of groups and pages with a progress bar on the
 * left, the current page's view in the page area, and Back, Next, Finish, Cancel and Help buttons in a
 * button bar at the bottom.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class PWizardView extends JPanelViewBase {
    /** The area that shows the current page. Implementations must be components. */
    public interface PageArea {
        void setPage(Component view);

        void setHeader(String text);
    }

    /** The button bar: Back, Next, Finish, Cancel and Help. */
    protected JPanel myButtonBar;
    protected JButton myBackButton;
    protected JButton myNextButton;
    protected JButton myFinishButton;
    protected JButton myCancelButton;
    protected JButton myHelpButton;
    protected PageArea myPageArea;
    protected JLabel myTitleLabel;
    protected JProgressBar myProgressBar;
    protected JLabel myDescriptionLabel;
    protected JLabel myFileNamesLabel;
    protected JLabel myStepListTitleLabel;
    protected final DefaultListModel<Object> myStepListModel = new DefaultListModel<>();
    protected final JList<Object> myStepList = new JList<>(myStepListModel);
    private final String myWizardName;

    public PWizardView(PWizardController controller, String wizardName, String iconName) {
        super(controller);
        myWizardName = wizardName == null ? "" : wizardName;
        setLayout(new BorderLayout());

        myBackButton = createButton("PWizardView.Back", "< Back", e -> getWizardController().previousRequest());
        myNextButton = createButton("PWizardView.Next", "Next >", e -> getWizardController().nextRequest());
        myFinishButton = createButton("PWizardView.Finish", "Finish", e -> getWizardController().finishRequest());
        myCancelButton = createButton("PWizardView.Cancel", "Cancel", e -> getWizardController().cancelRequest());
        myHelpButton = createButton("PWizardView.Help", "Help", e -> showHelpMenu());
        myButtonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        myButtonBar.add(myBackButton);
        myButtonBar.add(myNextButton);
        myButtonBar.add(myFinishButton);
        myButtonBar.add(myCancelButton);
        myButtonBar.add(myHelpButton);

        myTitleLabel = new JLabel(myWizardName);
        myTitleLabel.setFont(myTitleLabel.getFont().deriveFont(Font.BOLD));
        if (iconName != null) {
            Icon icon = I18n.getI18n().getBundle(controller.getClass()).getImageIcon(iconName);
            myTitleLabel.setIcon(icon);
        }
        myStepList.setSelectionModel(new DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                // the list only shows where the wizard is; the user does not select in it
            }

            @Override
            public void addSelectionInterval(int index0, int index1) {
            }
        });
        myStepList.setFocusable(false);
        myStepList.setCellRenderer(new StepRenderer());
        myProgressBar = new JProgressBar();
        myProgressBar.setStringPainted(true);
        myDescriptionLabel = new JLabel();
        myFileNamesLabel = new JLabel();
        myStepListTitleLabel = new JLabel();
        myStepListTitleLabel.setVisible(false);

        JPanel side = new JPanel(new BorderLayout(0, 6));
        side.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        side.add(myTitleLabel, BorderLayout.NORTH);
        JScrollPane listScroll = new JScrollPane(myStepList);
        listScroll.setPreferredSize(new Dimension(200, 200));
        JPanel steps = new JPanel(new BorderLayout(0, 2));
        steps.add(myStepListTitleLabel, BorderLayout.NORTH);
        steps.add(listScroll, BorderLayout.CENTER);
        side.add(steps, BorderLayout.CENTER);
        JPanel sideBottom = new JPanel(new BorderLayout(0, 4));
        sideBottom.add(myProgressBar, BorderLayout.NORTH);
        sideBottom.add(myDescriptionLabel, BorderLayout.CENTER);
        sideBottom.add(myFileNamesLabel, BorderLayout.SOUTH);
        side.add(sideBottom, BorderLayout.SOUTH);
        // a fixed width: a long page description wraps instead of narrowing the page area
        side.setPreferredSize(new Dimension(220, 0));

        myPageArea = createCenterPanel();
        add(side, BorderLayout.WEST);
        add((Component) myPageArea, BorderLayout.CENTER);
        add(myButtonBar, BorderLayout.SOUTH);
    }

    private JButton createButton(String name, String text, java.awt.event.ActionListener listener) {
        JButton button = new JButton(text);
        button.setName(name);
        button.addActionListener(listener);
        return button;
    }

    private PWizardController getWizardController() {
        return (PWizardController) getController();
    }

    /** Creates the area that shows the pages. */
    protected PageArea createCenterPanel() {
        return new DefaultPageArea();
    }

    /** Text of the help menu item that asks for help on the current page. */
    protected String getContextSensitiveHelpMenuItemName() {
        return "Help on this page";
    }

    private void showHelpMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem general = new JMenuItem("Help");
        general.addActionListener(e -> getWizardController().generalHelpRequest());
        JMenuItem page = new JMenuItem(getContextSensitiveHelpMenuItemName());
        page.addActionListener(e -> getWizardController().pageSpecificHelpRequest());
        menu.add(page);
        menu.add(general);
        menu.show(myHelpButton, 0, myHelpButton.getHeight());
    }

    public JButton getBackButton() {
        return myBackButton;
    }

    public JButton getNextButton() {
        return myNextButton;
    }

    public JButton getFinishButton() {
        return myFinishButton;
    }

    public JButton getCancelButton() {
        return myCancelButton;
    }

    /** Shows the page's view in the page area and updates the step list and the buttons. */
    public void showPage(PWizardPage page, PWizardPage previousPage) {
        myPageArea.setPage(page == null ? null : page.getPageView());
        myPageArea.setHeader(page == null ? null : page.getName());
        updateProgressBar(page, previousPage);
        updateButtons();
        revalidate();
        repaint();
    }

    /** Marks the page as the current step: step list, progress bar and description. */
    protected void updateProgressBar(PWizardPage page, PWizardPage previous) {
        List<PWizardPage> enabled = new ArrayList<>();
        PWizardModeling model = getWizardModel();
        if (model != null) {
            for (PWizardGroup group : new ArrayList<>(model.getGroups())) {
                for (PWizardPage candidate : group.getPages()) {
                    if (candidate.isEnabled()) {
                        enabled.add(candidate);
                    }
                }
            }
        }
        int index = enabled.indexOf(page);
        myProgressBar.setMaximum(Math.max(1, enabled.size()));
        myProgressBar.setValue(index + 1);
        myProgressBar.setString(index < 0 ? "" : (index + 1) + " / " + enabled.size());
        String description = page == null ? null : page.getDescription();
        myDescriptionLabel.setText(description == null || description.isEmpty() ? ""
                : "<html>" + escape(description) + "</html>");
        myStepList.repaint();
    }

    /** Rebuilds the step list, the title and the file names from the model, then updates the buttons. */
    public void refresh() {
        PWizardModeling model = getWizardModel();
        myStepListModel.clear();
        if (model != null) {
            for (PWizardGroup group : new ArrayList<>(model.getGroups())) {
                myStepListModel.addElement(group);
                for (PWizardPage page : group.getPages()) {
                    myStepListModel.addElement(page);
                }
            }
            String status = model.getStatus();
            myTitleLabel.setText(myWizardName + (status == null ? "" : status));
            String stepTitle = model.getStepListTitle();
            myStepListTitleLabel.setText(stepTitle);
            myStepListTitleLabel.setVisible(stepTitle != null && !stepTitle.isEmpty());
        }
        StringBuilder names = new StringBuilder();
        if (model instanceof PWizardModel && !((PWizardModel) model).isSCFNameDisabled()) {
            for (String name : ((PWizardModel) model).getBTSSCFNames()) {
                names.append(names.length() == 0 ? "<html>" : "<br>").append(escape(name));
            }
        }
        myFileNamesLabel.setText(names.toString());
        updateProgressBar(model == null ? null : model.getCurrentPage(), null);
        updateButtons();
    }

    /** Sets the buttons' visibility and enabled state from the current page. */
    public void updateButtons() {
        PWizardModeling model = getWizardModel();
        PWizardPage page = model == null ? null : model.getCurrentPage();
        if (page == null) {
            myBackButton.setEnabled(false);
            myNextButton.setEnabled(false);
            myFinishButton.setEnabled(false);
            myCancelButton.setEnabled(true);
            return;
        }
        myBackButton.setVisible(page.isBackVisible());
        myBackButton.setEnabled(page.isBackEnabled() && model.getPreviousEnabledPage(page) != null);
        myNextButton.setVisible(page.isNextVisible());
        // A page may add the pages that follow it in its doNext; only a page that offers Finish ends the wizard.
        myNextButton.setEnabled(page.isNextEnabled()
                && (model.getNextEnabledPage(page) != null || !page.isFinishVisible()));
        myFinishButton.setVisible(page.isFinishVisible());
        myFinishButton.setEnabled(page.isFinishEnabled());
        myCancelButton.setVisible(page.isCancelVisible());
        myCancelButton.setEnabled(page.isCancelEnabled());
        myHelpButton.setEnabled(true);
    }

    private PWizardModeling getWizardModel() {
        PWizardController controller = getWizardController();
        return controller == null ? null : controller.getModel();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Renders groups in bold and pages indented; the current page is marked and disabled pages are grey. */
    private class StepRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                boolean focused) {
            PWizardModeling model = getWizardModel();
            PWizardPage current = model == null ? null : model.getCurrentPage();
            boolean isCurrent = value == current;
            String text;
            if (value instanceof PWizardGroup) {
                text = ((PWizardGroup) value).getName();
            } else {
                text = "    " + ((PWizardPage) value).getName();
            }
            JLabel label = (JLabel) super.getListCellRendererComponent(list, text, index, isCurrent, false);
            if (value instanceof PWizardGroup || isCurrent) {
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            }
            if (value instanceof PWizardPage && !((PWizardPage) value).isEnabled()) {
                label.setForeground(UIManager.getColor("Label.disabledForeground"));
            }
            return label;
        }
    }

    /** The plain page area: a header line above the page. */
    protected static class DefaultPageArea extends JPanel implements PageArea {
        private final JLabel myHeader = new JLabel();
        private final JPanel myContent = new JPanel(new BorderLayout());

        public DefaultPageArea() {
            super(new BorderLayout());
            myHeader.setFont(myHeader.getFont().deriveFont(Font.BOLD, myHeader.getFont().getSize2D() + 2f));
            myHeader.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            myHeader.setVisible(false);
            add(myHeader, BorderLayout.NORTH);
            add(myContent, BorderLayout.CENTER);
        }

        public void setPage(Component view) {
            myContent.removeAll();
            if (view != null) {
                myContent.add(view, BorderLayout.CENTER);
                view.setVisible(true);
            }
            myContent.revalidate();
            myContent.repaint();
        }

        public void setHeader(String text) {
            myHeader.setText(text);
            myHeader.setVisible(text != null && !text.isEmpty());
        }
    }
}
