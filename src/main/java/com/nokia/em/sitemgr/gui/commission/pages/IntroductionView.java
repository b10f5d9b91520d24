/*
 * Builds the introduction panel of a commissioning wizard, where the user picks the commissionable
 * elements to work on, a commission type and, for the template and planned types, the template
 * files to apply. Target checkboxes are rebuilt from the element list, with an optional site
 * checkbox that mirrors and drives the element checkboxes, and the type radio buttons set
 * myCommissionType. Template files come from the combo box or a file chooser and are validated
 * through the IntroductionPage controller, with this view passed as the validation listener;
 * usable entries collect in mySelectedTemplateInfo. Nearly every change ends in doStatusCheck,
 * which sets the reconfiguration button, the template controls, the backup button and the
 * controller's Next button from the current selection. Status messages and balloons are shown
 * through CommissionMessageFactory on the event dispatch thread, and are held back while the view
 * is not showing.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;
import com.nokia.em.sitemgr.services.commission.TemplateValidationListener;
import com.nokia.em.sitemgr.services.commission.BalloonMessage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementComparator;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.DialogMessage;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfExpectancy;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.commission.StatusDescription;
import com.nokia.em.sitemgr.services.commission.StatusMessage;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.util.PopupManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Class for introduction view
 *
 */
