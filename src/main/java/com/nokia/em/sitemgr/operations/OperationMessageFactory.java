/*
 * Builds the confirmation and warning dialogs shown when Site Manager changes state, plus the idle
 * auto-disconnect countdown dialog. getMessage looks at the requested state and the runtime mode,
 * gathers unsaved-data details from every registered CloseDataProvider, and picks one of the
 * create methods. Those methods read localized text from a bundle that the lazily created
 * singleton loads once. Each dialog is a RespAppMessage with an OK and a Cancel RespAction;
 * running an action writes its command string into the message and fires a property change, so
 * callers learn the answer from getCommand. Unsaved data appears as a two-column table whose
 * second column wraps its text, and the idle dialog runs a daemon timer that fires OK when its
 * countdown ends.
 */
package com.nokia.em.sitemgr.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.operations.close.CloseDataProvider;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;
import com.nokia.em.sitemgr.services.cladapter.CLAdapterUtils;
import com.nokia.em.sitemgr.services.conninfo.SitemgrConnectionInfoProvider;
import com.nokia.em.sitemgr.services.conninfo.SitemgrConnectionInfoProvider.SITEMGR_RUNTIME_MODE;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.laf.borders.NetTableCellBorder;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Local message creator. This class creates warning messages related to
 * Site manager specific states (i.e. not errors from requests) and the
 * autodisconnect message.
 */
public class OperationMessageFactory {

  // Message ID used for the idle (autodisconnect) message.
  // NOTE THAT THIS PROPERTY IS SET ONLY TO idle MESSAGE.
  public static final int THE_AUTODISCONNECT_MSG_ID = 234223656;

  /**
   * Command values stored in a RespAppMessage: OkAction and CancelAction write them, and the idle
   * timer compares the current command against RESPONSE_CANCEL.
   */
  public static final String RESPONSE_OK = "ok";
  public static final String RESPONSE_CANCEL = "cancel";

  // column indexes in Exit state table
  public final int FIRST_COLUMN_INDEX = 0;
  /**
   * Used both as indexes into ExitTableModel rows and into the table's column model; column 0
   * holds the detail source and column 1 the detail text.
   */
  public final int SECOND_COLUMN_INDEX = 1;

  // timeout for ok/cancel disconnect dialog in secs
  private static final int DISCONNECT_DIALOG_TIMEOUT = 60;

  /**
   * Created by the first getInstance call and returned by every later call.
   */
  private static OperationMessageFactory myInstance;


  private ResourceBundle myResourceBundle;


  /**
   * The bundle is looked up with getClass(), the runtime class, so a subclass passes its own class
   * rather than this one.
   */
  protected OperationMessageFactory() {
    myResourceBundle = I18n.getI18n().getBundle(getClass());
  }


  public static OperationMessageFactory getInstance() {
    if (myInstance == null) {
      myInstance = new OperationMessageFactory();
    }
    return myInstance;
  }

