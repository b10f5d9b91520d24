/*
 * Runs a commissioning wizard session. It builds one mediator per selected commissionable element,
 * checks template or delta files against those mediators, adds wizard groups to the model, and
 * saves or sends the resulting configuration files. createMediators is the hub: startCommission,
 * validateTemplates, validateDeltaFile, saveScf and the three-argument getProperty all call it,
 * and it keeps myCommissionMediators, myElementsToMediator and myCurrentTargets in step. The usual
 * order is validateTemplates or validateDeltaFile, then startCommission, then saveScf or sendSCF,
 * and finally reset. The session registers as a state holder, so state changes reach it and are
 * passed on to page controllers, and each page change recomputes the equipment tree type that
 * getActiveEqInfo asks for.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionMessageFactory;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionStateMessenger;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;
import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;
import com.nokia.em.sitemgr.services.commission.groups.ReportingGroupInitializer;
import com.nokia.em.sitemgr.services.commission.groups.SettingsGroupInitializer;
import com.nokia.em.sitemgr.services.commission.groups.TestGroupInitializer;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Implements the {@link CommissionSession} interface.
 */
public class CommissionSessionImpl extends CommissionModel implements CommissionSession, PStateHolder {
	/**
	 * Ordinals of wizard levels, compared in setCurrentPage with the current group's level ordinal
	 * to pick the displayed equipment tree. They depend on the declaration order of
	 * CommissionWizardGroup.Level.
	 */
	private static final int SETTINGS_PAGE_INDEX = (CommissionWizardGroup.Level.SETTINGS).ordinal();
	private static final int CONFIGURATION_PAGE_INDEX = (CommissionWizardGroup.Level.CONFIGURATION).ordinal();

	/** The key for storing template directory into settings. */
	protected final String TEMPLATE_DIRECTORY = "CommissionSession.Template.Directory";

	/**
	 * Names used to filter an unzipped snapshot archive. An archive counts as a snapshot when a
	 * file named snapshotDesc.xml is among the extracted files; then only files with the two
	 * prefixes, plus TRS.xml, are kept.
	 */
	private final static String FILE_NAME_PREFIX_SCF_DNL = "CDNL_BTS";
	private final static String FILE_NAME_PREFIX_SCF_UPL = "CUPL_BTS";
	private final static String SNAPSHOTINFO_FILENAME = "snapshotDesc.xml";
	private final static String SNAPSHOT_TRS_SCF_FILENAME = "TRS.xml";

	/**
	 * Passed to PFileUtils.getZipFileCount in resolveTemplates. A result of -1 means the archive
	 * holds more entries than this limit, and the user is asked before extracting.
	 */
	public static final int ZIP_FILE_COUNT_WARNING_LIMIT = 150;

	/** The list that will contain all mediators. */
	protected List<CommissionMediator> myCommissionMediators;

	/** Template file. */
	protected List<File> myTemplateLocations;

	/** The logger. */
	protected Logger myLogger;

	/** Template filter. */
	protected static TemplateFilter theTemplateFilter = new TemplateFilter();

	/** Currently selected targets. */
	protected List<CommissionableElement> myCurrentTargets;

	/** Map of elements to be commissioned to mediators that do the commissioning. */
	protected Map<CommissionableElement, CommissionMediator> myElementsToMediator;

	/** Type of commissioning that is currently being performed. */
	protected CommissionType myCurrentType;

	/** Bundle. */
	protected ResourceBundle myBundle;

	/** Commission mode. */
	protected CommissionMode myMode;

	/** Whether a commission session is currently active or not. */
	protected boolean myIsSessionActive = false;

	/** Type of equipment tree that is displayed depending on current page. */
	protected String myDisplayedEQType;

	/** Whether commissioning data should be saved or not. */
	protected boolean myCommissioningDataShouldBeSaved = true;

	/** State manager. */
	protected PStateManager myStateManager;

	/** Commission session listeners list. */
	private final List<CommissionSessionListener> myCommissionSessionListeners;

	/** SCF Sender. */
	protected ScfSender mySCFSender;

	/**
	 * When null, the registered commissionables are fetched from the runtime on each use; a list
	 * given to the constructor always takes precedence.
	 */
	private List<Commissionable> myCommissionables;
	/**
	 * When null, startCommission falls back to addDefaultGroups on every call.
	 */
	private List<GroupInitializer> myGroupInitializers;

	// Show external send page flag
	private boolean myShowExtSendOptionsFlag = false;
	// Only Full Commissioning allowed flag
	private int myOnlyFullCommissioningAllowedFlag = 0;
	private boolean myIsSendAllSelected = false;
	private boolean mySaveChanges = false;
	// Flag for the scf files missing scenario
	private boolean myCommissioningParamsMissing = false;
	// Location of the last unzipped template or delta file
	private String zipFileLocation;
	// Flag for conflict of the BTSID between the CDNL file and Reference file
	private boolean myIsBTSIDMismatch = false;

	/**
	 * One-shot timer for the configuration-change buffer-empty notice; null whenever no notice is
	 * pending. It is only read or written while holding lock.
	 */
	private Timer ccnBufferEmptyNotifyTimer;
	private int START_EXPIRE_TIME = 1000;
	/**
	 * Monitor shared by the two configuration-change methods and the timer callback, so creating,
	 * stopping and clearing the timer never interleave.
	 */
	private Object lock = new Object();

	//True, if the current commissioning data used (e.g. during revert) is from BTS.
	private boolean isCommissioningDataLatestFromBTS = true;

	/**
	 * Set only when not running headless; otherwise it stays null and no introduction group is
	 * created.
	 */
	private IntroductionPage myIntroductionPage;

	// True when the last saveParams call failed to save
	private boolean mySaveParamsFailed = false;

	/**
	 * Creates a new instance.
	 */
	public CommissionSessionImpl(final CommissionMode mode) {
		// Passes nulls so the sender, commissionables and group initializers are all resolved from
		// the runtime when they are needed.
		this(mode, null, null, null);
	}

	/**
	 * Creates a new instance with the given sender, commissionables and group initializers.
	 * 
	 * @param mode commission mode
	 * @param sender SCF sender, or null to use the registered senders
	 * @param commissionables commissionables, or null to use the registered ones
	 * @param groupInitializers group initializers, or null to use the default ones
	 */
	public CommissionSessionImpl(final CommissionMode mode, final ScfSender sender, final List<Commissionable> commissionables, final List<GroupInitializer> groupInitializers) {
		this.mySCFSender = sender;
		this.myCommissionables = commissionables;
		this.myGroupInitializers = groupInitializers;

		myBundle = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());
		myCommissionSessionListeners = new ArrayList<CommissionSessionListener>();
		myTemplateLocations = initTemplateLocations();
		myStateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		// Registering makes the state manager call changeState and stateChanged on this session;
		// destroyModel unregisters it.
		myStateManager.addStateHolder(this);
		// Only a snapshot state whose status is CURRENT has an effect. It sets the status suffix
		// and hands the state to any page controllers already in the model.
		checkForSnapshotState();
		myCommissionMediators = new ArrayList<CommissionMediator>();
		myElementsToMediator = new HashMap<CommissionableElement, CommissionMediator>();
		myMode = mode;
		myDisplayedEQType = "ORIGINAL";

		// Clears existing groups so the introduction group, when one is created, sits at index 0.
		// reset keeps group 0 and destroyModel removes the introduction page from it.
		removeAll();

		if (!GeneralUtils.isHeadlessMode()) {
			final IntroductionPage page = PageFactory.createIntroductionPage(myMode, this);
			myIntroductionPage = page;
			final CommissionWizardGroup group = new CommissionWizardGroup();
			group.setLevel(CommissionWizardGroup.Level.INTRODUCTION);
			group.addPage(page);
			addGroup(group);
		}

