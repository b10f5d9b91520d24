/*
 * Builds a commissioning panel with one block per test from the session: a title, an execute
 * button beside the test description, and a grid pairing each main line of the test with its
 * current value. Buttons, value panels and description labels are kept in maps keyed by test name.
 * The view registers as a property listener on each test, so executable, additional_info and
 * finished events update those widgets. When the view is attached it refreshes tooltips, the
 * initializing balloon and descriptions; when it is detached it closes all balloons.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.Test;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.balloon.BalloonListener;
import com.nokiasiemens.widgets.labels.PLabel;
import com.nokiasiemens.widgets.layout.ExtendedGridBagConstraints;
import com.nokiasiemens.widgets.layout.PHorizontalLayout;
import com.nokiasiemens.widgets.layout.PVerticalLayout;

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
	 * Keyed by test name, so two tests with the same name share one entry and the later one wins.
	 */
	private Map<String, JButton> executeButtons = new HashMap<String, JButton>();
	private Map<String, ResultPanel> resultPanels = new HashMap<String, ResultPanel>();
	private Map<String, PLabel> infoLabels = new HashMap<String, PLabel>();
	private List<Test> myTests;
	/**
	 * Set once the user closes the initializing balloon, so later refreshes do not reopen it;
	 * addNotify clears it, so the balloon can reappear each time the view is attached.
	 */
	private boolean myInitializingMessageClosed;
	
	public TestView(TestPage controller, CommissionSession commissionSession) {
		super(controller);
		buildUI(commissionSession);
	}
	
	// Build the GUI
	protected void buildUI(CommissionSession commissionSession) {
		myTests = commissionSession.getTests();
		// With no tests the page is disabled and nothing is laid out, so myTests may be null and
		// all three maps stay empty; the other methods guard their loops on myTests for this case.
		if (myTests == null || myTests.isEmpty()) {
			((TestPage) getController()).setEnabled(false);
			return;
		}
		setLayout(new BorderLayout());
		GridBagLayout layout = new GridBagLayout();
		ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
		PPanel mainPanel = new PPanel(layout);
		mainPanel.add(Box.createVerticalStrut(3), gbc);
		gbc.nextRow();
		// create components, add them to mainPanel as Tests loop iterates 
		boolean first = true;

		for (final Test test : myTests) {
			PLabel header = new PLabel(test.getName());
			header.setLabelType(ClientProperties.LABEL_TITLE);
			JButton testButton = new JButton(myBundle.getString("TestView.Button_Action"));
			// Only the first test's button receives the mnemonic; the rest have none.
			if (first) {
				testButton.setMnemonic(myBundle.getMnemonic("TestView.Button_Action_Mnemonic"));
				first = false;
			}
			testButton.setName("TestView." + test.getName() + "Button");
			testButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Shows the result lines right after execute returns; a finished event later
					// runs the same refresh through propertyChange.
					test.execute();
					showTestResult(test);
				}
			});
			testButton.setEnabled(test.isExecutable());
			executeButtons.put(test.getName(), testButton);
			
			PPanel resultPanel = new PPanel(new PVerticalLayout(0,6,0,0));
			PPanel leftHandSidePanel = new PPanel(new PHorizontalLayout(0,12,0,0));
			
			final ResultPanel resultTextAndValuePanel = new ResultPanel();
			resultTextAndValuePanel.setLayout(new PVerticalLayout(0, 6, 0, 0));
			String[] resultTextAndValue = test.getMainTestLines();

			// Each main line gets a text label on the left and a value label on the right, which
			// starts as the not-tested text. Value label i is the one updateResultText(i, ...)
			// changes later, so result line i always maps to main line i.
			for (int i=0; i < resultTextAndValue.length; i++) {
				PLabel resultText = new PLabel(resultTextAndValue[i]);
				PLabel resultValue = new PLabel (myBundle.getString("TestView.NotTested.Text"));
				resultText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
				resultPanel.add(resultText);
				resultTextAndValuePanel.addTextLabel(resultValue);
				// The panel is registered inside this loop, so a test whose getMainTestLines is
				// empty gets no entry in resultPanels.
				resultPanels.put(test.getName(), resultTextAndValuePanel);
			}
			leftHandSidePanel.add(resultPanel);						
			leftHandSidePanel.add(resultTextAndValuePanel);

			PLabel label = new PLabel(test.getDesc());
			label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			infoLabels.put(test.getName(), label);
			PPanel infoPanel = new PPanel (new PVerticalLayout(0,0,12,0));
			infoPanel.add(label);

			PPanel controlPanel = new PPanel(new PHorizontalLayout(0,0,0, 0));
			controlPanel.add(testButton);
			controlPanel.add(infoPanel);
			
			// Each test takes three rows in one column: header, button with description, then the
			// line grid. Insets are set again on every pass because the previous pass left the
			// bottom inset at 12.
			gbc.setAnchor(GridBagConstraints.NORTHWEST);
			gbc.fillBoth();
			gbc.setLeftInset(18);
			gbc.setBottomInset(6);
			gbc.setTopInset(6);
			gbc.setColumnWidth(0);
			mainPanel.add(header, gbc);
			gbc.nextRowSameColumn();
			mainPanel.add(controlPanel, gbc);
			// From here on weightx stays 1 for every later row, including the next tests' headers
			// and control rows; only the first header and control row use the initial weight.
			gbc.weightx = 1;
			gbc.nextRowSameColumn();
			gbc.setBottomInset(12);
			mainPanel.add(leftHandSidePanel, gbc);
			gbc.nextRowSameColumn();
			test.addPropertyChangeListener(this);
		}
		// The last row holds glue with weighty 1, which takes the spare height so the test blocks
		// stay packed at the top.
		gbc.nextRow();	// add a glue to adjust the host to the top
		gbc.setColumnHeight(0);
		gbc.weighty = 1;
		mainPanel.add(Box.createVerticalGlue(), gbc);
		add(mainPanel, BorderLayout.CENTER);
		
		// Localize the labels after all the strings are set
		LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}
	
	protected void handleAdditionalInfo() {
		List<Test> initialisingTests = new ArrayList<Test>();
		// The null check covers the case where buildUI returned early without tests.
		for (int i = 0; myTests != null && i < myTests.size(); i++) {
			Test test = myTests.get(i);
			// Executable tests never show the initializing tooltip; only non-executable tests
			// whose additional info is INITIALIZING are collected for the balloon.
			if (test.isExecutable()) {
				executeButtons.get(test.getName()).setToolTipText(null);
				continue;
			}
			
			Test.AdditionalInfo info = test.getAdditionalInfo();
			if (null != info && info.equals(Test.AdditionalInfo.INITIALIZING)) {
				initialisingTests.add(test);
				executeButtons.get(test.getName()).setToolTipText(
					myBundle.getString("TestView.intializing.tooltip"));
			} else {
				executeButtons.get(test.getName()).setToolTipText(null);
			}
		}


		// A balloon is shown only while at least one test is initializing and the user has not
		// closed it. Otherwise every open balloon is closed, so the message goes away once no test
		// is initializing.
		if (initialisingTests.size() > 0 && !myInitializingMessageClosed) {

			final Balloon balloon;
			String tests = formatTestList(initialisingTests);
			String suffix =
				myBundle.getString("TestView.are");
			// The plural suffix is swapped for the singular one when exactly one test is listed;
			// the suffix and the joined names both fill the message.
			if (initialisingTests.size() == 1) {
				suffix = myBundle.getString("TestView.is");
			}
			balloon = CommissionMessageFactory.showBalloon(this,
				myBundle.getString("TestView.intializing.header"),
				MessageFormat.format(myBundle.getString("TestView.intializing.message"),
				tests, suffix), 0, 2);

			balloon.addBalloonWidgetListener(new BalloonListener() {
				public void userClosedBalloon() {
					// Closing sets the flag, and the listener then removes itself so it acts only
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
	 * Joins names as a spoken list: the first name stands alone, the last is preceded by the
	 * second separator with a space on each side, and the others by the first separator and a
	 * space. For A, B, C the result is A, then firstSeparator plus " B", then " " plus
	 * secondSeparator plus " C". One test gives just its name. Position comes from indexOf, so a
	 * test listed twice is treated as its first occurrence.
	 */
	protected String formatTestList(List<Test> tests) {
		StringBuilder names = new StringBuilder();
		for(Test test : tests) {
			if (tests.indexOf(test) == 0) {
				names.append(test.getName());
			} else if (tests.indexOf(test) == (tests.size() - 1)) {
				names.append(" " +
					myBundle.getString("TestView.secondSeparator") + " ");
				names.append(test.getName());
			} else {
				names.append(myBundle.getString("TestView.firstSeparator")
					+ " ");
				names.append(test.getName());
			}
		}
		
		return names.toString();
	}

	/**
	 * Does nothing until the test has a result. Line i updates value label i, so a test must not
	 * report more result lines than main lines.
	 */
	protected void showTestResult(Test test) {
		String[] resultTextAndValue;
		String thisTestResult;
		ResultPanel testResult;
		
		if (test.getResult()!= null) {
			resultTextAndValue = test.getResultLines();
			for (int i=0; resultTextAndValue != null && i < resultTextAndValue.length; i++) {
				testResult = resultPanels.get(test.getName());
				thisTestResult=resultTextAndValue[i];
				// A line equal to the default fail text, ignoring case, is shown as not tested.
				// Any other line that is not the not-tested text gets a space and the fail text
				// appended, so X becomes X plus " " plus the fail text.
				if (thisTestResult.equalsIgnoreCase
					   (myBundle.getString("TestView.DefaultFailTest.Text"))) {
						thisTestResult=myBundle.getString
							    ("TestView.NotTested.Text");
					}
				if (!thisTestResult.equalsIgnoreCase(
					myBundle.getString("TestView.NotTested.Text"))) {
					thisTestResult=thisTestResult.concat(" " + myBundle.getString
						("TestView.FailTest.Text"));
				}

				testResult.updateResultText(i, thisTestResult);
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Clearing the flag on every attach lets the initializing balloon be offered again each
		// time the view is shown.
		myInitializingMessageClosed = false;
		handleAdditionalInfo();
		for (int i = 0; myTests != null && i < myTests.size(); i++) {
			Test test = myTests.get(i);
			if (infoLabels != null && test != null) {
				// Descriptions are reread from the tests on every attach.
				infoLabels.get(test.getName()).setText(test.getDesc());
			}
		}
	}

	@Override
	public void removeNotify() {
		// delete all created balloons
		CommissionMessageFactory.closeAllBalloons();
		super.removeNotify();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String thisTestResult;
		// The source is taken to be a Test, since buildUI registers this view only with tests.
		Test test = (Test) event.getSource();
		String testName = test.getName();
		JButton button = executeButtons.get(testName);
		// On an executable change, the button state, tooltips, balloon, value lines and
		// description are all refreshed, then the view repaints.
		if (event.getPropertyName().equals("executable")) {
			if (button != null) {
				handleAdditionalInfo();
				// The event's new value must be a Boolean; it is unboxed for setEnabled.
				button.setEnabled((Boolean) event.getNewValue());
			}
			ResultPanel resultTextAndValuePanel = resultPanels.get(testName);
			String[] testResults = test.getResultLines();
			for (int i=0; i< testResults.length; i++) {
				thisTestResult = testResults[i];
				// Unlike showTestResult, the default fail text is not mapped to not tested here,
				// and null lines are passed on without a suffix.
				if (thisTestResult != null && !thisTestResult.equalsIgnoreCase(
						myBundle.getString("TestView.NotTested.Text"))) {
					thisTestResult=thisTestResult.concat(" " + myBundle.getString("TestView.FailTest.Text"));
				}
				resultTextAndValuePanel.updateResultText(i, thisTestResult);
			}

		    infoLabels.get(testName).setText(test.getDesc());
		    repaint();
		}
		else if (event.getPropertyName().equals("additional_info")) {
			if (button != null) {
				handleAdditionalInfo();
			}
		}
		else if ("finished".equals(event.getPropertyName())) {
			showTestResult(test);
		}
	}
	
	private class ResultPanel extends PPanel {		
		/**
		 * Holds the value labels in insertion order; the index passed to updateResultText is a
		 * position in this list.
		 */
		private java.util.List<PLabel> myResultTexts		= new ArrayList<PLabel>(3);

		public ResultPanel() {
		}
		
		/**
		 * Adds a label without tracking it, so updateResultText cannot reach it.
		 */
		public Component addTitleLabel(PLabel label) {
			return super.add(label);
		}
		
		public Component addTextLabel(PLabel label) {
			myResultTexts.add(label);
			return super.add(label);
		}
		
		public void updateResultText(int lineNo, String str) {
			myResultTexts.get(lineNo).setText(str);
			repaint();
		}
	}
}