  /**
   * Create local warning message related to specific state. If the state provided
   * by thread not handled by this factory, null is returned.
   *
   * @param desiredState
   * @return null, if the factory doesn't have a message for the thread to be displayed.
   */
  public RespAppMessage getMessage(final PState desiredState) {
    // Only DisconnectState and ExitState produce a message; any other state, including null, falls
    // through to the final null.
    if (desiredState instanceof DisconnectState) {
      // We have several scenarios to handle in disconnect state (thread).
      // If user clicks "Open scf view" or "Open open snapshot" toggle button.
      DisconnectState disconnectState = (DisconnectState) desiredState;

      // The mode is checked before the desired view, so offline and snapshot modes return null
      // even when "scfview" or "snapshotview" is requested.
      SITEMGR_RUNTIME_MODE mode =
          PoseidonRuntime.getRuntime().getService(SitemgrConnectionInfoProvider.class).getRuntimeMode();

      // Don't show question message when disconnecting in offline or snapshot mode.
      if (mode == SITEMGR_RUNTIME_MODE.OFFLINE || mode == SITEMGR_RUNTIME_MODE.SNAPSHOT) {
        return null;
      }

      // Both view requests go straight to a question dialog without checking for unsaved data.
      if ("scfview".equals(disconnectState.getDesiredViewInCL())) {
        return createCommissioningFileMsg();
      }
      else if ("snapshotview".equals(disconnectState.getDesiredViewInCL())) {
        return createOpeningSnapshotMsg();
      }
      else {
        // This part handle unsaved data check when disconnecting from network.
        List<SaveDetail> details = getSavedetails();
        // An empty list means no provider reported unsaved details, so no dialog is built.
        if (details.isEmpty()) {
          return null;
        }
        return createConfirmDisconnectMsg(details);
      }
    }
    else if (desiredState instanceof ExitState) {
      // The exit path skips the runtime-mode check; it warns in any mode whenever unsaved details
      // exist.
      List<SaveDetail> details = getSavedetails();
      if (details.isEmpty()) {
        return null;
      }
      return createExitStateMsg(details);
    }

    return null;
  }

  /**
   * Gather save details list from objects having unsaved data.
   */
  protected List<SaveDetail> getSavedetails() {
    List<SaveDetail> details = new ArrayList<SaveDetail>();
    // A provider adds details only when it reports unsaved data and a non-null detail list; a
    // provider that reports unsaved data with null details adds nothing, and if every provider
    // does that the result stays empty and no warning appears.
    for (CloseDataProvider provider : PoseidonRuntime.getRuntime().getObjects(CloseDataProvider.class)) {
      DataSaveStatus dataSaveStatus = provider.hasUnsavedData();
      if (!dataSaveStatus.isDataSaved() && dataSaveStatus.getDetails() != null) {
        details.addAll(dataSaveStatus.getDetails());
      }
    }
    return details;
  }

  /**
   * Creates Disconnect warning message to be shown to user, when
   * thread tries to disconnect from network and has unsaved data.
   */
  protected RespAppMessage createConfirmDisconnectMsg(final List<SaveDetail> saveDetails) {
    final String title = myResourceBundle.getString("State.Observe.Disconnect.Title");
    final String headLine = myResourceBundle.getString("State.Observe.Disconnect.Headline");
    final String topMessage = myResourceBundle.getString("State.Observe.Disconnect.topMessage");
    final String bottomMessage =
        myResourceBundle.getString("State.Observe.Disconnect.bottomMessage");
    final PPanel details = createExitInformationTable(topMessage, bottomMessage, saveDetails);

    final RespAppMessage resp =
        new RespAppMessage(title, headLine, details, PAppMessage.MessageLevel.WARNING);

    // In this dialog, and in the exit and idle dialogs, Cancel carries the "Default" flag, whereas
    // the two question dialogs put it on OK.
    Action[] actions = new Action[2];
    actions[0] =
        new OkAction(resp, myResourceBundle.getString("State.Observe.Disconnect.Ok"),
            myResourceBundle.getMnemonic("State.Timeout.Disconnect.Ok_Mnemonic"));
    actions[1] =
        new CancelAction(resp, myResourceBundle.getString("State.Observe.Disconnect.Cancel"),
            48);
    actions[1].putValue("Default", true);
    resp.setActions(actions);

    return resp;
  }