public class IntroductionView extends JPanelViewBase
    implements IntroductionSelector, TemplateValidationListener{

  /**
   * Name given to the action of the site checkbox, which stands for all targets together;
   * updateSelection, configureButton and getTargets tell the site button apart from element
   * buttons by comparing with this name.
   */
  private static final String SITE_TARGET = "SITE";
  private PMultiLineLabel myTypeDescLabel;
  private ButtonGroup myTypeGroup;
  /**
   * Target checkboxes in display order: the site checkbox first when there is more than one
   * target, then one per element. createTargetGroup replaces the whole list.
   */
  private List<JToggleButton> myTargetButtons;
  private JButton myBackupButton;
  private PComboBox myFileBox;
  private PLabel myFileLabel;
  /**
   * Model behind myFileBox: index 0 holds the browse icon, followed by the controller's templates;
   * refreshTemplateModel rebuilds it.
   */
  private DefaultComboBoxModel myTemplateModel;
  /**
   * Kept apart from the other type buttons because doStatusCheck enables it only when every
   * selected target is already commissioned.
   */
  private JRadioButton myReconfigurationButton;
  private JLabel myTargetTitle;
  private JPanel myTargetPanel;
  /**
   * Holds one row per selected template entry; displaySeletedTemplates rebuilds it.
   */
  private PPanel mySelectedFilesPanel;
  /**
   * Shared with the popup listener in createTemplateControls: true from the cancel fired to
   * refresh the model until the reopened popup becomes visible.
   */
  private boolean delayedPopupOpen = false;

  /**
   * Target action handling state changes of the target buttons
   */
  protected class TargetAction extends AbstractAction{

    /**
     * SITE_TARGET for the combined action, otherwise the element's name; it is the key for keeping
     * selections across rebuilds and for removing template entries.
     */
    private final String myTargetName;
    /**
     * One element for a single-target action, every displayed element for the site action.
     */
    private final List<CommissionableElement> myTargets;

    /**
     * Constructor that initializes the name and targets of this action.
     * The action itself is a collection of targets instead of a link to a single target.
     * All action properties that use text are then also based on texts from this collection.
     *
     * @param targets the collection of targets in this action
     */
    public TargetAction(List<CommissionableElement> targets) {
      super();
      // The label sums up all targets, for example as partially commissioned when only some are
      // not commissioned.
      putValue(NAME, getTargetText(targets));
      myTargetName = SITE_TARGET;
      myTargets = targets;
      // Enablement is computed once, at construction; a changed status shows only after the
      // buttons are rebuilt by createTargetGroup.
      updateStatus();
    }

    /**
     * Constructor that initializes this action from a target.
     * The action holds a link to this target and can query any information from it.
     *
     * @param target a target that this action is linked to
     */
    public TargetAction(CommissionableElement target) {
      super();
      putValue(NAME, getTargetText(target));
      myTargetName = target.getName();
      // A one-element list, so getTargets can treat single and site actions alike.
      myTargets = new ArrayList<CommissionableElement>(1);
      myTargets.add(target);
      updateStatus();
    }

    /**
     * Returns all targets that are connected to this action
     * @return a list of CommissionableElements connected to this action
     */
    public List<CommissionableElement> getTargets() {
      return myTargets;
    }

    /**
     * Return the name of the target that are connect to this action, SITE_TARGET if it is more than one.
     * @return a target name in this action or SITE_TARGET
     */
    public String getTargetName() {
      return myTargetName;
    }

    /**
     * Updates the enabled state of the action to correspond
     * to the contents of {@link TargetAction#myTargets}
     */
    private void updateStatus() {
      // Enabled only if all four conditions hold: no element is unavailable, no object model
      // mismatches, none is initializing or has radio modules initialising, and CommissionUtils
      // reports all enabled. For the site action, one such element disables the whole site
      // checkbox.
      if (areTargetsAvailable(myTargets) && !isNeedDisableBTSCommission(myTargets)
          && CommissionUtils.getElementsByStatus(myTargets,
              CommissionableElementStatus.InitStatus.INITIALIZING,
              CommissionableElementStatus.AdditionalInfo.RADIO_MODULES_INITIALISING).size() == 0
              && CommissionUtils.areAllEnabled(myTargets)) {
        setEnabled(true);
      }
      else {
        setEnabled(false);
      }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      // The checkbox has already toggled its own selection when the action runs; updateSelection
      // then brings the site and element boxes into line.
      updateSelection(myTargetName);
    }
  }

  /**
   * Type action handing state changes of the type selector
   *
   */
  protected class TypeAction extends AbstractAction{

    private final CommissionType myType;

    /**
     * Constructor that initializes the name of the action.
     *
     * @param description a description of the type selected be the button
     * @param type the commission type of the action.
     */
    public TypeAction(String description, CommissionType type) {
      super();
      myType = type;
      // Stored under the LongDescription key rather than NAME, so it is not the button text;
      // actionPerformed copies it into myTypeDescLabel.
      putValue("LongDescription", description);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Writes the outer view's type field, which doStatusCheck and the validity methods read.
      myCommissionType = myType;
      if (myTypeDescLabel != null) {
        myTypeDescLabel.setText(getValue("LongDescription").toString());
        // Scrolls the description back to its beginning.
        myTypeDescLabel.setCaretPosition(0);
      }

      // Revalidate the selected templates when switching to a template based type.
      if (!mySelectedTemplateInfo.getEntries().isEmpty()
          && !(CommissionType.MANUAL.equals(myType)
          || CommissionType.RECONFIGURATION.equals(myType))) {
        // Entries are revalidated against the new type and cleared, and only those that
        // handleValidationResult still finds usable are added back. If the controller reports the
        // processing interrupted, the selection stays empty.
        ScfInformation info = ((IntroductionPage)getController())
            .revalidate(mySelectedTemplateInfo, IntroductionView.this);
        mySelectedTemplateInfo.clearEntries();
        if (!info.isProcessingInterrupted()){
          handleValidationResult(info);
        }
      }
      doStatusCheck();
    }
  }

  /**
   * Button order matters: resetButtonGroup clicks the first enabled button, so Template becomes
   * the default type. Only the reconfiguration button is kept in a field, because doStatusCheck
   * toggles it.
   */
  protected ButtonGroup createTypeGroup() {
    ButtonGroup group = new ButtonGroup();
    JRadioButton button = new JRadioButton(
        new TypeAction(
            myBundle.getString("IntroductionView.Type.Template.Desc"),
            CommissionType.TEMPLATE));
    button.setName("IntroductionView.Type.Template");
    group.add(button);

    button = new JRadioButton(
        new TypeAction(myBundle.getString("IntroductionView.Type.Planned.Desc"),
            CommissionType.PLANNED));
    button.setName("IntroductionView.Type.Planned");
    group.add(button);

    button = new JRadioButton(
        new TypeAction(myBundle.getString("IntroductionView.Type.Manual.Desc"),
            CommissionType.MANUAL));
    button.setName("IntroductionView.Type.Manual");
    group.add(button);

    myReconfigurationButton = new JRadioButton(new TypeAction(
        myBundle.getString("IntroductionView.Type.Reconfiguration.Desc"),
        CommissionType.RECONFIGURATION));
    myReconfigurationButton.setName("IntroductionView.Type.Reconfiguration");
    group.add(myReconfigurationButton);
    return group;
  }

  /**
   * Rebuilds the target checkboxes while keeping earlier choices. Names of the selected old
   * buttons are gathered first, then each new button whose name matches, or whose element must be
   * commissioned, starts selected. For example, if the old site box was checked, the new site box
   * for three elements is checked again if enabled.
   */
  protected List<JToggleButton> createTargetGroup(List<CommissionableElement> targets) {

    List<String> selectedTargetNames = new ArrayList<String>();
    if (myTargetButtons != null) {
      for (JToggleButton button : myTargetButtons) {
        if (button.isSelected()) {
          selectedTargetNames.add(((TargetAction)button.getAction()).getTargetName());
        }
      }
    }
    // The old buttons are dropped here; the caller adds the new ones to the panel with
    // initButtonGroup.
    myTargetPanel.removeAll();

    List<JToggleButton> group = new ArrayList<JToggleButton>();
    // With a single target there is no site checkbox, so that element's button is the only one.
    if (targets.size() > 1) {
      JCheckBox siteTarget = new JCheckBox();
      siteTarget.setAction(new TargetAction(targets));
      group.add(siteTarget);
      if (selectedTargetNames.contains(SITE_TARGET)) {
        // Only an enabled button keeps its earlier selection
        if (siteTarget.isEnabled()) {
          siteTarget.setSelected(true);
        }
      }
    }
    for (CommissionableElement target : targets) {
      JCheckBox targetButton = new JCheckBox();
      targetButton.setAction(new TargetAction(target));
      group.add(targetButton);
      // Mandatory elements are preselected even when the user had not chosen them before.
      if (selectedTargetNames.contains(target.getName())
          || isMandatoryToCommission(Collections.singletonList(target))) {
        // Only an enabled button keeps its earlier selection
        if (targetButton.isEnabled()) {
          targetButton.setSelected(true);
        }
      }
    }
    // The status check reads the selection from myTargetButtons, so it must hold the new buttons.
    myTargetButtons = group;
    doStatusCheck();
    return group;
  }

  /**
   * Gets the text to be used for the target checkbox in the panel.
   * @param target a commissionable element
   * @return the name of the element, followed by its statuses if it has any
   */
  protected String getTargetText(CommissionableElement target) {
    String statuses = "";
    String targetText = "";

    // Statuses are joined with ", " in a fixed order: not commissioned, initializing, then each
    // status description's short text. Example: an element that is not commissioned and
    // initializing, with one description D, gets "<not commissioned>, <initializing>, D", passed
    // as argument 1 to the Target.Text pattern with the name as argument 0.
    if (CommissionUtils.hasStatus(target.getStatus(),
        CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED)) {
      statuses = myBundle.getString("IntroductionView.Target.Status_NOT_COMMISSIONED");
    }
    if (CommissionUtils.hasStatus(target.getStatus(),
        CommissionableElementStatus.InitStatus.INITIALIZING,
        CommissionableElementStatus.AdditionalInfo.RADIO_MODULES_INITIALISING)) {
      if (statuses.length() > 0) {
        statuses = statuses
            + ", "
            + myBundle.getString("IntroductionView.Target.Status_INITIALIZING");
      }
      else {
        statuses = myBundle
            .getString("IntroductionView.Target.Status_INITIALIZING");
      }
    }

    CommissionableElementStatus targetStatus = target.getStatus();
    // False when getStatus returns null, so an element without a status gets only the parts built
    // above.
    if (targetStatus instanceof CommissionableElementStatus) {

      List <StatusDescription> descriptions = targetStatus.getStatusDescriptions();
      if (descriptions != null) {
        for (StatusDescription desc : descriptions) {
          if (statuses.length() > 0) {
            statuses += ", " + desc.getShortDescription();
          }
          else {
            statuses = desc.getShortDescription();
          }
        }
      }

    }

    // With no status parts the label is the bare element name.
    if (statuses.length() > 0) {
      Object[] data = {
          target.getName(),
          statuses
      };
      targetText = MessageFormat.format(
          myBundle.getString("IntroductionView.Target.Text"), data);
    }
    else {
      targetText = target.getName();
    }

    return targetText;
  }

  /**
   * Label for the site checkbox: the All text plus a combined status in parentheses. With 3
   * targets, 1 not commissioned gives partially commissioned, all 3 give not commissioned and none
   * adds nothing; initializing is appended if any target initializes.
   */
  protected String getTargetText(List<CommissionableElement> targets) {
    List<CommissionableElement> notCommissionedTargets = CommissionUtils.getElementsByStatus(targets, CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED);
    List<CommissionableElement> initTargets = CommissionUtils.getElementsByStatus(targets, CommissionableElementStatus.InitStatus.INITIALIZING, CommissionableElementStatus.AdditionalInfo.RADIO_MODULES_INITIALISING);
    String statuses = "";
    if (notCommissionedTargets.size() > 0 && notCommissionedTargets.size() != targets.size()) {
      statuses = myBundle.getString("IntroductionView.Target.Status_PARTIALLY_COMMISSIONED");
    }
    else if (notCommissionedTargets.size() > 0) {
      statuses = myBundle.getString("IntroductionView.Target.Status_NOT_COMMISSIONED");
    }

    if (initTargets.size() > 0) {
      if (statuses.length() > 0) {
        statuses = statuses + ", " + myBundle.getString("IntroductionView.Target.Status_INITIALIZING");
      }
      else {
        statuses = myBundle.getString("IntroductionView.Target.Status_INITIALIZING");
      }
    }

    // Short descriptions are gathered across all targets without duplicates, in first-seen order,
    // so a description shared by two elements appears once.
    List<String> acceptedDescs = new ArrayList<String>();
    for (CommissionableElement target : targets) {

      CommissionableElementStatus targetStatus = target.getStatus();
      if (targetStatus instanceof CommissionableElementStatus) {

        List <StatusDescription> descriptions = targetStatus.getStatusDescriptions();
        if (descriptions != null) {
          for (StatusDescription desc : descriptions) {
            String shortDesc = desc.getShortDescription();
            if (!acceptedDescs.contains(shortDesc)) {
              acceptedDescs.add(shortDesc);
            }
          }
        }

      }
    }

    for (String desc : acceptedDescs) {

      if (statuses.length() > 0) {
        statuses += ", " + desc;
      }
      else {
        statuses = desc;
      }
    }

    String targetText = "";
    if (statuses.length() == 0) {
      targetText = myBundle.getString("IntroductionView.Target.All");
    }
    else {
      targetText = myBundle.getString("IntroductionView.Target.All") + " (" + statuses + ")";
    }
    return targetText;
  }

  /**
   * Initializes the views with the provided content.
   *
   * @param page the controller for this view
   */

  public IntroductionView(IntroductionPage page) {
    // The bundle must be set before buildUI, because nearly every component built there reads its
    // texts from it.
    super(page);
    myBundle = I18n.getI18n().getBundle(getClass());
    myMode = CommissionMode.COMMISSIONING;
    // Must exist before buildUI, since displaySeletedTemplates and TypeAction read it.
    mySelectedTemplateInfo = new ScfInformation();
    buildUI();
  }

  @Override
  public void reset() {
    // Clearing the templates first means the type click in resetButtonGroup finds no entries, so
    // TypeAction does not revalidate old files.
    resetTemplateInfo();
    myScfAccepted = true;
    resetButtonGroup(myTypeGroup);
    resetButtonList(myTargetButtons);
    CommissionMessageFactory.closeAllBalloons();
  }

  protected void resetButtonGroup(ButtonGroup group) {
    if(group != null) {
      // Select the first default value.
      Enumeration<AbstractButton> buttons = group.getElements();
      while(buttons.hasMoreElements()){
        AbstractButton button = buttons.nextElement();
        if(button.isEnabled()){
          // doClick also runs the button's TypeAction, so the type field, the description and the
          // status check update as for a user click.
          button.doClick();
          // Breaks the while loop so that only the first default value can be clicked.
          break;
        }
      }
    }
  }

  // Selects all enabled target buttons
  protected void resetButtonList(List<JToggleButton> buttons) {
    // myTargetButtons must not be null here; buildUI sets it during construction.
    for (JToggleButton button : buttons) {
      if(button.isEnabled()){
        button.setSelected(true);
      }
    }
    doStatusCheck();
  }

  @Override
  public void displayTargets(List<CommissionableElement> e) {

    // Re-sort the target list for the users convenience.
    Collections.sort(e, new CommissionableElementComparator());

    // createTargetGroup already assigns myTargetButtons; this stores the same list again.
    myTargetButtons = createTargetGroup(e);
    initButtonGroup(myTargetButtons, myTargetPanel);
    // The panel is a changing component so it has to be revalidated and repainted.
    revalidate();
    repaint();

    // Show the status messages now if the introduction view is showing,
    // otherwise keep them until the view is shown.
    if (!isShowing()){
      // A copy is kept; addNotify shows these messages when the view is next added to a container
      // hierarchy.
      myUnhandledStatusMessageSources = new ArrayList<CommissionableElement>(e);
    }
    else{
      handleStatusMessage(e);
    }
  }

  @Override
  public boolean showDialog(DialogMessage msg) {
    return CommissionMessageFactory.showDialog(
        myTargetTitle,
        myBundle.getString("IntroductionView.Dialog_Title"), msg);
  }

  /**
   * Elements whose status messages were held back while the view was not showing; displayTargets
   * fills it and addNotify consumes it.
   */
  private List<CommissionableElement> myUnhandledStatusMessageSources;
  /**
   * Handle the what messages to show and how to do it.
   * @param es List of commissionable elements
   */
  protected void handleStatusMessage(List<CommissionableElement> es) {

    // The lists are computed on the calling thread; only the display is deferred to the event
    // dispatch thread.
    final List<CommissionableElement> initializing = CommissionUtils
    .getElementsByStatus(
        es,
        CommissionableElementStatus.InitStatus.INITIALIZING,
        CommissionableElementStatus.AdditionalInfo.RADIO_MODULES_INITIALISING);
    final List<String> statusMsgIDs = new ArrayList<String>();
    final List<StatusDescription> descs = CommissionUtils
    .getAllDescriptions(es);

    // This will make sure that messages and balloons are only shown on the Event Dispatch Thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (initializing.size() > 0) {
          // Shown when any element is initializing and closed otherwise, so each call reflects the
          // latest list.
          CommissionMessageFactory.showInitializingMessage(myTargetTitle);
        }
        else {
          CommissionMessageFactory.closeInitializingMessage();
        }

        for (StatusDescription desc : descs) {
          final StatusMessage msg = desc.getMessage();
          // Only RIGHT_AWAY messages are shown, but every description adds its header to
          // statusMsgIDs, so balloons of the other messages stay open.
          if (StatusMessage.MESSAGE_SHOWN.RIGHT_AWAY.equals(
                msg.getWhen())){
            if (msg instanceof BalloonMessage) {
                CommissionMessageFactory.showBalloonThatRemembersUserClosing(
                        myTargetTitle, (BalloonMessage) msg);
              }
              else if (msg instanceof DialogMessage) {
                // The dialog call runs in a ThreadPool task, not in this loop.
                ThreadPool.getInstance().execute(new Runnable() {
                  @Override
                  public void run() {
                    DialogMessage dlgMsg = (DialogMessage) msg;
                    CommissionMessageFactory.showDialog(
                      myTargetTitle,
                      myBundle.getString("IntroductionView.Dialog_Title"),
                      dlgMsg);
                  }
                });
              }
            }
          statusMsgIDs.add(msg.getHeader());
        }
        // Balloons whose header is not among the current descriptions are closed, so balloons of
        // statuses that are gone disappear.
        CommissionMessageFactory.closeBalloonsNotInList(statusMsgIDs);
     }
    });
  }

  /**
   * Builds the UI for introduction view
   */
  protected void buildUI() {

    // Order matters: createTargetGroup calls doStatusCheck, which at this point finds
    // myReconfigurationButton and myCommissionType still null and so touches neither the type nor
    // the template controls, which do not exist yet.
    myTargetTitle = createTargetTitle();
    myTargetPanel = new JPanel();
    myTargetPanel.setLayout(new BoxLayout(myTargetPanel, BoxLayout.Y_AXIS));
    myTargetButtons = createTargetGroup(new ArrayList<CommissionableElement>());
    initButtonGroup(myTargetButtons, myTargetPanel);

    JLabel typeTitle = createTypeTitle();
    // createTypeControls also creates myTypeDescLabel and myBackupButton, which are placed
    // separately below.
    JPanel controlPanel = createTypeControls();

    JLabel fileTitle = createFileTitle();
    JPanel fileControls = createTemplateControls();

    setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx=0;
    constraints.gridy=0;
    // Rows from the top: target title, target checkboxes, type title, type buttons with the
    // description to their right, backup button, file title, template controls and an empty
    // filler.
    constraints.anchor = GridBagConstraints.NORTHWEST;
    Insets insets = new Insets(12, 12, 0, 12);
    constraints.insets = insets;
    constraints.gridwidth = 2;
    add(myTargetTitle, constraints);
    constraints.gridy++;
    add(myTargetPanel, constraints);
    constraints.gridy++;
    insets = new Insets(21, 12, 0, 12);
    constraints.insets = insets;
    if (typeTitle != null) {
      add(typeTitle, constraints);
    }
    constraints.gridwidth = 1;
    constraints.gridy++;
    constraints.insets = new Insets(12, 12, 0, 12);
    if (controlPanel != null) {
      add(controlPanel, constraints);
    }
    if (myTypeDescLabel != null) {
      constraints.gridx++;
      // The preferred width of the description column is pinned at 475 pixels.
      myTypeDescLabel.setPreferredSize(new Dimension(475, 0));
      constraints.insets = new Insets(13, 12, 0, 12);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add(myTypeDescLabel, constraints);
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridx--;
    }
    constraints.gridwidth = 2;
    if (myBackupButton != null) {
      constraints.gridy++;
      // A left inset of 34 indents the backup button under the type buttons.
      constraints.insets = new Insets(6, 34, 0, 0);
      add(myBackupButton, constraints);
    }

    constraints.gridy++;
    insets = new Insets(21, 12, 0, 12);
    constraints.insets = insets;
    add(fileTitle, constraints);

    constraints.gridy++;
    constraints.insets = new Insets(12, 12, 0, 12);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(fileControls, constraints);
    constraints.gridy++;
    constraints.gridwidth = 3;
    constraints.weightx = 1;
    constraints.weighty = 1;
    // The empty label takes all extra space through its weights, keeping the other rows at the top
    // left.
    add(new JLabel(), constraints);

    // The swing localizer walks the finished hierarchy; components made later, such as the
    // selected-file rows, need their own pass.
    myLocalizer = LocalizerRegistry.lookup("swing");
    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

  }

  /** Initializes a JPanel with buttons from a button group.
   *
   * @param group the button group that is to be presented
   * @param panel the panel that the group is added to
   */
  protected void initButtonGroup(ButtonGroup group, JPanel panel) {
    if (group != null) {
      for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
        // Each button gets the total count, so configureButton can decide its indentation.
        configureButton(e.nextElement(), panel, group.getButtonCount());
      }
    }
  }

  /** Initializes a JPanel with buttons from a group of JToggleButtons.
   *
   * @param group the group of JToggleButtons that is to be presented
   * @param panel the panel that the group is added to
   */
  protected void initButtonGroup(List<JToggleButton> group, JPanel panel) {
    if (group != null) {
      for (JToggleButton button : group) {
        configureButton(button, panel, group.size());
      }
    }
  }

  protected void configureButton(
      AbstractButton button,
      JPanel panel, int buttonCount){

    // Releasing Enter clicks the focused button, like a mouse click.
    button.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          ((AbstractButton)e.getSource()).doClick();
        }
      }
    });

    Action action = button.getAction();
    // Element checkboxes are shifted 20 pixels right under the site checkbox, while site and type
    // buttons and a lone button are not. Example: two targets give three buttons, the site box
    // with a left margin of 2 and each element box with 20.
    if(buttonCount ==1 ||
        action instanceof TypeAction ||
        (action instanceof TargetAction &&
            ((TargetAction)action).getTargetName().equals(SITE_TARGET))){
      button.setMargin(new Insets(2, 2, 1, 2));
    }
    else {
      button.setMargin(new Insets(2, 20, 1, 2));
    }
    panel.add(button);
  }

  /**
   * Creates a new title
   *
   * @return a title label for type
   */
  protected JLabel createTypeTitle() {
    return createTitle("IntroductionView.Type.Title");
  }

  /**
   * Creates a new title
   *
   * @return a title label for target
   */
  protected JLabel createTargetTitle() {
    return createTitle("IntroductionView.Target.Title");
  }

  /**
   * Creates a new title
   *
   * @return a title label for file
   */
  protected JLabel createFileTitle() {
    return createTitle("IntroductionView.File.Title");
  }

  /**
   * Configures the provided object as an title
   *
   * @param name the name of the label
   * @return a configured JLabel
   */
  protected JLabel createTitle(String name) {
    PLabel label = new PLabel();
    label.setLabelType(ClientProperties.LABEL_TITLE);
    label.setName(name);
    return label;
  }

  /**
   * Creates new multiline label for type descriptions
   *
   * @return a configured MultiLineLabel for type descriptions
   */
  protected PMultiLineLabel createTypeDesc() {
    PMultiLineLabel label = new PMultiLineLabel("");
    label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // Two rows of text are reserved for the type description.
    label.setRows(2);
    return label;
  }

  /**
   * Creates the backup button, disabled until a backup is allowed
   *
   * @return the backup button
   */
  protected JButton createBackupButton() {
    JButton button = new JButton();
    button.setName("IntroductionView.Backup");
    // Only setBackupAllowed enables it, and doStatusCheck calls that with true just for
    // RECONFIGURATION.
    button.setEnabled(false);
    button.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent e) {
        ((IntroductionPage) getController()).backup(); }});

    return button;
  }

  /**
   * Creates a group of controls for type
   *
   * @return a JPanel containing the controls
   */
  protected JPanel createTypeControls() {

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    // The type group is made here, so myTypeGroup and myReconfigurationButton exist before buildUI
    // lays out the rest.
    myTypeGroup = createTypeGroup();
    initButtonGroup(myTypeGroup, panel);

    myTypeDescLabel = createTypeDesc();
    myBackupButton = createBackupButton();

    return panel;
  }

  /**
   * Creates a panel of controls for template selection
   *
   * @return a JPanel containing the controls
   */
  protected JPanel createTemplateControls() {
    JPanel templatePanel = new JPanel();

    myFileLabel = new PLabel(myBundle.getString("IntroductionView.Template.FileTitle"));
    myFileLabel.setDisplayedMnemonic(myBundle
        .getMnemonic("IntroductionView.Template.FileMnemonic"));
    myFileLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // Stays disabled until setTemplatesEnabled turns the template controls on.
    myFileLabel.setEnabled(false);

    myTemplateModel = new DefaultComboBoxModel();
    myFileBox = new PComboBox(myTemplateModel);

    // First fill of the model; later fills happen each time the popup opens.
    refreshTemplateModel();
    myFileBox.setRenderer(
        new ComboBoxFileNameRenderer(myBundle.getString("IntroductionView.Template.Choose")));
    myFileBox.addPopupMenuListener(
        new PopupMenuListener() {
          // Set when the user dismisses the popup, so the close that follows does not act on the
          // selection.
          boolean canceled = false;
          @Override
          public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // The popup dialog will close and be reopened as a cancel.
            if(!delayedPopupOpen) {
              refreshTemplateModel();
              delayedPopupOpen = true;
              // Cancel the popup so that it gets reopened with the refreshed model.
              myFileBox.firePopupMenuCanceled();
            }
            else{
              delayedPopupOpen = false;
            }
          }

          @Override
          public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            // A normal close acts on the chosen item; a close after a user cancel is skipped, and
            // the flag is reset for the next time.
            if(!canceled) {
              handleFileBoxSelection();
            }
            canceled = false;
          }

          @Override
          public void popupMenuCanceled(PopupMenuEvent e) {
            // The cancel fired from popupMenuWillBecomeVisible arrives here with the flag set, so
            // canceled stays false.
            if (delayedPopupOpen){
              // Reopen the popup after the delayed cancel.
              myFileBox.showPopup();
            }
            else {
              canceled = true;
            }
          }});
    myFileLabel.setLabelFor(myFileBox);

    mySelectedFilesPanel = new PPanel();
    mySelectedFilesPanel.setLayout(new GridBagLayout());

    // Any click on the view hides an open template info tooltip.
    this.addMouseListener(new MouseAdapter(){
      @Override
      public void mouseClicked(MouseEvent e) {
        if (myToolTipManager != null) {
          myToolTipManager.hideTooltip();
        }
      }
    });

    templatePanel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    // A 150-pixel strut in column 1 sets the least width of the combo column.
    templatePanel.add(Box.createHorizontalStrut(150), constraints);
    constraints.gridy++;
    constraints.gridx--;
    Insets insets = new Insets(3, 0, 0, 12);
    constraints.insets = insets;
    templatePanel.add(myFileLabel, constraints);
    constraints.gridx++;
    insets = new Insets(0, 0, 0, 0);
    constraints.insets = insets;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    templatePanel.add(myFileBox, constraints);
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridy++;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weighty = 1;
    constraints.weightx = 1;
    constraints.gridwidth = 2;
    insets = new Insets(0, 0, 0, 0);
    constraints.insets = insets;
    // The selected-files panel spans both columns below the combo.
    templatePanel.add(mySelectedFilesPanel, constraints);
    return templatePanel;
  }

  /**
   * Tooltip for template info, made anew by handleTemplateInfo; null until the first info click.
   */
  private PopupManager myToolTipManager;

  /**
   * Rebuilds one row per selected entry, each with a label, a delete button and an info button;
   * the title shows only when there is at least one entry. It ends with a localizer pass over the
   * new components and a status check, so Next and acceptance follow the new selection.
   */
  protected void displaySeletedTemplates(){
    mySelectedFilesPanel.removeAll();
    Insets labelInsets = new Insets(3, 0, 0, 3);
    Insets deleteInsets = new Insets(0, 18, 0, 0);
    Insets infoInsets = new Insets(0, 0, 0, 0);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = labelInsets;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    // The strut keeps the label column at least 150 pixels wide even with no entries.
    mySelectedFilesPanel.add(Box.createHorizontalStrut(150), constraints);
    constraints.gridy++;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(12, 0, 4, 0);
    if (!mySelectedTemplateInfo.getEntries().isEmpty()) {
      PLabel label = new PLabel(myBundle.getString("IntroductionView.Template.SelectedTitle"));
      label.setLabelType(ClientProperties.LABEL_TITLE);
      mySelectedFilesPanel.add(label, constraints);
      mySelectedFilesPanel.add(
          Box.createVerticalStrut(20),
          constraints);
    }
    constraints.gridy++;
    for (final ScfEntry entry : mySelectedTemplateInfo.getEntries()){
      PLabel label;
      // Names longer than ten characters get the File_short text appended, shorter ones the
      // File_long text.
      if(entry.getElementName().length() > 10) {
        label = new PLabel(entry.getElementName() +
            " " + myBundle.getString("IntroductionView.Template.File_short"));
      }
      else{
        label = new PLabel(entry.getElementName() +
            " " + myBundle.getString("IntroductionView.Template.File_long"));
      }
      constraints.insets = labelInsets;
      mySelectedFilesPanel.add(label, constraints);
      constraints.gridx++;
      constraints.insets = deleteInsets;
      PToolButton deleteButton = new PToolButton();
      deleteButton.setName("IntroductionView.Template.Delete");
      deleteButton.addActionListener(
          new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
              // The entry is removed by element name, and the panel is rebuilt from the rest,
              // which also reruns doStatusCheck.
              mySelectedTemplateInfo.removeEntry(entry.getElementName());
              CommissionMessageFactory.closeAllBalloons();

              displaySeletedTemplates();
            }});
      mySelectedFilesPanel.add(
          deleteButton,
          constraints);
      constraints.gridx++;
      constraints.insets = infoInsets;
      final PToolButton infoButton = new PToolButton();
      infoButton.setName("IntroductionView.Template.Info");
      infoButton.setMargin(new Insets(2, 2, 3, 3));
      infoButton.addActionListener(new ActionListener(){

        @Override
        public void actionPerformed(ActionEvent e) {
          handleTemplateInfo(entry, infoButton);
        }});
      mySelectedFilesPanel.add(
          infoButton,
          constraints);
      // Next entry goes on a new row starting at column 0.
      constraints.gridx = 0;
      constraints.gridy ++;
    }
    myLocalizer.localizeObjectHierarchy(
        new SwingHierarchyIterator(mySelectedFilesPanel));
    mySelectedFilesPanel.revalidate();
    doStatusCheck();
  }

  /**
   * Browse icon at index 0, then the controller's templates in their returned order;
   * handleFileBoxSelection relies on index 0 being the browse entry.
   */
  protected void refreshTemplateModel(){
    myTemplateModel.removeAllElements();
    for (Object value : ((IntroductionPage)getController()).getTemplates().toArray()) {
      myTemplateModel.insertElementAt(value, myTemplateModel.getSize());
    }
    ImageIcon icon =
      myBundle.getImageIcon("IntroductionView.Template.Browse.Icon");
    // The description is the text measured with the icon by calculateComboWidth.
    icon.setDescription(myBundle.getString("IntroductionView.Template.Browse.Text"));
    myTemplateModel.insertElementAt(icon, 0);
    // The popup width is recalculated for the new contents.
    myFileBox.setPopupWidth(calculateComboWidth(myFileBox));
  }

  /**
   * This method calculates the preferred popup width of combo boxes that show strings or files.
   * It checks for every entry if the width needs to be greater and adds 14 if the dropdown list
   * is longer than 8 because the scrollbar on the side will require some space.
   *
   * @param box the checked combo box
   * @return the calculated popup width
   */
  protected int calculateComboWidth(JComboBox box){
    // Example: a box 120 wide starts at 150; a file whose name is 200 pixels wide raises it to
    // 210; with 9 items the result is 224, leaving room for the scrollbar.
    FontMetrics metrics = box.getFontMetrics(box.getFont());
    int width = Math.max(box.getSize().width, 150);
    for(int index = 0; index < box.getItemCount(); index++){
      Object object = box.getItemAt(index);
      if(object instanceof File){
        width = Math.max(width, metrics.stringWidth(((File)object).getName()) + 10);
      }
      else if (object instanceof ImageIcon){
        ImageIcon icon = (ImageIcon)object;
        width = Math.max(width,
            icon.getIconWidth() + metrics.stringWidth(icon.getDescription()) + 10);
      }
      else{
        // Other items are measured by their toString text, without the 10-pixel padding.
        width = Math.max(width, metrics.stringWidth(object.toString()));
      }
    }

    if(box.getItemCount() > 8){
      return width + 14;
    }
    else {
      return width;
    }
  }

  /**
   * Disabling also clears the selected templates and drops the requiredButMissing marker, as
   * MANUAL and RECONFIGURATION use no templates.
   */
  protected void setTemplatesEnabled(boolean enabled){
    myFileBox.setEnabled(enabled);
    myFileLabel.setEnabled(enabled);
    if(!enabled){
      resetTemplateInfo();
      // enabled is false here, so the property is set to false.
      myFileBox.putClientProperty("requiredButMissing", enabled);
    }
  }

  /**
   * Clears entries and removes rows without revalidating the panel; the next
   * displaySeletedTemplates call rebuilds it.
   */
  protected void resetTemplateInfo() {
    mySelectedTemplateInfo.clearEntries();
    mySelectedFilesPanel.removeAll();
  }

  protected void setBackupAllowed(boolean allowed){
    if(myBackupButton != null){
      myBackupButton.setEnabled(allowed);
    }
  }

  /**
   * Brings site and element checkboxes into line after the box for targetName toggled, then drops
   * the template entries of deselected targets.
   */
  protected void updateSelection(String targetName) {
    JToggleButton site = null;
    for (JToggleButton button : myTargetButtons) {
      Action action = button.getAction();
      if (action instanceof TargetAction
          && SITE_TARGET.equals(((TargetAction)action).getTargetName())) {
        site = button;
      }
    }
    if (site != null) {
      // Site toggled: every enabled button, the site box included, takes the site's state;
      // disabled ones keep theirs.
      if (SITE_TARGET.equals(targetName)) {
        for (JToggleButton button : myTargetButtons) {
          if (button.isEnabled()) {
            button.setSelected(site.isSelected());
          }
        }
      }
      else {
        // Element toggled: the site box becomes checked only when all other buttons are selected.
        // With a site box and 3 elements, 3 selected gives 3 == 4 - 1 and the site is checked; 2
        // selected leaves it unchecked.
        int selectedCount = 0;
        for (JToggleButton button : myTargetButtons) {
          if (button.isSelected()) {
            if (!button.equals(site)) {
              selectedCount++;
            }
          }
        }
        site.setSelected(selectedCount == myTargetButtons.size() - 1);
      }
    }

    // Each unselected button removes the entry named after its target, SITE_TARGET for the site
    // box; balloons are closed once per unselected button.
    for (JToggleButton button : myTargetButtons) {
      Action action = button.getAction();
      if (!button.isSelected()
          && action instanceof TargetAction) {
        mySelectedTemplateInfo
            .removeEntry(((TargetAction)action).getTargetName());
        CommissionMessageFactory.closeAllBalloons();
      }
    }

    displaySeletedTemplates();
    doStatusCheck();
  }

  private IntroductionFileChooser myFileChooser;

  /**
   * A null info means the file could not be opened; info whose entries all lack a location gets
   * the incorrect-file message; otherwise each entry's validity is shown.
   */
  protected void displaySelectionValidity(ScfInformation info){
    if(info != null){

      if (info.allDontHaveLocation()) {
        CommissionMessageFactory.showIncorrectFileMessage(myFileBox, info.getEntries());
      } else {
        displayGeneralValidity(info);
      }
    } else {
      CommissionMessageFactory.showCannotOpenFileMessage(myFileBox);
    }
  }

  /**
   * The info button toggles the tooltip: a click while it shows hides it; otherwise a new one is
   * built from the entry's info map, one line per key, and shown only if the map has a key.
   */
  protected void handleTemplateInfo(final ScfEntry entry, JComponent owner){
    if(myToolTipManager != null && myToolTipManager.isShowing()){
      myToolTipManager.hideTooltip();
    }
    else{
      TemplateToolTip tip = new TemplateToolTip();
      myToolTipManager = new PopupManager(owner, tip);
      // Places the tooltip 30 pixels right of and 18 pixels above its usual spot at the owner.
      myToolTipManager.setXOffset(30);
      myToolTipManager.setYOffset(-18);
      boolean showtip = false;
      Map<Object, Object> map = entry.getInfo();
      if(map != null){
        for (Object key : map.keySet()){
          tip.addLine(key, map.get(key));
          showtip = true;
        }
      }
      if(showtip){
        myToolTipManager.showTooltip();
      }
    }
  }

  /**
   * Re-evaluates the page after nearly every change. Reconfiguration is offered only for a
   * non-empty selection without not-commissioned elements. MANUAL and RECONFIGURATION need only a
   * selection for Next, with backup allowed just under RECONFIGURATION; TEMPLATE and PLANNED need
   * a selection and at least one template entry.
   */
  protected void doStatusCheck(){
    List<CommissionableElement> selected = getTargets();
    if(myReconfigurationButton != null){
      if(!selected.isEmpty() &&
          CommissionUtils.getElementsByStatus(selected,
              CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED).size()<=0){
        myReconfigurationButton.setEnabled(true);
      }
      else{
        if(myReconfigurationButton.isSelected()){
          // resetButtonGroup clicks the first enabled type, whose TypeAction runs doStatusCheck
          // again before this call goes on.
          resetButtonGroup(myTypeGroup);
        }
        myReconfigurationButton.setEnabled(false);
      }
    }

    // Null until a type button is clicked, as during buildUI.
    if(myCommissionType != null){
      PWizardPage controller = (PWizardPage) getController();
      switch(myCommissionType){
      case MANUAL:
        setTemplatesEnabled(false);
        setBackupAllowed(false);
        controller.setNextEnabled(selected.size()!=0);
        break;
      case RECONFIGURATION:
        setTemplatesEnabled(false);
        setBackupAllowed(true);
        controller.setNextEnabled(selected.size()!=0);
        break;
      case TEMPLATE:
      case PLANNED:
        setTemplatesEnabled(selected.size()!=0);
        setBackupAllowed(false);
        boolean hasTemplates = mySelectedTemplateInfo.getEntries().size()>0;
        // With entries present myScfAccepted becomes false, with none it becomes true.
        myScfAccepted = !hasTemplates;
        controller.setNextEnabled(hasTemplates && selected.size()>0);
        // Marks the combo as required while no template is selected.
        myFileBox.putClientProperty("requiredButMissing", !hasTemplates);
      break;
      }
    }
  }

  /**
   * The answer of isScfAccepted; set by validation results, the file box handling and
   * doStatusCheck.
   */
  private boolean myScfAccepted = true;

  /**
   * Only entries that CommissionUtils.canEntryBeUsed allows are added; adding any marks the
   * selection as not yet accepted.
   */
  private void updateSelectedTemplates(ScfInformation info) {
    for (ScfEntry entry : info.getEntries()) {
      if(CommissionUtils.canEntryBeUsed(entry)){
        mySelectedTemplateInfo.addEntry(entry);
        myScfAccepted = false;
        } }}

  /**
   * Messages come first and record the user's answer on each entry through setAccepted and
   * setExpectancy, before updateSelectedTemplates picks the entries to keep and the rows are
   * rebuilt.
   */
  private void handleValidationResult(ScfInformation info) {
    displaySelectionValidity(info);
    updateSelectedTemplates(info);
    displaySeletedTemplates(); }

  /**
   * Acts on the combo choice when its popup closes normally: no item sets acceptance to true,
   * index 0 opens a file chooser, and a File is validated through the controller. Every path ends
   * with doStatusCheck.
   */
  private void handleFileBoxSelection() {
    if(myFileBox.getSelectedItem() == null){
      myScfAccepted = true;
    }
    else if(myFileBox.getSelectedIndex() == 0){
      CommissionMessageFactory.closeAllBalloons();

      myFileChooser = createFileChooser();
      // Only an approved dialog is handled; the chooser's info comes from the validation run by
      // its selection listener.
      if(JFileChooser.APPROVE_OPTION == myFileChooser.showOpenDialog(this)){
        ScfInformation info = myFileChooser.getSelectedFileSCFInfo();
        if (CommissionUtils.canAtLeastOneBeUsed(info)) {
          File selected = myFileChooser.getSelectedFile();
          ((IntroductionPage)getController())
            .setTemplateDir(selected.getParent());
          refreshTemplateModel();
          handleValidationResult(info);
        }
      }
    }
    else if(myFileBox.getSelectedItem() instanceof File){
      CommissionMessageFactory.closeAllBalloons();

     ScfInformation info = ((IntroductionPage)getController())
      .validate((File)myFileBox.getSelectedItem(), IntroductionView.this);
      // An interrupted validation leaves the selection unchanged.
      if(!info.isProcessingInterrupted()){
        handleValidationResult(info);
      }
    }
    doStatusCheck();
  }

  /**
   * Each selection change in the chooser validates the file through the controller and stores the
   * result on the chooser, so the info is ready when the dialog is approved.
   */
  private IntroductionFileChooser createFileChooser(){
    final IntroductionFileChooser chooser = new IntroductionFileChooser(((IntroductionPage)getController()).getTemplateDir());
    chooser.addPropertyChangeListener(
      new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent event) {
          if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(event.getPropertyName())){
            chooser.setFileInfo(
                ((IntroductionPage)getController())
                .validate(chooser.getSelectedFile(), IntroductionView.this));
          }}});
    return chooser;
  }

  /**
   * Component that gets the wait cursor and parents validation dialogs: the chooser while it is
   * showing, otherwise this view.
   */
  private Component getValidationStarter(){
    if(myFileChooser != null && myFileChooser.isShowing()){
      return myFileChooser;
    }
    else{
      return this;
    }
  }

  public void removeNotify() {
    // Open balloons are closed when the view is removed from its container hierarchy.
    CommissionMessageFactory.closeAllBalloons();
    super.removeNotify();
  }

  public void addNotify() {
    super.addNotify();
    // Status messages kept while the view was hidden are shown now that it is showing.
    if (myUnhandledStatusMessageSources != null &&
        myUnhandledStatusMessageSources.size() > 0){
      SwingUtilities.invokeLater(new Runnable(){
        @Override
        public void run() {
          resetButtonList(myTargetButtons);
          handleStatusMessage(myUnhandledStatusMessageSources);
          myUnhandledStatusMessageSources.clear();
        }});
    }
  }

  /**
   * Collects the elements of selected element checkboxes. The site box is skipped because its list
   * repeats elements that the element boxes already contribute.
   */
  public List<CommissionableElement> getTargets() {
    List<CommissionableElement> targets = new ArrayList<CommissionableElement>();
    if (myTargetButtons != null) {
      for (JToggleButton button : myTargetButtons) {
        if (button.isSelected()) {
          Action action = button.getAction();
          if (action instanceof TargetAction) {
            if (!SITE_TARGET.equals(((TargetAction)action).getTargetName())) {
              targets.addAll(((TargetAction)action).getTargets());
            } }}}}
    return targets;
  }

  public CommissionType getType() {
    return myCommissionType;
  }

  public ScfInformation getTemplateInfo() {
    // Returns a new ScfInformation built from the selection, not the field itself.
    return new ScfInformation(mySelectedTemplateInfo);
  }

  /**
   * A balloon is shown only for the first entry that is not VALID, at the reconfiguration button
   * under RECONFIGURATION and at the combo otherwise. The answer sets myScfAccepted, false only on
   * CANCEL, and is stored on the entry. If all entries are VALID, including when there are none,
   * acceptance is true; three valid entries give 3 == 3.
   */
  public void displayGeneralValidity(ScfInformation info) {
    int validEntries = 0;
    for (ScfEntry entry : info.getEntries()) {
      if (ScfValidity.VALID.equals(entry.getValidity())) {
        validEntries++;
      }
      else {
        ScfExpectancy expectancy = CommissionMessageFactory.showBalloon(CommissionType.RECONFIGURATION.equals(myCommissionType) ? myReconfigurationButton : (JComponent)myFileBox, entry);
        myScfAccepted = !expectancy.equals(ScfExpectancy.CANCEL);
        entry.setAccepted(myScfAccepted);
        entry.setExpectancy(expectancy);
        break; }}
    if (validEntries == info.getEntries().size()){
      myScfAccepted = true; }}

  /**
   * Unlike displayGeneralValidity, a dialog is shown for each invalid entry in turn until the user
   * answers CANCEL, and the last answer decides myScfAccepted. The final argument is true when the
   * entry has no content error.
   */
  public void displayValidity(ScfInformation info) {
    for (ScfEntry entry : info.getEntries()) {
      if (!entry.isValid()) {
        ScfExpectancy expectancy = CommissionMessageFactory.showDialog(myMode, myFileBox, myCommissionType, entry,
            !entry.hasContentError());
        myScfAccepted = !expectancy.equals(ScfExpectancy.CANCEL);
        entry.setAccepted(myScfAccepted);
        entry.setExpectancy(expectancy);
        if(!myScfAccepted){ break; }}}}

  @Override
  public String getDesc() {
    return myBundle.getString("IntroductionView.Desc");
  }

  public String getHelpID() {
    return "BTS_Commissioning_Introduction";
  }

  public boolean shouldContinue() {
    return CommissionMessageFactory.shouldContinue(this);
  }

  @Override
  public boolean canReset(){
    return CommissionMessageFactory.canReset(this);
  }

  public boolean isScfAccepted() {
    return myScfAccepted;
  }

  /**
   * The file the user chose: the one selected in the file box, else the one picked in the file chooser.
   */
  public File getSelectedFile() {
    Object item = myFileBox.getSelectedItem();
    if (item instanceof File) {
      return (File) item;
    }
    // Null when neither the file box nor a chooser holds a file.
    return myFileChooser == null ? null : myFileChooser.getSelectedFile();
  }

  public void setRnwPageShortcutEnabled(boolean enabled) {
    myRnwPageShortcutEnabled = enabled;
  }

  public boolean isEnableRnwPageShortcut() {
    return myRnwPageShortcutEnabled;
  }

  /**
   * Shows the validation message of the chosen file; true when the user goes on.
   */
  public boolean showScfValidationMessage(MessageDialogDesc dialogDesc) {
    return CommissionMessageFactory.showScfValidationMessage(this, dialogDesc);
  }

  /**
   * True when one of the targets has to be commissioned.
   */
  protected boolean isMandatoryToCommission(List<CommissionableElement> targets) {
    return !CommissionUtils.getElementsByStatus(targets, CommissionableElementStatus.GeneralStatus.NOT_COMMISSIONED,
        CommissionableElementStatus.AdditionalInfo.MANDATORY_TO_COMMISSION).isEmpty();
  }

  /**
   * True when none of the targets is unavailable.
   */
  protected boolean areTargetsAvailable(List<CommissionableElement> targets) {
    return CommissionUtils.getElementsByStatus(targets, CommissionableElementStatus.GeneralStatus.UNAVAILABLE).isEmpty();
  }

  /**
   * True when the object model of one of the elements does not match, so it cannot be commissioned.
   */
  protected boolean isNeedDisableBTSCommission(List<CommissionableElement> elements) {
    return !CommissionUtils.getElementsByStatus(elements, CommissionableElementStatus.ObjectModelStatus.MISMATCH).isEmpty();
  }

  public final void activityStarted() {
    // The wait cursor goes on the validation starter component; activityFinished restores the
    // default cursor there.
    getValidationStarter().setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  public final void activityFinished() {
    getValidationStarter().setCursor(Cursor.getDefaultCursor());
  }

  public final Component getDialogParent() {
    return getValidationStarter();
  }

  /**
   * Current type, set by TypeAction; null until the first type button is clicked.
   */
  protected CommissionType myCommissionType;
  private boolean myRnwPageShortcutEnabled;
  private Localizer myLocalizer;
  /**
   * Template entries chosen so far; shared by the type actions, target selection, file box
   * handling and getTemplateInfo.
   */
  private final ScfInformation mySelectedTemplateInfo;
  /**
   * Passed to CommissionMessageFactory.showDialog; the constructor sets it to COMMISSIONING.
   */
  protected CommissionMode myMode;
  protected ResourceBundle myBundle;
}
