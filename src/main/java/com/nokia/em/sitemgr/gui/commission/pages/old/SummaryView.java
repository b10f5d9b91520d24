/*
 * Supplies the summary page's view: dialogs that ask to save, report a failed save and ask what to
 * do next, plus the save action and tool button variants keyed to "SummaryView" resources. save()
 * casts the controller to SummaryPage and calls its saveParamsRequested. showNewFileMessage shows
 * a modal NewFileDialog and returns the status its buttons set: USE_CURRENT or NEW_FILE from the
 * create button, depending on the selected radio button, or EXIT from the exit button through
 * handleWindowClosing. Because the dialog is modal, the status is read only after the dialog has
 * been disposed.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.buttons.PToolButton;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SummaryView extends ConclusionView
{

    public SummaryView(Controller controller)
    {
        super(controller);
        // Left-aligned flow keeps added content at the top-left at its preferred size.
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    public void showSave()
    {
        Action[] actions = new Action[2];
        // The first choice is the dialog variant of the save action; the second is the don't-save
        // label with its mnemonic from the view's bundle.
        actions[0] = createSaveAction(SaveActionType.FOR_DIALOG);
        actions[1] = PStaticDialogs.getEmptyAction(myBundle.getString("SummaryView.DontSave_Action"),
                (char) myBundle.getMnemonic("SummaryView.DontSave_Action_Mnemonic"));

        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(SummaryView.this),
                myBundle.getString("SummaryView.Save_Title"), myBundle.getString("SummaryView.Save_Headline"),
                myBundle.getString("SummaryView.Save_Message"), null, actions);
    }

    public void showSavingFailed()
    {
        // Error dialog with a single close action, parented to this view's window.
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(SummaryView.this), myBundle
                .getString("SummaryView.Save_Title"), myBundle.getString("SummaryView.SaveParams_Failed_Headline"),
                myBundle.getString("SummaryView.SaveParams_Failed_Message"), null, new Action[]
                { PStaticDialogs.getEmptyAction(myBundle.getString("SummaryView.Close_Action"), '0') });
    }

    public NEW_FILE_STATUS showNewFileMessage()
    {
        // setModal(true) in buildGui makes setVisible block until the dialog is disposed, so
        // getStatus returns the user's choice.
        NewFileDialog dialog = new NewFileDialog(getController());
        dialog.setVisible(true);
        return dialog.getStatus();
    }

    protected String getTargetText(List<CommissionableElement> targets)
    {
        String targetText = "";
        // More than one target gives the shared "all" label and exactly one gives that element's
        // name; an empty list reaches get(0) and throws IndexOutOfBoundsException.
        if (targets.size() > 1)
        {
            targetText = myBundle.getString("SummaryView.Target.All");
        }
        else
        {
            CommissionableElement target = targets.get(0);
            targetText = target.getName();
        }
        return targetText;
    }

    @Override
    public void save()
    {
        ((SummaryPage) getController()).saveParamsRequested();
    }

    @Override
    protected PToolButton createSaveToolButton()
    {
        // Icon, rollover icon and text are resource keys.
        return new SaveToolbutton("SummaryView.Save_Icon", "SummaryView.Save_RolloverIcon", "SummaryView.Save_Text");
    }

    @Override
    protected SaveAction createSaveAction(SaveActionType type)
    {
        return new SaveAction(type, "SummaryView.Save_Text", "SummaryView.Save_Action", "SummaryView.Save_Action_Mnemonic");
    }

    /**
     * Modal dialog that records one NEW_FILE_STATUS and closes itself when either button is
     * pressed.
     */
    protected class NewFileDialog extends JDialogViewBase
    {
        /**
         * Null until the create button or handleWindowClosing sets it.
         */
        private NEW_FILE_STATUS myStatus;

        public NewFileDialog(Controller controller)
        {
            // The window ancestor is cast to JFrame, so an ancestor that is another kind of Window
            // makes this constructor throw.
            super(controller, (JFrame) SwingUtilities.getWindowAncestor(SummaryView.this));
            buildGui();
        }

        public NEW_FILE_STATUS getStatus()
        {
            return myStatus;
        }

        private void buildGui()
        {
            setTitle(myBundle.getString("SummaryView.CreateNewFile.Title"));

            PPanel content = new PPanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            setContentPane(content);

            PPanel dialogPanel = new PPanel();
            dialogPanel.setLayout(new GridBagLayout());
            GridBagConstraints constr = new GridBagConstraints();
            content.add(dialogPanel);

            constr.gridx = 0;
            constr.gridy = 0;
            constr.anchor = GridBagConstraints.FIRST_LINE_START;
            constr.insets = new Insets(12, 12, 0, 12);
            // The icon spans all remaining rows of column 0, so header, message, radio buttons and
            // question stack beside it in column 1.
            constr.gridheight = GridBagConstraints.REMAINDER;
            dialogPanel.add(new PLabel(myBundle.getImageIcon("Question_Icon")), constr);

            constr.gridx++;
            // Height goes back to one cell for each following row.
            constr.gridheight = 1;
            constr.insets = new Insets(12, 0, 0, 12);
            PLabel headerLbl = new PLabel(myBundle.getString("SummaryView.CreateNewFile.Header"));
            headerLbl.setFont(UIManager.getFont("OptionPane.titleFont"));
            dialogPanel.add(headerLbl, constr);

            constr.gridy++;
            constr.insets = new Insets(12, 0, 0, 12);
            PLabel messageLabel = new PLabel(myBundle.getString("SummaryView.CreateNewFile.Message"));
            dialogPanel.add(messageLabel, constr);

            constr.gridy++;
            constr.insets = new Insets(3, 12, 0, 12);
            ButtonGroup group = new ButtonGroup();
            final JRadioButton currentButton = new JRadioButton();
            currentButton.setName("SummaryView.CreateNewFile_Current");
            // Current data is preselected, so pressing create without changes yields USE_CURRENT.
            currentButton.setSelected(true);
            currentButton.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // Releasing Enter while this radio button has focus selects it.
                    if (e.getKeyChar() == '\n')
                        ((JRadioButton) e.getSource()).setSelected(true);
                }
            });
            group.add(currentButton);
            dialogPanel.add(currentButton, constr);

            constr.gridy++;
            JRadioButton newButton = new JRadioButton();
            // A radio button at least 20 pixels tall gets a -2 top inset that pulls it closer to
            // the one above; a preferred height of 22 gives dh = -2, 18 gives 0.
            int dh = newButton.getPreferredSize().height >= 20 ? -2 : 0;
            constr.insets = new Insets(dh, 12, 0, 12);
            newButton.setName("SummaryView.CreateNewFile_New");
            newButton.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    if (e.getKeyChar() == '\n')
                        ((JRadioButton) e.getSource()).setSelected(true);
                }
            });
            group.add(newButton);
            dialogPanel.add(newButton, constr);

            constr.gridy++;
            constr.insets = new Insets(9, 0, 18, 12);
            PLabel questionLbl = new PLabel(myBundle.getString("SummaryView.CreateNewFile.Question"));
            dialogPanel.add(questionLbl, constr);

            JButton createButton = new JButton();
            createButton.setName("SummaryView.CreateNewFile_Create");
            createButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Selection decides the status, then dispose ends the modal wait in
                    // showNewFileMessage.
                    if (currentButton.isSelected())
                    {
                        myStatus = NEW_FILE_STATUS.USE_CURRENT;
                    }
                    else
                    {
                        myStatus = NEW_FILE_STATUS.NEW_FILE;
                    }
                    NewFileDialog.this.dispose();
                }
            });
            JButton exitButton = new JButton();
            exitButton.setName("SummaryView.CreateNewFile_Exit");
            exitButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The exit button shares handleWindowClosing, so both set EXIT and dispose the
                    // dialog.
                    handleWindowClosing();
                }
            });
            AbstractButton[] buttons = new AbstractButton[2];
            buttons[0] = createButton;
            buttons[1] = exitButton;
            content.add(new PTaskViewButtonBar(buttons));

            // Localization runs before pack so the dialog is sized for the localized texts;
            // modality is set before the dialog is shown.
            LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(NewFileDialog.this));
            setModal(true);
            pack();
            setResizable(false);
            // Focus is requested for the create button so keyboard input starts there.
            createButton.requestFocus();
        }

        protected void handleWindowClosing()
        {
            myStatus = NEW_FILE_STATUS.EXIT;
            this.dispose();
        }

    }

    /**
     * The three outcomes that SummaryPage.doFinish branches on.
     */
    public enum NEW_FILE_STATUS
    {
        NEW_FILE, USE_CURRENT, EXIT
    }
}