  /**
   * Resolves if new commissioning file is wanted to be created or not.
   */
  protected RespAppMessage createCommissioningFileMsg() {

    final String title = myResourceBundle.getString("State.Observe.CommissioningFile.Title");
    final String headLine = myResourceBundle.getString("State.Observe.CommissioningFile.Headline");
    final String message = myResourceBundle.getString("State.Observe.CommissioningFile.Message");

    final RespAppMessage resp =
        new RespAppMessage(title, headLine, message, PAppMessage.MessageLevel.QUESTION);

    Action[] actions = new Action[2];
    actions[0] =
        new OkAction(resp, myResourceBundle.getString("State.Observe.CommissioningFile.Create"),
            myResourceBundle.getMnemonic("State.Observe.CommissioningFile.Create_Mnemonic"));
    // OK is flagged as the default action here, the reverse of the disconnect and exit warnings.
    actions[0].putValue("Default", Boolean.TRUE);
    actions[1] =
        new CancelAction(resp, myResourceBundle.getString("State.Observe.CommissioningFile.Cancel"),
            myResourceBundle.getMnemonic("State.Observe.CommissioningFile.Cancel_Mnemonic"));

    resp.setActions(actions);

    return resp;
  }

  /**
   * Resolves if existing snapshot file is wanted to be opened or not.
   */
  protected RespAppMessage createOpeningSnapshotMsg() {

    final String title = myResourceBundle.getString("State.Observe.OpenSnapshot.Title");
    final String headLine = myResourceBundle.getString("State.Observe.OpenSnapshot.Headline");
    final String message = myResourceBundle.getString("State.Observe.OpenSnapshot.Message");

    final RespAppMessage resp =
        new RespAppMessage(title, headLine, message, PAppMessage.MessageLevel.QUESTION);

    Action[] actions = new Action[2];
    actions[0] =
        new OkAction(resp, myResourceBundle.getString("State.Observe.OpenSnapshot.Open"),
            myResourceBundle.getMnemonic("State.Observe.OpenSnapshot.Open_Mnemonic"));
    actions[0].putValue("Default", Boolean.TRUE);
    actions[1] =
        new CancelAction(resp, myResourceBundle.getString("State.Observe.CommissioningFile.Cancel"),
            myResourceBundle.getMnemonic("State.Observe.OpenSnapshot.Cancel_Mnemonic"));

    resp.setActions(actions);

    return resp;
  }

  /**
   * Creates State (thread) state exit warning message to be shown to user, when
   * when thread tries to exit and has unsaved data.
   */
  protected RespAppMessage createExitStateMsg(final List<SaveDetail> saveDetails) {
    final String title = myResourceBundle.getString("State.Observe.ExitState.Title");
    final String headLine = myResourceBundle.getString("State.Observe.ExitState.Headline");
    final String topMessage = myResourceBundle.getString("State.Observe.ExitState.table.topMessage");
    final String bottomMessage =
        myResourceBundle.getString("State.Observe.ExitState.table.bottomMessage");
    // Shares the table layout with the disconnect warning; only the bundle keys for the texts and
    // buttons differ.
    final PPanel details = createExitInformationTable(topMessage, bottomMessage, saveDetails);

    final RespAppMessage resp =
        new RespAppMessage(title, headLine, details, PAppMessage.MessageLevel.WARNING);

    Action[] actions = new Action[2];
    actions[0] =
        new OkAction(resp, myResourceBundle.getString("State.Observe.ExitState.Exit"),
            myResourceBundle.getMnemonic("State.Observe.ExitState.Exit_Mnemonic"));
    actions[1] =
        new CancelAction(resp, myResourceBundle.getString("State.Observe.ExitState.Cancel"),
            48);
    actions[1].putValue("Default", true);
    resp.setActions(actions);

    return resp;
  }

  /**
   * Creates the message given to Poseidon core, when automatic disconnection from network.
   */
  public PErrorInfo createAutoDisconnectMessage() {

    // Joins the header and body texts through CLAdapterUtils.formatCLMessage and wraps the result
    // in a PErrorInfo for the core.
    return new PErrorInfo("info",
            CLAdapterUtils.formatCLMessage(
                myResourceBundle.getString("State.Timeout.AutoDisconnect_CL_Header"),
                myResourceBundle.getString("State.Timeout.AutoDisconnect_CL_Text")),
            "");
  }

