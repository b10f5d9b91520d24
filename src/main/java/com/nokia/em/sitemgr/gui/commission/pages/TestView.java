/*
 * Builds a Swing panel with one block per commissioning test from a session: the test's name, an
 * execute button, a description and a column of result labels. It keeps that block in step with
 * the test objects. buildUI creates the widgets and registers the view as a property-change
 * listener on each test. propertyChange then routes "executable", "additional_info", "desc" and
 * "finished" events to button enabling, tooltip and balloon handling, description refresh and
 * result-text updates. Three maps keyed by test name link each test to its widgets. addNotify and
 * removeNotify open and close the initializing balloon as the panel is shown and hidden.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.balloon.BalloonListener;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;

public class TestView extends JPanelViewBase implements PropertyChangeListener {

    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    /**
     * Keyed by test name, as are resultPanels and infoLabels; a second test with the same name
     * replaces the earlier entry.
     */
    private Map<String, JButton> executeButtons = new HashMap<String, JButton>();
    private Map<String, ResultPanel> resultPanels = new HashMap<String, ResultPanel>();
    private Map<String, PLabel> infoLabels = new HashMap<String, PLabel>();
    private List<Test> myTests;
    /**
     * Set when the user closes the initializing balloon so handleAdditionalInfo stops reopening
     * it; addNotify resets it each time the panel is shown.
     */
    private boolean myInitializingMessageClosed;
    private static TestView theInstance;

    /**
     * Returns whatever setCurrentInstance last stored, or null if nothing was stored.
     */
    public static TestView getInstance() {
        if (theInstance != null)
            return theInstance;
        else
            return null;
    }
    
    /**
     * The UI is built at once from the session's tests, so they must be available when the view is
     * constructed.
     */
    public TestView(TestPage ctrl, CommissionSession s) {
        super(ctrl);
        buildUI(s);
    }

    public static void setCurrentInstance(TestView instance) {
        theInstance = instance;
    }


    /**
     * Only replaces the list; widgets are not rebuilt, but click handlers and event handlers
     * search this list by name.
     */
    public void setTests(List<Test> tests) {
        myTests = tests;
    }

    /**
     * With a null or empty test list this returns before setting a layout, leaving an empty panel.
     */
    protected void buildUI(CommissionSession session) {
        myTests = session.getTests();
        if (myTests == null || myTests.isEmpty())
            return;
        
        // Tests are reset to defaults before their descriptions and lines are read for the
        // widgets.
        clearTestResults();

        setLayout(new BorderLayout());
        GridBagLayout contentPanelLayout = new GridBagLayout();
        ExtendedGridBagConstraints contentPanelConstraints = new ExtendedGridBagConstraints();
        final PPanel contentPanel= new PPanel(contentPanelLayout);

        contentPanel.add(Box.createVerticalStrut(3), contentPanelConstraints);
        contentPanelConstraints.nextRow();

        // Only the first button gets the mnemonic, so the shortcut maps to a single button.
        boolean IsFirstTestButton = true;
        for(final Test test: myTests) {
            PLabel nameLabel = new PLabel(test.getName());
            nameLabel.setLabelType(ClientProperties.LABEL_TITLE);

            final JButton button = new JButton(myBundle.getString("TestView.Button_Action"));
            if(IsFirstTestButton) {
                button.setMnemonic(myBundle.getMnemonic("TestView.Button_Action_Mnemonic"));
                IsFirstTestButton = false;
            }
            button.setName("TestView." + test.getName() +"Button");
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Looks the test up by name in myTests at click time rather than using the
                    // captured one, so a list swapped in by setTests is used; every entry with
                    // that name is executed.
                    for (Test testAction : myTests) {
                        if (testAction.getName().equals(test.getName())){
                            testAction.execute();
                            showTestResult(testAction);
                        }
                    }
                }
            });

            // Initial state only; later changes arrive as "executable" events.
            button.setEnabled(test.isExecutable());
            executeButtons.put(test.getName(), button);

            PPanel controlsLabelPanel = new PPanel(new PVerticalLayout(0, 6, 0, 0));
            PPanel ctrlBottomPanel = new PPanel(new PHorizontalLayout(0, 12, 0, 0));
            ResultPanel resultPanel = new ResultPanel();
            resultPanel.setLayout(new PVerticalLayout(0,6,0,0));

            // Label i in the result panel matches main line i, and updateResultText relies on that
            // index.
            String[] mainTests = test.getMainTestLines();
            for (int i=0; i<mainTests.length; i++){
                PLabel lineLabel = new PLabel(mainTests[i]);
                PLabel resultLabel = new PLabel(myBundle.getString("TestView.NotTested.Text"));
                lineLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                resultLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
                resultLabel.setName(mainTests[i]);
                controlsLabelPanel.add(lineLabel);
                resultPanel.addTextLabel(resultLabel);
                resultPanels.put(test.getName(), resultPanel);
                // If any main line is empty, the gap between the line column and the result column
                // is removed.
                if (mainTests[i].isEmpty()){
                    PHorizontalLayout ctrlBottomPanelLayoutManager = (PHorizontalLayout) ctrlBottomPanel.getLayout();
                    ctrlBottomPanelLayoutManager.setHGap(0);
                }
            }

            ctrlBottomPanel.add(controlsLabelPanel);
            ctrlBottomPanel.add(resultPanel);

            PLabel descLabel = new PLabel(test.getDesc());
            descLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
            infoLabels.put(test.getName(), descLabel);
            PPanel descTextPanel = new PPanel(new PVerticalLayout(0, 0, 12, 0));
            descTextPanel.add(descLabel);


            PPanel buttonPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
            buttonPanel.add(button);
            buttonPanel.add(descTextPanel);


            // Each test takes three rows in column 0: name, button with description, then lines
            // with results; weightx stays 1.0 for all later rows once set.
            contentPanelConstraints.setAnchor(GridBagConstraints.NORTHWEST);
            contentPanelConstraints.fillBoth();
            contentPanelConstraints.setLeftInset(18);
            contentPanelConstraints.setBottomInset(6);
            contentPanelConstraints.setTopInset(6);
            contentPanelConstraints.setColumnWidth(0);
            contentPanel.add(nameLabel, contentPanelConstraints);

            contentPanelConstraints.nextRowSameColumn();
            contentPanel.add(buttonPanel, contentPanelConstraints);

            contentPanelConstraints.weightx = 1.0f;
            contentPanelConstraints.nextRowSameColumn();
            contentPanelConstraints.setBottomInset(12);
            contentPanel.add(ctrlBottomPanel, contentPanelConstraints);            

            contentPanelConstraints.nextRowSameColumn();

            test.addPropertyChangeListener(this);
        }

        // Trailing glue takes all spare vertical space so the test blocks stay at the top.
        contentPanelConstraints.nextRow();
        contentPanelConstraints.setColumnHeight(0);
        contentPanelConstraints.weighty = 1.0f;
        contentPanel.add(Box.createVerticalGlue(), contentPanelConstraints);

        add(contentPanel, BorderLayout.CENTER);

        // Localizes after every component has been added, so the whole hierarchy is covered.
        Localizer localiser = LocalizerRegistry.lookup("swing");
        localiser.localizeObjectHierarchy(new SwingHierarchyIterator(
                TestView.this));   
    }

    /**
     * Requires myTests to be non-null, which buildUI checks before calling.
     */
    private void clearTestResults(){
        for (Test test : myTests) {
            test.setToDefaults();
        }
    }


    /**
     * Collects tests that are not executable and whose additional info is INITIALIZING, gives
     * their buttons the initializing tooltip and clears the tooltip on all others; every test in
     * myTests needs an entry in executeButtons.
     */
    protected void handleAdditionalInfo() {
        List<Test> disabled = new ArrayList<Test>();
        for (int i = 0; myTests != null && i < myTests.size(); i++) {
            Test test = myTests.get(i);
            Object info = test.getAdditionalInfo();
            if (!test.isExecutable() && info != null
                    && info.equals(Test.AdditionalInfo.INITIALIZING)) {
                disabled.add(test);
                executeButtons.get(test.getName()).setToolTipText(
                        myBundle.getString("TestView.intializing.tooltip"));
            } else {
                executeButtons.get(test.getName()).setToolTipText(null);
            }
        }
        // The balloon is anchored to the first test's button and shown only while some test is
        // initializing and the user has not closed it; otherwise all balloons are closed.
        if (disabled.size() > 0 && !myInitializingMessageClosed) {
            String testList = formatTestList(disabled);
            String areOrIs = myBundle.getString("TestView.are");
            final Balloon balloon = CommissionMessageFactory
                    .showBalloon(
                            executeButtons.get(myTests.get(0).getName()),
                            myBundle
                                    .getString("TestView.intializing.header"),
                            MessageFormat
                                    .format(
                                            myBundle
                                                    .getString("TestView.intializing.message"),
                                            testList, areOrIs),
                            0, 2);
            balloon.addBalloonWidgetListener(new BalloonListener() {
                public void userClosedBalloon() {
                    // The listener removes itself after recording the close, so it fires only
                    // once.
                    myInitializingMessageClosed = true;
                    balloon.removeBalloonWidgetListener(this);
                }
            });
        } else {
            CommissionMessageFactory.closeAllBalloons();
        }
    }

    /**
     * Joins names as first, then firstSeparator plus name for middle entries, then secondSeparator
     * for the last; with "," and "and" the list A, B, C gives "A, B and C", and one test gives
     * just its name.
     */
    protected String formatTestList(List<Test> tests) {
        StringBuilder disabledTests = new StringBuilder();
        for (Test test : tests) {
            // Position comes from indexOf, so an object listed twice is placed by its first
            // occurrence.
            if (tests.indexOf(test) == 0)
                disabledTests.append(test.getName());
            else if (tests.indexOf(test) == tests.size() - 1) {
                disabledTests.append(" "
                        + myBundle.getString("TestView.secondSeparator")
                        + " ");
                disabledTests.append(test.getName());
            } else {
                disabledTests.append(myBundle
                        .getString("TestView.firstSeparator")
                        + " ");
                disabledTests.append(test.getName());
            }
        }
        return disabledTests.toString();
    }

    protected void showTestResult(Test test) {
        // Nothing is shown until the test has a result.
        if (test.getResult(null) != null) {
            String[] resultLines = test.getResultLines();
            ResultPanel results = null;
            String res = null;
            // Result line i goes to result label i, so a test with more result lines than main
            // lines would index past the panel's labels.
            for (int i = 0; resultLines != null && i < resultLines.length; i++){
                results = resultPanels.get(test.getName());
                res = resultLines[i];
                // Without a special result line, the default fail text is shown as "not tested",
                // and any other text gets the fail suffix appended; for example "Timeout" becomes
                // "Timeout " followed by the FailTest text. Comparisons ignore case.
                if (!test.hasSpecialResultLine()){
                    res = (res.equalsIgnoreCase(myBundle.getString("TestView.DefaultFailTest.Text")) ?
                            myBundle.getString("TestView.NotTested.Text") : res);
                    if (!res.equalsIgnoreCase(myBundle.getString("TestView.NotTested.Text")))
                        res = res.concat(" " + myBundle.getString("TestView.FailTest.Text"));
                }                
                results.updateResultText(i, res);
            }
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // A fresh showing of the panel may show the initializing balloon again even if it was
        // closed before.
        myInitializingMessageClosed = false;
        handleAdditionalInfo();
        for (int i = 0; myTests != null && i < myTests.size(); i++) {
            Test test = myTests.get(i);
            // Assumes every test has a description label in infoLabels.
            if(infoLabels != null && test != null){
                infoLabels.get(test.getName()).setText(test.getDesc());
            }
        }
    }

    @Override
    public void removeNotify() {
        // Balloons are closed before the panel leaves the hierarchy so none stay anchored to a
        // hidden button.
        CommissionMessageFactory.closeAllBalloons();
        super.removeNotify();
    }

    /**
     * The event source must be a Test; events from any other source fail the cast.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Test source = (Test) evt.getSource();
        String testName = source.getName();
        JButton button = executeButtons.get(testName);
        if (evt.getPropertyName().equals("executable")) {
            if (button != null) {
                // Tooltips and the balloon are refreshed before the button's enabled state is
                // changed.
                handleAdditionalInfo();
                button.setEnabled((Boolean) evt.getNewValue());
            }
            ResultPanel result = resultPanels.get(testName);
            if(result != null){
                String[] resultStrings = source.getResultLines();
                // Unlike showTestResult, this redraw checks neither for a result nor for the
                // default fail text; any non-null line other than "not tested" gets the fail
                // suffix, and null lines are passed through unchanged.
                for(int i = 0; i < resultStrings.length; i++){
                    String res = resultStrings[i];
                    if(!source.hasSpecialResultLine() && (res != null && !res.equalsIgnoreCase(myBundle.getString("TestView.NotTested.Text"))))
                        res = res.concat(" " + myBundle.getString("TestView.FailTest.Text"));
                    result.updateResultText(i, res);
                }
            }
            if(infoLabels.get(testName) != null)
                infoLabels.get(testName).setText(source.getDesc());
            updateDesc(source, testName);
        } else if (evt.getPropertyName().equals("additional_info")) {
            if (button != null)
                handleAdditionalInfo();
        } else if (evt.getPropertyName().equals("desc")) {
            updateDesc(source, testName);
        } else if ("finished".equals(evt.getPropertyName())) {
            // A finished test has its result lines shown in the same way as after a click.
            showTestResult((Test) evt.getSource());
        }

    }

    /**
     * Repaints the whole view even when the test has no description label.
     */
    private void updateDesc(Test source, String testName) {
        if (infoLabels.get(testName) != null)
            infoLabels.get(testName).setText(source.getDesc());
        repaint();
    }

    /**
     * Keeps its labels in the order they were added, so an index matches the test's main line
     * index.
     */
    private static class ResultPanel extends PPanel{
        private List<PLabel> myResultTexts = new ArrayList<PLabel>(3);
        public ResultPanel(){
        }

        public Component addTextLabel(PLabel label) {
            myResultTexts.add(label);
            return super.add(label);
        }

        public void updateResultText(int index, String text) {
            myResultTexts.get(index).setText(text);
            repaint();
        }
    }

}