		// Listeners see the model with the introduction group in place.
		fireModelUpdated();
	}

	/**
     * Method checks whether the CommissionSession has been initialized in
     * vendor mode. That is, there is only one Commissionable present that has
     * only one element named "VENDOR". If this condition holds, the
     * CommissionSession is in vendor mode.
     * 
     * @return true if the session is in vendor mode
     */
	public boolean isVendorMode() {
		// Example: one commissionable whose only element is named VENDOR gives true; if it has two
		// elements, or myCommissionables is null (runtime lookup), the result is false.
		return (null != myCommissionables) && (1 == myCommissionables.size())
		        && (1 == myCommissionables.get(0).getCommissionableElements().size())
		        && (myCommissionables.get(0).getCommissionableElements().get(0).getName()
		                .equals(CommissionableElement.ELEMENT_NAME_VENDOR));
	}

	/**
     * Lets the user choose a file and saves the commissioning parameters into it.
     */
	@SuppressWarnings("unchecked")
	public void saveParams() {
		// Property key 1 is looked up across all mediators, and its value is used as the site name
		// in the default file name. The cast assumes the first non-null value is a String.
		String siteName = (String)getProperty(1); 			
		final String defaultFileName = CommissionUtils.getCommissioningFileName(this.getCommissionTargets(), siteName);

		// The filter uses the text after the last dot of the default name. For "name.zip" that is
		// "zip"; a name without a dot passes the whole name, because lastIndexOf returns -1.
		final SaveChooserController myChooser = SimpleSaveChooserDialog
		        .getFileNameCharacterValidatorController(myBundle.getString("CommissionView.SaveCommissioningAs"),
		                defaultFileName, CommissionUtils.createFileFilter(defaultFileName.substring(defaultFileName
		                        .lastIndexOf('.') + 1)), "ParametersSavingLocation", null);

		myChooser.setVisible(true);

		// Reset before the dialog result is known, so a cancelled choice (null destination) leaves
		// it false. changeState reads this flag right after saveParams to decide whether to fire
		// the cancel notice.
		mySaveParamsFailed = false;
		final File destination = myChooser.selectFile();

		if (null != destination) {
			myLogger.debug("Save params requested");
			try {
				saveScf(destination);
				myLogger.debug("Saving params succeeded");
			} catch (final Exception e) {
				myLogger.error("Saving params failed" + e);
				mySaveParamsFailed = true;
				JOptionPane.showMessageDialog(null, "Saving params failed: " + e.getMessage(),
				        myBundle.getString("CommissionView.SaveCommissioningAs"), JOptionPane.ERROR_MESSAGE);
			}
		}

		// Explicitly destroy the SaveChooserController.
		myChooser.destroy();
	}

	/**
	 * Copy used to snapshot the targets; a null list yields an empty list. The three-argument
	 * getProperty relies on this to call removeAll safely on a session that has no targets yet.
	 */
	protected List<CommissionableElement> copyList(final List<CommissionableElement> elements) {
		List<CommissionableElement> result;
		if (null != elements) {
			result = new ArrayList<CommissionableElement>(elements);
		} else {
			result = new ArrayList<CommissionableElement>();
		}
		return result;
	}

	/**
	 * Resolves list of templates from given list of ScfEntrys.
	 * 
	 * @param elemsAndScfs List of CommissionableElement and File pairs
	 * @param listener Listener that will be used for activity notifications
	 * @param paramsInfo Information that is marked interrupted if the user cancels unzipping
	 * @return List of all templates found for given list of CommissionableElements, null if none were given
	 */
	protected List<CommissionElemScf> resolveTemplates(final List<CommissionElemScf> elemsAndScfs,
	        final TemplateValidationListener listener, final ScfInformation paramsInfo) {
		myLogger.debug("Resolving templates: " + elemsAndScfs);
		// Stays null when the input is null or empty. validateTemplates treats null as "nothing
		// resolvable" and throws if it also has no prior ScfInformation.
		List<CommissionElemScf> templates = null;
		if (null != elemsAndScfs && !elemsAndScfs.isEmpty()) {
			templates = new ArrayList<CommissionElemScf>();
			for (final CommissionElemScf cs : elemsAndScfs) {
				final File file = cs.getFile();
				File[] templateFiles = null;
				try {
					// Each entry is processed only when PFileUtils returns a file; otherwise the
					// entry adds nothing.
					final File readableFile = PFileUtils.isReadableFile(file.toString());
					if (null != readableFile) {
						if (readableFile.isDirectory()) {
							// Directories are walked as a file tree instead of being unzipped.
							templateFiles = PFileUtils.listFileTree(readableFile);
						} else {
							boolean isOkToUnzip = true;
							final int fileCount = PFileUtils.getZipFileCount(readableFile, ZIP_FILE_COUNT_WARNING_LIMIT);

							// -1 means the zip holds more files than the warning limit
							if (fileCount == -1) {
								// The activity indicator is finished before the modal confirmation
								// and restarted only after the user agrees.
								listener.activityFinished();
								isOkToUnzip = CommissionMessageFactory.showIsOkToExtractBigZip(listener
								        .getDialogParent());
							}

							if (isOkToUnzip) {
								listener.activityStarted();
							} else {
								// On refusal the session is marked interrupted and the templates
								// gathered from earlier entries are returned at once; the
								// remaining entries are never examined.
								paramsInfo.setProcessingInterrupted(true);
								return templates;
							}
							// Cleared before unzipping and set only after success, so a failed
							// extraction leaves it null rather than naming an earlier archive.
							// collectOriginalFileName later builds display paths from it.
							zipFileLocation = null;
							templateFiles = PFileUtils.unZipFileTree(readableFile, "xml");
							zipFileLocation = readableFile.toString();
						}

						// Example: an archive holding snapshotDesc.xml, CDNL_BTS1.xml and
						// other.xml yields only CDNL_BTS1.xml. The TRS.xml match ignores case but
						// the prefixes do not. Non-snapshot sources keep every file.
						if (isSnapshotFile(templateFiles)) {
							for (int i = 0; templateFiles != null && i < templateFiles.length; i++) {
								String fileName = templateFiles[i].getName();
								if (fileName.startsWith(FILE_NAME_PREFIX_SCF_DNL)
								        || fileName.startsWith(FILE_NAME_PREFIX_SCF_UPL)
								        || fileName.equalsIgnoreCase(SNAPSHOT_TRS_SCF_FILENAME)) {
									templates.add(new CommissionElemScf(templateFiles[i], cs.getCommissionElemName()));
								}
							}
						} else {
							for (int i = 0; templateFiles != null && i < templateFiles.length; i++) {
								templates.add(new CommissionElemScf(templateFiles[i], cs.getCommissionElemName()));
							}
						}
					}
				} catch (final Exception e) {
					// Failures are logged per entry and the loop continues, so one unreadable path
					// does not stop the others.
					myLogger.error("Tried to resolve templates from " + file, e);
				}
			}

			myLogger.debug("Found templates " + templates);
		}

		return templates;
	}

	/**
	 * Exact, case-sensitive match on the file name; the first hit ends the scan.
	 */
	private boolean isSnapshotFile(final File[] templateFiles) {
		for (final File f : templateFiles) {
			if (f.getName().equals(SNAPSHOTINFO_FILENAME)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Packs files to a single output file, zipped if there is more than one.
	 * 
	 * @param ramlFiles Files used to create the output file
	 * @param destination File to hold results
	 */
	protected void packFiles(final List<File> ramlFiles, final File destination) throws IOException {
		// Two or more files are zipped into the destination; exactly one is copied as it is. The
		// list must not be empty, because get(0) throws for zero files.
		if (ramlFiles.size() > 1) {
			PFileUtils.zip(destination, ramlFiles);
		} else {
			PFileUtils.copyFile(destination, ramlFiles.get(0));
		}

	}

	/**
	 * Removes the element from the map, deactivates its mediator, then drops it from the ordered
	 * list. A failing deactivate is only logged, so the mediator still leaves both collections.
	 * The element must have a mediator, because the removed value is used directly.
	 */
	protected void removeMediator(final CommissionableElement elmt) {
		CommissionMediator mediator = myElementsToMediator.remove(elmt);
		try {
			mediator.deactivate();
		} catch (Exception ex) {
			myLogger.error("Error when calling mediator to destroy itself.", ex);
		}
		myCommissionMediators.remove(mediator);

	}

	/**
	 * Creates mediators for given objects and kind of commissioning that will be done to them.
	 * 
	 * @param targets Objects to be commissioned
	 * @param type Kind of commissioning that will be done to them
	 */
	public void createMediators(final List<CommissionableElement> targets, final CommissionType type,
	        final ScfInformation scfInfo) {
		// First pass prunes existing mediators. Example: current targets [A, B] with the same type
		// and new targets [A] removes B. A change of type removes every existing mediator. For
		// PLANNED or TEMPLATE with scfInfo, a kept element is also removed when its entry is
		// missing, has no file, or is INVALID or ERROR, so the second pass recreates it with a
		// fitting type.
		List<CommissionableElement> commElements = new ArrayList<CommissionableElement>(targets);
		if (myCurrentTargets != null) {
			ListIterator<CommissionableElement> iter = myCurrentTargets.listIterator();
			while (iter.hasNext()) {
				CommissionableElement commissionableElement = iter.next();
				boolean toBeRemoved = false;
				if (commElements.contains(commissionableElement) && type.equals(myCurrentType)) {
					if (scfInfo != null && (type.equals(CommissionType.PLANNED) || type.equals(CommissionType.TEMPLATE))) {
						ScfEntry entry = scfInfo.getEntry(commissionableElement.getName());
						if (entry == null) {
							toBeRemoved = true; // e.g. SMXE
						} else {
							toBeRemoved = commElements.contains(commissionableElement)
							        && (entry.getFile() == null || ScfValidity.INVALID.equals(entry.getValidity()) || ScfValidity.ERROR
							                .equals(entry.getValidity()));
						}
					}
				} else {
					toBeRemoved = true;
				}
				if (toBeRemoved) {
					removeMediator(commissionableElement);
					// myCurrentTargets is the list object a caller passed on the previous call,
					// not a copy, so this removal changes that caller's list as well.
					iter.remove();
				}
			}
		}
		// Stores the caller's list itself; later calls prune it in place.
		myCurrentTargets = targets;
		myCurrentType = type;

		List<Commissionable> commissionables;
		if (myCommissionables != null) {
			commissionables = myCommissionables;
		} else {
			commissionables = PoseidonRuntime.getRuntime().getObjects(Commissionable.class);
		}
		// Commissionables are visited from last to first. A mediator is created only for a target
		// element that has none yet, so retained mediators keep the type they were created with.
		ListIterator<Commissionable> iter = commissionables.listIterator(commissionables.size());
		while (iter.hasPrevious()) {
			Commissionable commissionableTarget = iter.previous();
			List<CommissionableElement> availElements = new ArrayList<CommissionableElement>(
			        commissionableTarget.getCommissionableElements());
			// Intersection by equals keeps only the elements of this commissionable that were
			// asked for.
			availElements.retainAll(commElements);

			for (CommissionableElement elmt : availElements) {
				if (!(myElementsToMediator.containsKey(elmt))) {
					// Type downgrade for PLANNED or TEMPLATE when an entry exists: ERROR, INVALID
					// or no file gives MANUAL; VERSION_INCORRECT or CONTENT_INCORRECT gives
					// TEMPLATE; anything else keeps the requested type. Example: PLANNED with a
					// VERSION_INCORRECT entry creates a TEMPLATE mediator.
					CommissionType calledType = type;
					if (scfInfo != null) {
						ScfEntry entry = scfInfo.getEntry(elmt.getName());
						if (entry != null && (type.equals(CommissionType.PLANNED) || type.equals(CommissionType.TEMPLATE))) {
							if (ScfValidity.ERROR.equals(entry.getValidity())
							        || ScfValidity.INVALID.equals(entry.getValidity()) || entry.getFile() == null) {
								calledType = CommissionType.MANUAL;
							} else if (ScfValidity.VERSION_INCORRECT.equals(entry.getValidity())
							        || ScfValidity.CONTENT_INCORRECT.equals(entry.getValidity())) {
								calledType = CommissionType.TEMPLATE;
							}
						}
					}
					final CommissionMediator mediator = commissionableTarget.create(this, myMode, calledType, elmt);
					myCommissionMediators.add(mediator);
					myElementsToMediator.put(elmt, mediator);
				}
			}
		}
		// Sort the Mediators
		Comparator<? super CommissionMediator> comp = new CommissionableElementComparator();
		// Sorting gives a fixed mediator order whatever order they were created in.
		// startCommission and getCommissioningParameters then work on a reversed copy of this
		// order.
		Collections.sort(myCommissionMediators, comp);
		myLogger.debug("Created Mediators, current count " + myCommissionMediators.size());
	}

	/**
	 * Initializes template location(s).
	 * 
	 * @return List of template locations
	 */
	protected List<File> initTemplateLocations() {
		// Only direct children of the template directory are listed, filtered to .zip or .xml
		// names. listFiles returns null for a missing directory, which leaves the list empty.
		final List<File> templates = new ArrayList<File>();
		final String tempDir = getTemplateDir();
		if (tempDir != null) {
			final File templateDir = new File(tempDir);
			myLogger.debug("Template dir is: " + templateDir);
			final File[] subFiles = templateDir.listFiles(theTemplateFilter);
			for (int i = 0; subFiles != null && i < subFiles.length; i++) {
				templates.add(subFiles[i]);
			}
		}
		return templates;
	}

	/**
	 * Pages are walked in model order, and the result is false only when the current page is a
	 * SendPage or comes after the first one. Example: pages [Intro, Send, Report] give true for
	 * Intro and false for Send or Report.
	 */
	private boolean isBeforeSendPage() {
		final List<?> pages = getPages(PWizardPage.class);
		final PWizardPage current = getCurrentPage();
		boolean sendPageFound = false;
		for (final Iterator<?> iterator = pages.iterator(); iterator.hasNext();) {
			final PWizardPage page = (PWizardPage)iterator.next();
			if (page instanceof SendPage) {
				sendPageFound = true;
			}
			if (page.equals(current) && sendPageFound) {
				return false;
			}
		}
		return true;
	}

	private void checkForSnapshotState() {

		PState state = myStateManager.getCurrentState();

		if (state instanceof SnapshotState && PState.Status.CURRENT.equals(state.getStatus())) {

			// The status gets a " - " separator followed by localized snapshot text.
			setStatus(" - "
			        + I18n.getI18n().getBundle(this.getClass()).getString("SitemgrCommissionSessionImpl.Status_Snapshot"));

			final List<?> pages = getPages(CommissionPageController.class);
			for (final Iterator<?> iterator = pages.iterator(); iterator.hasNext();) {
				final CommissionPageController page = (CommissionPageController)iterator.next();
				page.handleState(state);

			}
		}
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.wizard.PWizardModel#destroyModel()
	 */
	public void destroyModel() {
		// The introduction page is removed from group 0 before reset, so reset's return to the
		// first page sees the group without it. Afterwards myCommissionMediators is null, so
		// methods that loop over mediators must not be called on this model again.
		super.destroyModel();

		myStateManager.removeStateHolder(this);

		if (!getGroups().isEmpty()) {
			((CommissionWizardGroup)getGroups().get(0)).removePage(IntroductionPage.class.getName());
		}
		reset();

		myCommissionMediators = null;
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.wizard.model.PWizardModel#setCurrentPage(com.nokia.em.poseidon.frameworks.wizard.PWizardPage)
	 */
	public void setCurrentPage(final PWizardPage page) {
		// Mapping: in SCF_CREATION mode, levels up to CONFIGURATION show ORIGINAL and later levels
		// show CURRENT. In other modes, levels after CONFIGURATION up to SETTINGS show CURRENT,
		// except a SendPage with Next enabled, which shows ORIGINAL; CONFIGURATION itself shows
		// NOEQVIEW; everything else shows ORIGINAL. The cast assumes every page's group is a
		// CommissionWizardGroup.
		super.setCurrentPage(page);

		if (page != null) {
			final int currentPageOrdinal = ((CommissionWizardGroup)getCurrentPage().getGroup()).getLevel().ordinal();
			if (CommissionMode.SCF_CREATION.equals(myMode)) {
				if (currentPageOrdinal <= CONFIGURATION_PAGE_INDEX) {
					myDisplayedEQType = "ORIGINAL";
				} else {
					myDisplayedEQType = "CURRENT";
				}
			} else {

				// Sending and post send pages show the original EQ only on the
				// send page while next is enabled
				if (currentPageOrdinal > CONFIGURATION_PAGE_INDEX && currentPageOrdinal <= SETTINGS_PAGE_INDEX) {
					if (page instanceof SendPage && page.isNextEnabled()) {
						myDisplayedEQType = "ORIGINAL";
					} else {
						myDisplayedEQType = "CURRENT";
					}
				} else {
					if (currentPageOrdinal == CONFIGURATION_PAGE_INDEX) {
						myDisplayedEQType = "NOEQVIEW";
					} else {
						myDisplayedEQType = "ORIGINAL";
					}
				}
			}
		}
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#reset() */
	public void reset() {

		final PWizardPage currentPage = getCurrentPage();
		if (currentPage instanceof SendPage) {
			 ((SendPage)currentPage).closeBalloons();
		 }

		// The false block event is posted only while active and pairs with the true event posted
		// by startCommission. A state exception is only logged, so the reset always goes on.
		final PBlockEvent event = new PBlockEvent(this, false);
		try {
			if (isActive()) {
				myStateManager.block(event);
			}
		} catch (final PStateException exception) {
			myLogger.error("Error when unblocking for commissioning: " + exception);
		}

		// Old mediators are deactivated here before both collections are replaced with empty ones.
		deactiveMediators();
		
		myCommissionMediators = new ArrayList<CommissionMediator>();
		myElementsToMediator = new HashMap<CommissionableElement, CommissionMediator>();
		myCurrentTargets = null;
		myCurrentType = null;

		myDisplayedEQType = "ORIGINAL";
		myCommissioningDataShouldBeSaved = true;

		// Drops every group after index 0, keeping the introduction group when one exists.
		if (getGroups().size() > 1) {
			List<?> list = getGroups();
			ListIterator<?> iter = list.listIterator(1);
			while (iter.hasNext()) {
				iter.next();
				iter.remove();
			}
		}
		isCommissioningDataLatestFromBTS = true;

		// Notifies listeners with sessionInactivated.
		setActive(false);

		// Going back to the first page also recomputes myDisplayedEQType through setCurrentPage.
		setCurrentPage(getFirstPage());

		fireModelUpdated();
	}

	/**
	 * Deactivates without removing. Each failure is logged and the loop moves on to the next
	 * mediator.
	 */
	public void deactiveMediators() {

		for (CommissionMediator mediator : myCommissionMediators) {
			try {
				mediator.deactivate();
			} catch (Exception ex) {
				myLogger.error("Error when calling mediator to destroy itself during reset.", ex);
			}
		}
	}
	
	/**
	 * Only mediators whose element name matches ignoring case are deactivated; for example "trs"
	 * matches an element named "TRS". Errors are logged per mediator.
	 */
	public void deactiveMediators(String targetPlugin) {

		for (CommissionMediator mediator : myCommissionMediators) {
			try {
				if (targetPlugin.equalsIgnoreCase(mediator.getElement().getName())) {
					mediator.deactivate();
				}
			} catch (Exception ex) {
				myLogger.error("Error when calling mediator to destroy itself during reset.", ex);
			}
		}
	}	
	
	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCommissionableElements() */
	public List<CommissionableElement> getCommissionableElements() {
		// Flattens the element lists of all commissionables in list order, keeping duplicates.
		List<CommissionableElement> result = new ArrayList<CommissionableElement>();

		List<Commissionable> commissionables;
		if (myCommissionables != null) {
			commissionables = myCommissionables;
		} else {
			commissionables = PoseidonRuntime.getRuntime().getObjects(Commissionable.class);
		}

		for (Commissionable commissionable : commissionables) {
			result.addAll(commissionable.getCommissionableElements());
		}

		return result;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#startCommission(java.util.List, CommissionType, ScfInformation) */
	public void startCommission(final List<CommissionableElement> targets, final CommissionType type,
	        final ScfInformation scfInfo) {
		// saveScf sets the isSaving runtime property to true; it is cleared here when RAMLUtils
		// reports saving in progress.
		if (RAMLUtils.isCurrentlySaving()) {
			PoseidonRuntime.getRuntime().clearRuntimeProperty("isSaving");
		}
		myLogger.debug("startCommission targets " + targets + ", type " + type + ", ScfInformation " + scfInfo);
		createMediators(targets, type, scfInfo);
		final List<CommissionMediator> mediators = new ArrayList<CommissionMediator>(myCommissionMediators);
		// A reversed copy, so mediators are handled from last to first in sorted order and
		// DETAILED groups are collected in that order.
		Collections.reverse(mediators);
		boolean goThroughAllPages = false;
		List<CommissionWizardGroup> filteredGroup = new ArrayList<CommissionWizardGroup>();
		List<String> fileNames = new ArrayList<String>();
		// Cleared at the start and set to true again for a RECONFIGURATION session with scfInfo or
		// for a MANUAL session.
		diableSCFName(false);
		for (final CommissionMediator mediator : mediators) {
			boolean valid =  true;
			// For a non-manual session with scfInfo, each mediator is offered its entry's file. It
			// counts as valid when the entry is valid or expects SEND_PARAMETRS; a mediator with
			// no entry stays valid.
			if (type != CommissionType.MANUAL && scfInfo != null) {
				final ScfEntry entry = scfInfo.getEntry(mediator);
				if (entry != null) {
					collectOriginalFileName(fileNames, entry);
					mediator.offerSCF(entry.getFile());
					valid = entry.isValid() || ScfExpectancy.SEND_PARAMETRS.equals(entry.getExpectancy());
				}
				if (type == CommissionType.RECONFIGURATION) {
					diableSCFName(true);
				}
			} else if (type == CommissionType.MANUAL) {
				// The runtime property is true only around offerSCF(null), so default values are
				// applied only while a manual mediator builds its parameters.
				PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", true);
				mediator.offerSCF(null);
				diableSCFName(true);
				PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", false);
			}
			// A fresh copy of targets is handed to each mediator, so changes a mediator makes to
			// its list never reach the caller's list.
			final List<CommissionWizardGroup> groups = mediator
			        .getWizardGroups(new ArrayList<CommissionableElement>(targets));
			if (groups != null) {
				for (final CommissionWizardGroup group : groups) {
					if (CommissionWizardGroup.Level.DETAILED.equals(group.getLevel())) {
						filteredGroup.add(group);
					}
					// goThroughAllPages stays false only if every returned group is a DETAILED
					// group of a valid mediator in a PLANNED session. Example: PLANNED, all valid,
					// only DETAILED groups keeps it false. Any non-DETAILED group, an invalid
					// mediator, or another type sets it true; mediators returning null have no
					// effect.
					if (!(valid && CommissionType.PLANNED.equals(type) && CommissionWizardGroup.Level.DETAILED
					        .equals(group.getLevel()))) {
						goThroughAllPages = true;
					}
				}
			}
		}
		// DETAILED groups are added only when all pages are walked. Non-DETAILED groups returned
		// by mediators are never added here.
		if (goThroughAllPages) {
			for (final CommissionWizardGroup group : filteredGroup) {
				addGroup(group);
			}
		}
		setBTSSCFNames(fileNames);
		List<GroupInitializer> groupInitializers;
		if (myGroupInitializers != null) {
			groupInitializers = myGroupInitializers;
		} else {
			groupInitializers = addDefaultGroups();
		}
		// Initializer groups follow the detailed groups. isGroupShow drops null groups and hides
		// CONFIGURATION-level groups unless all pages are walked.
		for (final GroupInitializer init : groupInitializers) {
			final CommissionWizardGroup group = init.createGroup(this, myMode, type);
			if (isGroupShow(goThroughAllPages, group)) {
				addGroup(group);
			}
		}
		// setActive notifies listeners with sessionActivated. The snapshot check then passes a
		// current snapshot state to the newly added page controllers before the state manager is
		// blocked.
		setActive(true);
		checkForSnapshotState();
		final PBlockEvent event = new PBlockEvent(this, true);
		try {
			myStateManager.block(event);
		} catch (final PStateException exception) {
			myLogger.error("Error when unblocking for commissioning: " + exception);
		}
		fireModelUpdated();
	}

	protected boolean isGroupShow(final boolean goThroughAllPages, final CommissionWizardGroup group) {
		// Example: goThroughAllPages false with a SETTINGS group gives true; with a CONFIGURATION
		// group it gives false; a null group always gives false.
		return group != null && (goThroughAllPages || group.getLevel() != CommissionWizardGroup.Level.CONFIGURATION);
	}

	/**
	 * If zipFileLocation does not end with ".xml", the original file name (from its last separator
	 * on) is appended to the archive path. For example "/t/a.zip" plus "/tmp/x/CDNL_BTS1.xml"
	 * gives "/t/a.zip/CDNL_BTS1.xml". Otherwise the original path is used as it is.
	 * zipFileLocation must be set whenever the entry has an original file.
	 */
	protected void collectOriginalFileName(final List<String> fileNames, final ScfEntry entry) {
		final File originalFileLocation = entry.getOriginalFle();

		if (originalFileLocation != null) {
			myLogger.info("originalFileLocation:" + originalFileLocation.toString() + ", zipFileLocation:"
			        + zipFileLocation);
			String filePath = (!zipFileLocation.endsWith(".xml")) ? (zipFileLocation + originalFileLocation
			        .toString().substring(
			                originalFileLocation.toString().lastIndexOf(File.separator),
			                originalFileLocation.toString().length())) : originalFileLocation.toString();
			fileNames.add(entry.getElementName() + " commissioning file: " + filePath);
		}
	}

	/**
	 * Runtime-registered initializers come first, then settings, test and reporting, in that
	 * order. The list returned by the runtime must accept additions.
	 */
	protected List<GroupInitializer> addDefaultGroups() {
		final List<GroupInitializer> groupInitializers = PoseidonRuntime.getRuntime().getObjects(
		        GroupInitializer.class);
		groupInitializers.add(new SettingsGroupInitializer());
		groupInitializers.add(new TestGroupInitializer());
		groupInitializers.add(new ReportingGroupInitializer());
		return groupInitializers;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#isActive() */
	public boolean isActive() {
		return myIsSessionActive;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#validateDeltaFile(java.util.List, java.io.File, TemplateValidationListener, boolean) */
	public ScfInformation validateDeltaFile(final List<CommissionableElement> targets, final File deltaFile,
	        final TemplateValidationListener listener, boolean prepareCommissioning) throws ScfException {
		// Delta validation always uses RECONFIGURATION with no SCF information, so mediators
		// created for another type are dropped and rebuilt first.
		this.createMediators(targets, CommissionType.RECONFIGURATION, null);
		// Set to the delta path so collectOriginalFileName reports file names under it, or uses
		// the original path when this path ends in ".xml".
		zipFileLocation = deltaFile.getPath();

		final ScfInformation info = new ScfInformation();
		for (final CommissionMediator med : this.myCommissionMediators) {
			final ScfEntry entry = med.validateDeltaFile(deltaFile, prepareCommissioning);
			if (entry != null) {
				info.addEntry(entry);
			}
		}
		return info;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#validateTemplates(java.util.List, java.util.List, CommissionType, java.util.List, ScfInformation, TemplateValidationListener) */
    public ScfInformation validateTemplates(final List<ScfEntry> templatelist, final List<CommissionableElement> targets,
            final CommissionType commissionType, final List<File> templates, final ScfInformation scfInfo,
            final TemplateValidationListener listener) throws ScfException {

		// The ScfEntry list wins over the plain files. The listener is started before mediators
		// are created, and every normal or exceptional exit below finishes it.
		final List<CommissionElemScf> elemsAndScfs = collectTemplates(templatelist, templates);
		listener.activityStarted();
		this.createMediators(targets, commissionType, scfInfo);
		// A given scfInfo is filled in place and returned; otherwise a new one is built.
		final ScfInformation info = (scfInfo == null) ? new ScfInformation() : scfInfo;
		ScfEntry receivedEntry = null;
		CommissionMediator mediator = null;
		// Reconfiguration ignores templates and asks each mediator to validate with no file.
		// INVALID results are dropped and exceptions are recorded as ERROR entries.
		if (CommissionType.RECONFIGURATION.equals(commissionType)) {
			for (Iterator<CommissionMediator> i = myCommissionMediators.iterator(); i.hasNext();) {
				CommissionMediator med = i.next();
				try {
					med.clearPreparedResources();
					receivedEntry = med.validateScf(null);
					myLogger.debug(receivedEntry.getValidationContext());
					if (!receivedEntry.getValidity().equals(ScfValidity.INVALID)) {
						info.addEntry(receivedEntry);
					}
				} catch (ScfException ex) {
					info.addEntry(new ScfEntry(med, ScfValidity.ERROR, new HashMap<String, String>()));
				}
			}
		} else {
			// Resolution may ask the user about a large archive and may mark info as interrupted,
			// in which case only the templates gathered so far are checked.
			final List<CommissionElemScf> templateFiles = resolveTemplates(elemsAndScfs, listener, info);
			if (templateFiles != null) {
				info.setTemplateCount(templateFiles.size());

				// Mediators still waiting for a VALID file; once a mediator reports VALID it is
				// removed and later files are no longer offered to it.
				final List<CommissionMediator> stillInvalidMediators = new ArrayList<CommissionMediator>(
				        myCommissionMediators);

				for (final CommissionElemScf csf : templateFiles) {
					List<RAMLValidationResult> generalValidations = null;
					final File file = csf.getFile();

					// A missing file is recorded under the first target's name, so targets must
					// not be empty here.
					if (file == null || !file.exists()) {
						receivedEntry = new ScfEntry(targets.get(0).getName(), ScfValidity.FILE_OPENING_FAILED,
						        new HashMap<String, String>());
						myLogger.debug("template file " + file + " open fail.");
						info.addEntry(receivedEntry);
						continue;
					}

					try {
						// Spare handling runs on the file before its structure is checked.
						checkSpareState(file);
						generalValidations = RAMLUtils.validateRAMLStructs(file);
						// A file with structural problems yields one INVALID entry that carries
						// the validation results, and no mediator sees it.
						if (generalValidations.isEmpty()) {
							for (final ListIterator<CommissionMediator> iter = stillInvalidMediators.listIterator(); iter
							        .hasNext();) {
								try {
									mediator = iter.next();
									// A file goes to a mediator when the element names match, or
									// when the file has no element name (files taken from the
									// plain templates list).
									if (mediator.getElement().getName().equals(csf.getCommissionElemName())
									        || csf.getCommissionElemName() == null) {
										mediator.clearPreparedResources();
										receivedEntry = mediator.validateScf(file);
										receivedEntry.setFile(file);

										// Parsed as (last file and no entry yet) or usable.
										// Example: three files that one mediator rejects in turn;
										// entries from the first two are kept only if usable, and
										// the third is stored because it is the last. That leaves
										// the mediator with some entry. The comparison is by
										// identity with the last list element.
										final File lastFile = templateFiles.get(templateFiles.size() - 1).getFile();
										if (file == lastFile && info.getEntry(mediator) == null
										        || CommissionUtils.canEntryBeUsed(receivedEntry)) {
											info.addEntry(receivedEntry);
										}

										if (receivedEntry.getValidity().equals(ScfValidity.VALID)) {
											iter.remove();
										}
									}
								} catch (ScfException ex) {
									info.addEntry(new ScfEntry(mediator, ScfValidity.ERROR,
									        new HashMap<String, String>()));
								}
							}
						}
						else {
							receivedEntry = new ScfEntry(targets.get(0).getName(), ScfValidity.INVALID,
							        new HashMap<String, String>());
							receivedEntry.getValidationContext().getResults().addAll(generalValidations);
							myLogger.debug("template file " + file + " structure incorrect:" + generalValidations);
							info.addEntry(receivedEntry);
						}
					} catch (ScfException scfe) {
						receivedEntry = new ScfEntry(targets.get(0).getName(), ScfValidity.INCORRECT_FORMAT,
						        new HashMap<String, String>());
						info.addEntry(receivedEntry);
						myLogger.debug("template file " + file + " does not have correct raml format.");
					} catch (Exception e) {
						receivedEntry = new ScfEntry(targets.get(0).getName(), ScfValidity.ERROR,
						        new HashMap<String, String>());
						info.addEntry(receivedEntry);
						myLogger.debug("Error occurs when parsing the file");
					}
				}
			} else if (scfInfo == null) {
				listener.activityFinished();
				throw new ScfException("Template path is not valid");
			}
		}

		// Any INCORRECT_FORMAT entry ends validation at once and skips the INVALID marking below.
		for (final ScfEntry tempEntry : info.getEntries()) {
			if (ScfValidity.INCORRECT_FORMAT.equals(tempEntry.getValidity())) {
				listener.activityFinished();
				return info;
			}
		}

		// Mark mediators without any entry as invalid
		for (Iterator<CommissionMediator> i = myElementsToMediator.values().iterator(); i.hasNext();) {
			CommissionMediator med = i.next();
			if ((info.getEntry(med) == null) && myElementsToMediator.containsKey(med.getElement())) {
				info.addEntry(new ScfEntry(med, ScfValidity.INVALID, null));
			}
		}
		// Notify listener that activity has finished
		listener.activityFinished();

		return info;
	}

	/**
	 * If the cache cannot supply the file, the error is logged and spare handling is skipped.
	 */
	private void checkSpareState(File templateFile) {

		RAMLFile ramlFile = null;
		try {
			ramlFile = RAMLCaches.getInstance().getRAMLFile(templateFile);
		} catch (Exception e) {
			myLogger.error("Failed to get RAMLFile for file: " + templateFile.getAbsolutePath());
			e.printStackTrace();
			return;
		}
		
		setSpareEnabled(ramlFile);
		
		// Conversion and remembering the original template happen only when RAMLSpareUtils reports
		// spare enabled after setSpareEnabled.
		if (RAMLSpareUtils.isSpareEnabled()) {
			RAMLSpareUtils.convertSCF(ramlFile);			
			RAMLSpareUtils.setOriginalTemplateRamlFile(templateFile);
		}
	}

	/**
	 * File mode uses setSpareInUseInBTSSM; connect or snapshot states use
	 * setSpareInUseForNotCommissionedBTS. Any other state, or no state manager, sets nothing here.
	 */
	private void setSpareEnabled(RAMLFile ramlFile) {

		PStateManager pStateService = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		if (pStateService != null) {
			if (pStateService.getCurrentState() instanceof FileModeState) {
				RAMLSpareUtils.setSpareInUseInBTSSM(ramlFile);
			} else if (pStateService.getCurrentState() instanceof ConnectState || pStateService.getCurrentState() instanceof SnapshotState) {
				RAMLSpareUtils.setSpareInUseForNotCommissionedBTS(ramlFile);
			}
		}
	}

	public List<MessageDialogDesc> validateHWConfiguration() {
		return null;
	}

	/**
	 * Entries win even when the list is empty: an empty entries list with non-empty files yields
	 * an empty result. Plain files carry a null element name.
	 */
	private List<CommissionElemScf> collectTemplates(final List<ScfEntry> entries, final List<File> templateFiles) {
		final List<CommissionElemScf> templates = new ArrayList<CommissionElemScf>();
		if (entries != null) {
			for (final ScfEntry entry : entries) {
				templates.add(new CommissionElemScf(entry.getFile(), entry.getElementName()));
			}
		} else if (templateFiles != null) {
			for (final File file : templateFiles) {
				templates.add(new CommissionElemScf(file, null));
			}
		}
		return templates;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getTemplateDir() */
	public String getTemplateDir() {
		// The user home is the default. Only when the stored value equals that default is the
		// directory created if missing; a failure is only traced, and other stored directories are
		// never created.
		final String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
		final String storedTemplateDir = PSettings.getInstance().get(TEMPLATE_DIRECTORY, defaultPath);
		// Create the default directory when it is in use and missing
		if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
			final File templateDir = new File(defaultPath);
			if (!templateDir.isDirectory() && !templateDir.mkdir()) {
				myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
			}
		}
		return storedTemplateDir;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getTemplateLocations() */
	public List<File> getTemplateLocations() {
		return myTemplateLocations;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#setTemplateDir(java.lang.String) */
	public void setTemplateDir(final String dir) {
		// The setting is saved and the location list rebuilt at once; otherwise
		// getTemplateLocations keeps the list built at construction.
		PSettings.getInstance().set(TEMPLATE_DIRECTORY, dir);
		myLogger.debug("Reinitializing the templates for setTemplateDir");
		myTemplateLocations = initTemplateLocations();
	}

    /** @see com.nokia.em.sitemgr.services.commission.CommissionSession#backup(java.util.List, java.io.File) */
    public void backup(final List<CommissionableElement> targets, final File backUpLocation) throws IOException,
            ScfException {
        myLogger.debug("backup targets " + targets + ", File backUpLocation  " + backUpLocation + ")");
        // Backup asks each element directly, not the mediators. Null entries are logged and
        // skipped.
        final List<RAMLEntry> ramlEntries = new ArrayList<RAMLEntry>();
        for (final CommissionableElement commissionElement : targets) {
            final RAMLEntry entry = commissionElement.backup();
            if (entry != null) {
                myLogger.debug("Backing up commission element: " + commissionElement);
                ramlEntries.add(entry);
            } else {
                myLogger.error("Backing up commission element empty: " + commissionElement);
            }
        }

        final List<File> resultFile = PoseidonRuntime.getRuntime().getService(SCFCollector.class)
                .collectSCF(ramlEntries);
        packFiles(resultFile, backUpLocation);
        // Temp files are cleared only after packing succeeds, because exceptions from packFiles
        // propagate first.
        PoseidonRuntime.getRuntime().getService(SCFCollector.class).clearTempFiles();
    }

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#saveScf(java.io.File) */
	public void saveScf(final File backUpLocation) throws IOException, ScfException {
		// Set here and cleared by the next startCommission when RAMLUtils reports saving.
		PoseidonRuntime.getRuntime().setRuntimeProperty("isSaving", true);
		myLogger.debug("saveScf targets " + myCurrentTargets + ", CommissionType type " + myCurrentType
		        + ", File backUpLocation  " + backUpLocation + ")");
		// Tops up mediators for the current targets and type, so a session must have started
		// (myCurrentTargets non-null) before saving.
		createMediators(myCurrentTargets, myCurrentType, null);

		final List<RAMLEntry> ramlEntries = new ArrayList<RAMLEntry>();
		// Only mediators of current targets contribute, in sorted order, each saving with false.
		for (final CommissionMediator mediator : myCommissionMediators) {
			if (myCurrentTargets.contains(mediator.getElement())) {
				myLogger.debug("SCF saving for mediator: " + mediator);
				ramlEntries.add(mediator.saveSCF(false));
			}
		}
		final SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
		final List<File> resultFile = collector.collectSCF(ramlEntries);
		packFiles(resultFile, backUpLocation);
		collector.clearTempFiles();
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#sendSCF(com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener) */
	public void sendSCF(final PStepProgressListener listener) {
		// A given sender gets one task. Otherwise one thread starts per registered sender, each
		// with its own copy of the mediator list, so a later reset does not change what a running
		// send sees.
		if (mySCFSender != null) {
			new SenderTask(listener, this.mySCFSender, new ArrayList<CommissionMediator>(myCommissionMediators)).start();
		} else {
			final List<ScfSender> senders = PoseidonRuntime.getRuntime().getObjects(ScfSender.class);
			for (final ScfSender sender : senders) {
				new SenderTask(listener, sender, new ArrayList<CommissionMediator>(myCommissionMediators)).start();
			}
			if (PoseidonRuntime.getRuntime().getObjects(ScfSender.class).size() == 0) {
				myLogger.error("There are no senders available in commissionSession.");
			}
		}
		// After sending, the original equipment tree is shown again.
		myDisplayedEQType = "ORIGINAL";
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getActiveEqInfo() */
	public EqInfo getActiveEqInfo() {
		// Only the first registered provider is asked, with the type chosen on the last page
		// change.
		final List<EqInfoProvider> providers = PoseidonRuntime.getRuntime().getObjects(EqInfoProvider.class);
		if (!providers.isEmpty()) {
			myLogger.debug("Requesting EQ info with type: " + myDisplayedEQType);
			return providers.get(0).getEqInfo(myDisplayedEQType);
		}
		myLogger.error("There are no EqInfoProviders available in commissionSession.");
		return null;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#setCurrentGroup(com.nokia.em.sitemgr.services.commission.CommissionWizardGroup.Level) */
	public boolean setCurrentGroup(final CommissionWizardGroup.Level level) {
		// The first group whose level matches wins; groups of other classes are skipped.
		for (Iterator<?> iter = getGroups().iterator(); iter.hasNext();) {
			final PWizardGroup group = (PWizardGroup)iter.next();
			if (group instanceof CommissionWizardGroup) {
				final CommissionWizardGroup.Level groupLevel = ((CommissionWizardGroup)group).getLevel();
				if (groupLevel.equals(level)) {
					myLogger.debug("Going to first page of a group with level" + level + " in comissioning");
					setCurrentPage(group.getFirstPage());
					return true;
				}
			}
		}
		return false;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCurrentWizardGroupLevel() */
	public CommissionWizardGroup.Level getCurrentWizardGroupLevel() {
		// The current page must exist and belong to a CommissionWizardGroup.
		final CommissionWizardGroup currentGroup = (CommissionWizardGroup)getCurrentPage().getGroup();
		return currentGroup.getLevel();
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCommissionType() */
	public CommissionType getCommissionType() {
		return myCurrentType;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCommissionMode() */
	public CommissionMode getCommissionMode() {
		return myMode;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCommissionTargets() */
	public List<CommissionableElement> getCommissionTargets() {
		return myCurrentTargets;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getProperty(int, com.nokia.em.sitemgr.services.commission.CommissionMediator) */
	public Object getProperty(final int key, final CommissionMediator requester) {
		// Returns the first non-null value in sorted mediator order, skipping the requester. A
		// null requester, as in the one-argument form, asks every mediator.
		for (final CommissionMediator mediator : myCommissionMediators) {
			if (!mediator.equals(requester)) {
				final Object value = mediator.getProperty(key);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getProperty(int) */
	public Object getProperty(final int key) {
		return getProperty(key, null);
	}

	/**
     * @see com.nokia.em.sitemgr.services.commission.CommissionSession#getProperty
     *      (int, java.util.List,
     *      com.nokia.em.sitemgr.services.commission.CommissionType)
     */
	public Object getProperty(final int key, final List<CommissionableElement> possibleTargets,
	        final CommissionType possibleCommissioningType) {
		// Remember the current targets and type to restore them afterwards
		final List<CommissionableElement> previousTargets = copyList(myCurrentTargets);
		final CommissionType previousType = myCurrentType;
		if (null != myCurrentTargets) {
			possibleTargets.addAll(myCurrentTargets);
		}
		createMediators(possibleTargets, possibleCommissioningType, null);
		final Object property = getProperty(key, null);
		final List<CommissionableElement> added = copyList(myCurrentTargets);
		// Removing original targets from current ones reveals targets added in
		// this method.
		added.removeAll(previousTargets);
		for (final CommissionableElement elem : added) {
			removeMediator(elem);
		}
		myCurrentTargets = previousTargets;
		myCurrentType = previousType;
		return property;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getTests() */
	public List<Test> getTests() {
		// Tests from every provider are concatenated; providers returning null are skipped.
		final List<Test> tests = new ArrayList<Test>();
		for (final TestProvider provider : PoseidonRuntime.getRuntime().getObjects(TestProvider.class)) {
			final List<Test> providerTests = provider.getTests();

			if (providerTests != null) {
				tests.addAll(providerTests);
			}
		}

		if (PoseidonRuntime.getRuntime().getObjects(TestProvider.class).size() == 0) {
			myLogger.error("There are no test providers available in commissionSession.");
		}

		return tests;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getAdditionalSettings() */
	public List<AdditionalSetting> getAdditionalSettings() {
		final List<AdditionalSetting> settings = new ArrayList<AdditionalSetting>();
		for (final CommissionMediator mediator : myCommissionMediators) {
			final List<AdditionalSetting> mediatorSettings = mediator.getAdditionalSettings();
			if (mediatorSettings != null) {
				settings.addAll(mediatorSettings);
			}
		}
		return settings;
	}

	/** @see com.nokia.em.sitemgr.services.commission.CommissionSession#getCommissioningParameters(ParameterLevel) */
	public CommissionParameterInfo getCommissioningParameters(final ParameterLevel level) {
		// The same reversed order startCommission uses.
		final List<CommissionMediator> mediators = new ArrayList<CommissionMediator>(myCommissionMediators);
		Collections.reverse(mediators);
		return InfoBuilder.buildInfo(level, this, mediators);
	}

	/**
     * @see com.nokia.em.sitemgr.services.commission.CommissionSession#rebuildCommissionReport
     */
	public void rebuildCommissionReport() {
		firePropertyChange(new PropertyChangeEvent(this, "commissionreportchanged", 1, 2));
	}

	/**
     * @see com.nokia.em.sitemgr.services.commission.CommissionSession#setCommissionDataShouldBeSaved
     */
	public void setCommissionDataShouldBeSaved(boolean shouldBeSaved) {
		myCommissioningDataShouldBeSaved = shouldBeSaved;
	}

	/**
     * @see com.nokia.em.sitemgr.services.commission.CommissionSession#shouldCommissionDataBeSaved
     */
	public boolean shouldCommissionDataBeSaved() {
		return myCommissioningDataShouldBeSaved;
	}

	/**
	 * Never vetoes a state change.
	 */
	public boolean canChangeState(final PState state) {
		return true;
	}

	public void changeState(final PStateEvent event) {
		// Reacts only to an interrupt while active. If the current page is not a page controller,
		// a dialog is shown later on the Swing thread. On "save", the cancel notice fires unless
		// saving failed; a cancelled file chooser counts as not failed.
		if (event.getDesiredState() instanceof InterruptState && isActive()) {

			if (!(getCurrentPage() instanceof CommissionPageController)) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						final String resp = CommissionStateMessenger.showMessage(isBeforeSendPage(), getCurrentPage()
						        .getName());

						if (resp.equals("save")) {
							saveParams();
							if (!mySaveParamsFailed) {
								fireCancelNotify();
							}
						}
					}
				});
			}

			// Every page controller receives the interrupt state, whatever page is current.
			final List<?> pages = getPages(CommissionPageController.class);
			for (final Iterator<?> iterator = pages.iterator(); iterator.hasNext();) {
				((CommissionPageController)iterator.next()).handleState(event.getDesiredState());
			}
		}
	}

	public void stateChanged(final PStateEvent event) {
		// Only states with CURRENT status while active are considered, and only ConnectState is
		// passed on to the page controllers.
		if (PState.Status.CURRENT.equals(event.getDesiredState().getStatus()) && isActive()) {
			final List<?> pages = getPages(CommissionPageController.class);
			for (final Iterator<?> iterator = pages.iterator(); iterator.hasNext();) {
				final CommissionPageController page = (CommissionPageController)iterator.next();
				if (event.getDesiredState() instanceof ConnectState) {
					page.handleState(event.getDesiredState());
				}
			}
		}
	}

	public void cancelStateChange(final PStateEvent event) {

	}

	public void block(final PBlockEvent event) {

	}

	/**
	 * @see com.nokia.em.sitemgr.services.commission.CommissionSession#addCommissionSessionListener
	 */
	public void addCommissionSessionListener(final CommissionSessionListener commissionSessionListener) {
		// Null and duplicate listeners are ignored; the list is guarded by its own monitor.
		if (null != commissionSessionListener) {
			synchronized (myCommissionSessionListeners) {
				if (!myCommissionSessionListeners.contains(commissionSessionListener)) {
					myCommissionSessionListeners.add(commissionSessionListener);
				}
			}
		}
	}

    /** @see com.nokia.em.sitemgr.services.commission.CommissionSession#removeCommissionSessionListener */
	public void removeCommissionSessionListener(final CommissionSessionListener commissionSessionListener) {
		if (null != commissionSessionListener) {
			synchronized (myCommissionSessionListeners) {
				myCommissionSessionListeners.remove(commissionSessionListener);
			}
		}
	}

	/**
	 * Each listener gets sessionActivated or sessionInactivated according to the flag at the
	 * moment it is called.
	 */
	private void notifyCommissionSessionListeners() {
		for (CommissionSessionListener someListener : myCommissionSessionListeners) {
			if (isActive()) {
				someListener.sessionActivated();
			} else {
				someListener.sessionInactivated();
			}
		}
	}

	/**
	 * Every call notifies listeners, even if the value does not change.
	 */
	protected void setActive(boolean active) {
		myIsSessionActive = active;
		notifyCommissionSessionListeners();
	}

	/**
	 * An explicit sender wins; otherwise the single sender object registered in the runtime
	 * decides.
	 */
	public boolean isSendEnabled() {
		if (null != mySCFSender) {
			return mySCFSender.isSendEnabled(myCommissionMediators);
		}
		return PoseidonRuntime.getRuntime().getObject(ScfSender.class).isSendEnabled(myCommissionMediators);
	}

	public boolean getShowExtSendOptionsFlag() {
		return myShowExtSendOptionsFlag;
	}

	public void setShowExtSendPageFlag(boolean showExtSendOptionsflag) {
		myShowExtSendOptionsFlag = showExtSendOptionsflag;
	}

	/**
	 * Zero is the cleared value, the same value clearOnlyFullCommissioningAllowedFlag sets.
	 */
	public void setOnlyFullCommissioningAllowedFlag(final int onlyFullCommissioningAllowedFlag) {
		myOnlyFullCommissioningAllowedFlag = onlyFullCommissioningAllowedFlag;

	}

	public void clearOnlyFullCommissioningAllowedFlag() {
		myOnlyFullCommissioningAllowedFlag = 0;
	}

	public int getOnlyFullCommissioningAllowedFlag() {
		return myOnlyFullCommissioningAllowedFlag;
	}

	public void setSendAllSelected(final boolean isSendAllSelected) {
		myIsSendAllSelected = isSendAllSelected;
	}

	public boolean isSendAllSelected() {
		return myIsSendAllSelected;
	}

	public void setSaveChanges(boolean saveChanges) {
		mySaveChanges = saveChanges;
	}

	public boolean isSaveChanges() {
		return mySaveChanges;
	}

	public void setCommissioningParamsMissing(boolean commissioningParamsMissing) {
		myCommissioningParamsMissing = commissioningParamsMissing;
	}

	public boolean isCommissioningParamsMissing() {
		return myCommissioningParamsMissing;
	}

	/**
	 * Same test as isSendEnabled.
	 */
	public boolean isViewChangesEnabled() {
		if (null != mySCFSender) {
			return mySCFSender.isSendEnabled(myCommissionMediators);
		}
		return PoseidonRuntime.getRuntime().getObject(ScfSender.class).isSendEnabled(myCommissionMediators);

	}

	public void setBTSIDMismatch(final boolean isBTSIDMismatch) {
		myIsBTSIDMismatch = isBTSIDMismatch;
	}

	public boolean isBTSIDMismatch() {
		return myIsBTSIDMismatch;
	}

	public String getDisplayedEQType() {
		return myDisplayedEQType;
	}

	/**
	 * One thread per sender; run hands the mediator copy and the progress listener to the sender.
	 */
	protected static class SenderTask extends CachedThread {
		protected PStepProgressListener myListener;
		protected ScfSender mySender;
		protected List<CommissionMediator> myMediators;

		public SenderTask(final PStepProgressListener listener, final ScfSender sender, final List<CommissionMediator> mediators) {
			myListener = listener;
			mySender = sender;
			myMediators = mediators;
		}

		public void run() {
			mySender.sendSCF(myMediators, myListener);
		}
	}

	protected static class TemplateFilter implements FileFilter {
		private static String[] theAccepted = { ".zip", ".xml" };

		/** @see java.io.FileFilter#accept(java.io.File) */
		public boolean accept(final File pathname) {
			// Lower-cases the name first, so "A.ZIP" is accepted and "a.txt" is rejected.
			final String fileName = pathname.getName().toLowerCase();
			for (String type : theAccepted) {
				if (fileName.endsWith(type)) {
					return true;
				}
			}

			return false;
		}
	}
	
	/**
	 * Always returns null. A change event fires only for a TRS status message when a TRS target
	 * exists, the current page is a SendPage and the status is not UNKNOWN; errors are logged.
	 */
	public Object processMessage(final PMessage msg) {
		Object state = null;
		try {
			if (msg.getMessageTypeId() == AppCommMessageIdDefinitions.TRS_COMMISSION_STATUS && hasTRSTarget()) {
				if (getCurrentPage() instanceof SendPage
				        && !AppCommMessageIdDefinitions.CommissioningStatus.UNKNOWN.equals(msg.getMessage())) {
					firePropertyChange(new PropertyChangeEvent(this, "commissionStatusChange", null, null));
				}
			}
		} catch (Exception ex) {
			myLogger.error("Failed to process TRS messages.", ex);
		}
		return state;
	}

	public boolean hasTRSTarget() {
		List<CommissionableElement> tempTargets = getCommissionTargets();
		if (tempTargets != null) {
			Iterator<CommissionableElement> iter = tempTargets.iterator();
			while (iter.hasNext()) {
				CommissionableElement element = iter.next();
				// Any target named TRS counts; a null target list gives false.
				if (CommissionableElement.ELEMENT_NAME_TRS.equals(element.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasOnlyTRSTarget() {
		return hasOnlyTRSTarget(getCommissionTargets());
	}

	public boolean hasOnlyTRSTarget(final List<CommissionableElement> tempTargets) {
		// True only for exactly one target, and it must be named TRS.
		return tempTargets != null && tempTargets.size() == 1
			&& CommissionableElement.ELEMENT_NAME_TRS.equals(tempTargets.get(0).getName());
	}
	
	/**
	 * Works with the message-received method below. Example: buffer empty at t=0, then a message
	 * at t=500 ms stops the timer, so neither CCNBufferEmpty nor CCNCome fires for that pair. A
	 * message with no pending timer fires CCNCome.
	 */
	public void configurationChangeNotificationBufferEmpty() {
		synchronized (lock) {
			if (ccnBufferEmptyNotifyTimer == null) {
				// Single-shot 1000 ms timer, fired on the Swing event thread. Calling this again
				// while it is pending does not restart it (Timer.start on a running timer does
				// nothing), so CCNBufferEmpty fires 1000 ms after the first call.
				ccnBufferEmptyNotifyTimer = new Timer(START_EXPIRE_TIME, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						firePropertyChange(new PropertyChangeEvent(this, "CCNBufferEmpty", null, null));
						synchronized (lock) {
							// Cleared under the lock after firing so the next buffer-empty call
							// builds a new timer.
							ccnBufferEmptyNotifyTimer = null;
						}
					}
				});
			}
			ccnBufferEmptyNotifyTimer.setRepeats(false);
			ccnBufferEmptyNotifyTimer.start();
		}
	}

	public void configurationChangeNotificationMessageReceived() {
		synchronized (lock) {
			// A pending timer is cancelled and dropped, which swallows both the buffer-empty
			// notice and this message's notice.
			if (ccnBufferEmptyNotifyTimer != null) {
				ccnBufferEmptyNotifyTimer.stop();
				ccnBufferEmptyNotifyTimer = null;
			} else {
				firePropertyChange(new PropertyChangeEvent(this, "CCNCome", null, null));
			}
		}
	}

	/**
	 * Returns the live list, not a copy; it is null after destroyModel.
	 */
	public List<CommissionMediator> getCommissionMediators() {
		return myCommissionMediators;
	}

	public boolean isCommissioningDataLatestFromBTS() {
		return isCommissioningDataLatestFromBTS;
	}

	public void setCommissioningDataLatestFromBTS(boolean isCommissioningDataLatestFromBTS) {
		this.isCommissioningDataLatestFromBTS = isCommissioningDataLatestFromBTS;
	}
	
	public IntroductionPage getIntroductionPage() {
		return myIntroductionPage;
	}

    /** @see com.nokia.em.sitemgr.services.commission.CommissionSession#checkAdditionalCommissioningConditions */
    public boolean checkAdditionalCommissioningConditions(final List<CommissionableElement> selectedTargets) {
        return true;
    }

    public boolean isAutoconncetionCompleted() {
    	return true;
    }
    
    public boolean isAutoConnectionDhcpProbingOrFailed() {
        return false;
    }
}