  /**
   * Creates a message to confirm disconnect from network. The ok action is
   * triggered automatically when the progress bar countdown runs out.
   *
   * @param timeout in ms
   */
  public RespAppMessage createIdleMsg(final long timeout) {
    // Integer division truncates to whole minutes: 300000 ms gives 5, and 90000 ms gives 1.
    long minutes = timeout / 1000 / 60;

    final JProgressBar progessBar = new JProgressBar();
    progessBar.setStringPainted(true);
    progessBar.setMinimum(0);
    // Each timer tick adds 1, so a maximum of 60 gives a countdown of about 60 one-second steps.
    progessBar.setMaximum(DISCONNECT_DIALOG_TIMEOUT);

    final String title = myResourceBundle.getString("State.Timeout.Disconnect.Title");
    final String headLine = myResourceBundle.getString("State.Timeout.Disconnect.Headline");
    final String barText = myResourceBundle.getString("State.Timeout.Disconnect.Progress");

    // The message body is an array: the formatted minute text, a line break, then the live
    // progress bar that the timer updates.
    Object content[] =
        new Object[] {
            MessageFormat.format(myResourceBundle.getString("State.Timeout.Disconnect.Message"),
                Long.valueOf(minutes)), "\n", progessBar};

    final RespAppMessage resp =
        new RespAppMessage(title, headLine, content, PAppMessage.MessageLevel.WARNING);

    // Starts as "ok" instead of the constructor's "cancel", so the timer task keeps counting until
    // a Cancel action replaces this value.
    resp.setCommand(RESPONSE_OK);

    // createIdleMsg is the only method here that sets this ID, which sets the idle dialog apart
    // from the other messages built here.
    resp.setID(THE_AUTODISCONNECT_MSG_ID);

    final Action[] actions = new Action[2];
    actions[0] =
        new OkAction(resp, myResourceBundle.getString("State.Timeout.Disconnect.Ok"),
            myResourceBundle.getMnemonic("State.Timeout.Disconnect.Ok_Mnemonic"));
    actions[1] =
        new CancelAction(resp, myResourceBundle.getString("State.Timeout.Disconnect.Cancel"),
            48);
    actions[1].putValue("Default", true);
    resp.setActions(actions);

    // A daemon timer, so its thread does not keep the JVM alive by itself.
    final Timer t = new Timer(true);
    final TimerTask task = new TimerTask() {

      @Override
      public void run() {

        // Once Cancel has written "cancel" into the message, the next tick stops both this task
        // and its timer.
        if (RESPONSE_CANCEL.equals(resp.getCommand())) {
          cancel();
          t.cancel();
          return;
        }

        // Example: after the first tick the value is 1 and the bar text is formatted with 60 - 1 =
        // 59 remaining.
        if (progessBar.getValue() < progessBar.getMaximum()) {
          progessBar.setValue(progessBar.getValue() + 1);
          progessBar.setString(MessageFormat.format(barText,
              Integer.valueOf(progessBar.getMaximum() - progessBar.getValue())));
        }
        else {
          // On the tick after the value reaches 60, the OK action runs with its own action
          // command, so the message's command becomes "ok" and listeners get the property change;
          // the task then cancels itself.
          actions[0].actionPerformed(new ActionEvent(this, hashCode(), (String) actions[0].getValue(Action.ACTION_COMMAND_KEY)));
          cancel();
        }
      }
    };
    // The first tick comes after one second and the rest follow every second, so OK fires roughly
    // 61 seconds after creation.
    t.scheduleAtFixedRate(task, 1000, 1000);

    return resp;
  }

