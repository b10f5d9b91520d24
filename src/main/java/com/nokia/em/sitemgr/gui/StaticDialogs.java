/*
 * Builds modal Swing option-pane dialogs whose buttons are localized from this class's resource
 * bundle, with an optional help button, and shows fixed information messages on the event dispatch
 * thread. Each public factory supplies a message type to the private getDialog, which assembles
 * the pane and returns a dialog parented to the frame of the UserInterface service. The show
 * methods re-post themselves with invokeLater when called off the event dispatch thread, so
 * dialogs are only built and shown on that thread.
 */
package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.buttons.PHelpButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public final class StaticDialogs {
  
  /**
   * These values equal the matching JOptionPane message-type constants, and getDialog passes them
   * to the JOptionPane constructor unchanged.
   */
  public static final int ERROR_MESSAGE =   0;
  public static final int INFORMATION_MESSAGE =  1; 
  public static final int WARNING_MESSAGE = 2;
  public static final int QUESTION_MESSAGE = 3;
  public static final int PLAIN_MESSAGE = -1;

  private StaticDialogs() {
  }
  
  /**
   * Resolved once when the class loads and shared by every call; getDialog uses it to localize
   * buttons and the show methods use it for headers and texts.
   */
  private static ResourceBundle theRB = I18n.getI18n().getBundle(StaticDialogs.class);
  /**
   * Passing this as defaultButtonIndex skips setting an initial value; any other value must be a
   * valid index into the options array, or getDialog throws ArrayIndexOutOfBoundsException.
   */
  public static final int DEFAULT_BUTTON_NONE = -1;
  public static final String CANCEL_BUTTON = "CancelButton";
  
  public static JDialog getInformationDialog(String title, String headline, String message,
      String[] allButtons, int defaultButtonIndex, ActionListener helpActionListener) throws IllegalArgumentException {
    return getDialog(title, headline, message, INFORMATION_MESSAGE, allButtons, defaultButtonIndex, helpActionListener);
  }

  /**
   * Shows a single "CloseButton" button, made the default at index 0; title and message are
   * checked here as well as in getDialog.
   */
  public static JDialog getInformationDialog(String title, String headline, String message,
      ActionListener helpActionListener) throws IllegalArgumentException {
    if(title != null && message != null) {
      return getInformationDialog(title, headline, message, new String[] {
        "CloseButton"
      }, 0, helpActionListener);
    } else {
      throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
    }
  }

  public static JDialog getWarningDialog(String title, String headline, String message,
      String[] allButtons, int defaultButtonIndex, ActionListener helpActionListener) {
    return getDialog(title, headline, message, WARNING_MESSAGE, allButtons, defaultButtonIndex, helpActionListener);
  }

  /**
   * Called off the event dispatch thread, this schedules itself with invokeLater and returns at
   * once; on that thread the modal dialog's setVisible(true) blocks until it is closed.
   */
  public static void showSnapshotModeError(final String title) {
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          showSnapshotModeError(title);
        }
      });
    } else {
      getInformationDialog(title, theRB.getString("Snapshot_OpenError_Header"), theRB
          .getString("Snapshot_OpenError_Text"), null).setVisible(true);
    }
  }

  public static void showReadOnlyModeError(final String title){
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          showReadOnlyModeError(title);
        }
      });
    } else {
      getInformationDialog(title, theRB.getString("ReadOnly_Warning_Header"), theRB
          .getString("ReadOnly_Warning_Text"), null).setVisible(true);
    }
  }
  
  public static void showNotSupportedForRoleError(final String title){
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          showNotSupportedForRoleError(title);
        }
      });
    } else {
      getInformationDialog(title, theRB.getString("AccountRole_Operation_Not_Supported_Header"), theRB
          .getString("AccountRole_Operation_Not_Supported_Text"), null).setVisible(true);
    }
  }
  
  public static void showSnapshotDataMissing(final String title){
    if(!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          showSnapshotDataMissing(title);
        }
      });
    } else {
      getInformationDialog(title, theRB.getString("Snapshot_OpenDataMissing_Header"), theRB
          .getString("Snapshot_OpenDataMissing_Text"), null).setVisible(true);
    }
  }
  

  /**
   * The headline and message are passed as a two-element array, so the pane renders them as two
   * separate lines. The returned dialog is not yet visible; callers decide when to show it.
   */
  private static JDialog getDialog(String title, String headline, String message, int msgType, String[] allButtons,
      int defaultButtonIndex, ActionListener helpActionListener) throws IllegalArgumentException {
    if(title != null && message != null) {
      Object[] options = null;

      String[] detailedMessage = new String[] {
          headline, message
      };

      final JOptionPane optionPane = new JOptionPane(detailedMessage, msgType, JOptionPane.DEFAULT_OPTION, null);
      if(helpActionListener != null) {
        // One extra slot is reserved for the help button. For example, two button names plus a
        // help listener give three options: the buttons at 0 and 1 and help at 2.
        options = new Object[allButtons.length + 1];
      } else {
        options = new Object[allButtons.length];
      }
      int index = 0;

      for(int idx = 0; idx <= allButtons.length - 1; idx++) {
        final JButton extraButton = new JButton();
        // The name is set before localizing, so it is in place when the localizer walks this
        // button's hierarchy.
        extraButton.setName(allButtons[idx]);
        Localizer myLocalizer = LocalizerRegistry.lookup("swing"); // $NON-NLS-1$
        myLocalizer.setResourceBundle(theRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(extraButton));
        options[index++] = extraButton;

        // Setting the pane's value to the pressed button closes the dialog built by createDialog,
        // and callers can read that button back from the pane's value.
        extraButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            optionPane.setValue(extraButton);
          }
        });
      }
      
      if(helpActionListener != null) {
        PHelpButton helpButton = new PHelpButton();
        helpButton.addActionListener(helpActionListener);
        // The help button is added only with helpActionListener, which does not set the pane's
        // value, so pressing it leaves the dialog open.
        options[index] = helpButton;
      }

      optionPane.setOptions(options);

      // The index counts over the final options, so with a help listener its slot, the last index,
      // can be selected too.
      if(defaultButtonIndex != DEFAULT_BUTTON_NONE) {
        optionPane.setInitialValue(options[defaultButtonIndex]);
      }
      optionPane.selectInitialValue();

      return optionPane.createDialog(PoseidonRuntime.getRuntime().getService(
          UserInterface.class).getFrame(), title);
    } else {
      throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
    }
  }

}