  protected PPanel createExitInformationTable(final String topMessage, final String bottomMessage,
      final List<SaveDetail> saveDetails) {
    PPanel panel = new PPanel();
    // The 12-pixel vertical gap separates the top label, the table and the bottom label.
    BorderLayout borderLayout = new BorderLayout(0, 12);
    panel.setLayout(borderLayout);
    JLabel topLabel = new JLabel(topMessage);
    topLabel.setForeground(Color.BLACK);
    JLabel bottomLabel = new JLabel(bottomMessage);
    bottomLabel.setForeground(Color.BLACK);
    panel.add(topLabel, BorderLayout.NORTH);
    panel.add(bottomLabel, BorderLayout.SOUTH);

    JScrollPane scrollPanel = new JScrollPane();
    final ExitTableModel tableModel = new ExitTableModel(saveDetails);
    PTable detailsTable = new PTable(tableModel);
    // Keeps the column objects adjusted below from being rebuilt if the model later reports a
    // structure change.
    detailsTable.setAutoCreateColumnsFromModel(false);
    detailsTable.getTableHeader().setReorderingAllowed(false);
    TableColumn detailsColumn = detailsTable.getColumnModel().getColumn(FIRST_COLUMN_INDEX);
    TableColumn messageColumn = detailsTable.getColumnModel().getColumn(SECOND_COLUMN_INDEX);
    messageColumn.setCellRenderer(new ExitTableCellRenderer());
    // The cast holds because ExitTableModel allocates its data as String[][].
    int firstColumnWidth = countFirstColumnMaxWidth(detailsTable, (String[][]) tableModel.data);
    detailsColumn.setPreferredWidth(firstColumnWidth);
    // Setting the preferred and maximum widths to the same value fixes the first column's width,
    // so the wrapping second column gets the remaining space.
    detailsColumn.setMaxWidth(firstColumnWidth);

    // A preferred viewport height of 77 pixels sets the table's visible height inside the scroll
    // pane; the width comes from the layout.
    detailsTable.setPreferredScrollableViewportSize(new Dimension(0, 77));
    scrollPanel.getViewport().add(detailsTable);
    panel.add(scrollPanel, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Returns the pixel width of the widest first-column value, never less than the width of the
   * column1 bundle text, plus 10; example: a 60-pixel header text and sources 45 and 80 pixels
   * wide give 90.
   */
  protected int countFirstColumnMaxWidth(JTable table, String[][] tableData) {
    int min =
        table.getFontMetrics(table.getFont()).stringWidth(
            myResourceBundle.getString("State.Observe.ExitState.table.column1"));
    int max = min;
    for (int i = 0; i < tableData.length; i++) {
      String element = tableData[i][FIRST_COLUMN_INDEX];
      // Padding rows added by ExitTableModel are null and are skipped.
      if (element != null) {
        max = Math.max(max, table.getFontMetrics(table.getFont()).stringWidth(element));
      }
    }
    return max + 10;
  }


  protected class ExitTableModel extends AbstractTableModel {
    private final Object[][] data;

    public final ColumnData[] myColumns = {
        new ColumnData(myResourceBundle.getString("State.Observe.ExitState.table.column0"),
            SwingConstants.LEFT),
        new ColumnData(myResourceBundle.getString("State.Observe.ExitState.table.column1"),
            SwingConstants.LEFT),};

    public ExitTableModel(final List<SaveDetail> details) {
      // Allocates at least four rows so the table never looks empty: 2 details give 4 rows with
      // the last two left null, while 6 details give 6 rows.
      data = new String[details.size() < 4 ? 4 : details.size()][2];

      for (int i = 0; i < details.size(); i++) {
        data[i][FIRST_COLUMN_INDEX] = details.get(i).getDetailSource();
        data[i][SECOND_COLUMN_INDEX] = details.get(i).getDetailStr();
      }
    }

    @Override
    public int getColumnCount() {
      return myColumns.length;
    }

    @Override
    public int getRowCount() {
      return data.length;
    }

    @Override
    public Object getValueAt(int aRow, int aColumn) {
      // Padding rows return null, which the message-column renderer shows as empty text.
      return data[aRow][aColumn];
    }

    @Override
    public String getColumnName(int aColumn) {
      return myColumns[aColumn].myTitle;
    }
  }

  /**
   * Holds one header title, which getColumnName returns, plus an alignment value.
   */
  protected static class ColumnData {
    public String myTitle;

    public int myAligment;

    public ColumnData(String aTitle, int aAligment) {
      myTitle = aTitle;
      myAligment = aAligment;
    }
  }

  /**
   * A wrapping text area used as the renderer for the message column, so long detail text spans
   * several lines instead of being cut off.
   */
  protected static class ExitTableCellRenderer extends JTextArea implements TableCellRenderer {

    public ExitTableCellRenderer() {
      super();
      this.setLineWrap(true);
      this.setWrapStyleWord(true);
      this.setMargin(new Insets(0, 6, 0, 0));
      this.setBorder(new NetTableCellBorder());
    }

    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object aValue,
        boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
      int height_wanted = 0;

      setText((aValue == null) ? "" : aValue.toString());

      final FontMetrics metrics = getFontMetrics(getFont());

      // One text line's height plus the row margin above and below it.
      final int fontHeight = metrics.getHeight() + (2 * aTable.getRowMargin());
      final int textLength = metrics.stringWidth(getText());
      final int colWidth = aTable.getColumnModel().getColumn(vColIndex).getWidth();
      // Estimates the wrapped line count from the pixel width: text 250 pixels wide in a 100-pixel
      // column gives 250 / 100 + 1 = 3 lines, and with an 18-pixel line height the row wants 54
      // pixels.
      int rowCount = (textLength / colWidth) + 1;
      height_wanted = fontHeight * rowCount;

      // Rows only ever grow here; a shorter value never lowers a height set earlier.
      if (height_wanted > aTable.getRowHeight(rowIndex)) {
        aTable.setRowHeight(rowIndex, height_wanted);
      }
      return this;
    }
  }

  /**
   * Carries the user's answer as a command string that starts as "cancel", so a message whose
   * actions never run still reports cancel.
   */
  public static class RespAppMessage extends PAppMessage {
    private String myCommand;

    protected RespAppMessage(String aTitle, String aMessageTitle, Object aMessage,
        MessageLevel aLevel) {
      super(aTitle, aMessageTitle, aMessage, aLevel);

      myCommand = RESPONSE_CANCEL;
    }

    public String getCommand() {
      return myCommand;
    }

    public void setCommand(String aCommand) {
      myCommand = aCommand;
    }
  }

  protected class RespAction extends AbstractAction {
    private RespAppMessage myMsg;

    public RespAction(RespAppMessage msg, String description, char mnemonicKey, String aCommand) {
      myMsg = msg;
      // The mnemonic char is stored as an Integer key code, which is the form MNEMONIC_KEY holds.
      putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonicKey));
      putValue(Action.NAME, description);
      putValue(Action.ACTION_COMMAND_KEY, aCommand);
    }

    public void actionPerformed(ActionEvent aE) {
      // Copies the command from the event rather than from this action, so the result is whatever
      // command string the event carries; the idle timer passes the OK action's own command.
      myMsg.setCommand(aE.getActionCommand());
      // The property change acts as the signal to listeners that an answer was chosen.
      firePropertyChange("actionPerformed", false, true);
    }
  }

  protected class OkAction extends RespAction {
    public OkAction(RespAppMessage msg, String description, int mnemonicKey) {
      // Narrows the int mnemonic to a char and fixes the action command to RESPONSE_OK, the same
      // way CancelAction fixes RESPONSE_CANCEL.
      super(msg, description, (char) mnemonicKey, RESPONSE_OK);
    }
  }

  protected class CancelAction extends RespAction {
    public CancelAction(RespAppMessage msg, String description, int mnemonicKey) {
      super(msg, description, (char) mnemonicKey, RESPONSE_CANCEL);
    }
  }
}
