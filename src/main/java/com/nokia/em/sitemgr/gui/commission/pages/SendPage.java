/*
 * Wizard page controller that lets the user view, save and send the commissioning parameters held
 * in the shared session. Activation builds the view and decides whether the send button is
 * enabled. A send request may first pass a chain of confirmation dialogs in the extended UI mode,
 * then starts a SendProgressController that reports back through parametersSent or
 * parameterSendingFailed. Connection state events and session property changes re-evaluate whether
 * sending is possible. The flags mySending and mySendingSucceeded decide whether another send is
 * allowed and when Next becomes enabled.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionPageController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SendPage extends CommissionPageController implements SendParametersListener, PropertyChangeListener {
	
	/**
	 * Many methods cast this to CommissionSessionImpl, so any session passed in must be that
	 * implementation or those calls throw ClassCastException.
	 */
	protected final CommissionSession mySession;
	private final String myDesc;
	/**
	 * Created lazily by createSendProgress on the first send and reused afterwards, so it is null
	 * until then and callers check for null.
	 */
	private SendProgressController mySendProgressCtrl;
	
	/**
	 * Starts true, so the page treats the element as connected until an InterruptState arrives.
	 */
	private boolean myConnected = true;
	private final ResourceBundle myBundle;
	private final Logger myLogger;
	/**
	 * True from the start of a send until either listener callback; while true, isSendingPossible
	 * returns false.
	 */
	private boolean mySending = false;
	/**
	 * Set by parametersSent and cleared only when a new send starts, so after a success the send
	 * button stays disabled.
	 */
	private boolean mySendingSucceeded = false;
	/**
	 * Cached result of the last isSendingPossible evaluation; propertyChange ignores session
	 * events while it is false.
	 */
	private boolean myIsSendingPossible;
	
	/**
	 * Reason codes for the session's only-full-commissioning flag; any value above zero restricts
	 * sending to full commissioning, and getSendAllInfoLabelText maps each code to its message.
	 */
	public final static int theINValid_RNWMASTER_EXIST = 1;
	public static final int theBTS_SCF_MISSING = 2;
	public static final int theBTS_ID_CHANGE= 3;
	public static final int theHAS_CREATE_PARAMETERS = 4;
	public static final int theTRS_NOT_COMMISSIONED = 5;
	public static final int theTRS_NOT_SUPPORTED = 6;
	public static final int theINCORRECT_SCF_VERSION = 7; 

	public static final int theIDENTICAL_WITH_SCF = 8; 
	
	public static final int theTRS_SERVING_OAM_CHANGE = 9;
	
	public static final int theLNCEL_ID_CHANGE = 10;
	
	public static final int theTRS_BOUNDED_IP_INTERFACE_CHANGED = 11;
	
	public static final int theTRS_IP_ADDRESS_DUPLICATED = 12;
	
	public static final int theCCN_BUFFER_HANDLING = 13;
	
	public static final int theTRS_SUB_UNIT_UNPLUGGED = 14;
	
	public static final int theTRS_MBMSAPP_INTERFACE_CHANGED = 15;
	
	public static final int theTRS_TRANSPORT_MODE_CHANGED = 16;
	
	public static final int theTRS_MTU_CHANGED = 27;
	
	/**
	 * Copy-on-write, so the notification loop in sendParams_alwaysEnabled is not disturbed by
	 * listeners added during iteration; being a set, it also drops duplicates.
	 */
	private final Set<ParameterSendingActionListener> parameterSendingActionListener;
	
	public SendPage(String name, CommissionSession session) {
		super(name, SendPage.class.getName());
		mySession = session;
		myBundle = I18n.getI18n().getBundle(getClass());
		// Next stays disabled until a send succeeds or the executable check fails.
		setNextEnabled(false);
		parameterSendingActionListener = new CopyOnWriteArraySet<ParameterSendingActionListener>();
		myDesc = myBundle.getString("SendPage.Desc");
		myLogger = Logger.getLogger(getClass());
	}
	
	public List<CommissionableElement> getCommissionTargets() {
		return mySession.getCommissionTargets();
	}
	
	public void viewParams() {
		myLogger.debug("Showing params requested");
		
		// Session property 1 is read as the site name; a non-String value would throw
		// ClassCastException here.
		String siteName = (String) mySession.getProperty(1);

		PTreeViewController ctrl = CommissionInfoFactory.createInfoControllerWithDialogView(mySession, siteName, ParameterLevel.COMMISSIONING_DATA,
				"BTS_CommissioningWizard_CommissioningParameters", myBundle.getString("SendPage.ViewParams_Header"), 
				myBundle.getString("SendPage.ViewParams_tooltipData"),((SendView)getView()).getSaveToolButton());
		ctrl.setVisible(true);
	}

	/**
	 * Builds a default file name (the delta-only name when changes is true, otherwise the full
	 * one) and offers it in a save dialog. The filter description is the text after the last dot,
	 * e.g. "site.xml" gives "xml"; a name without a dot gives the whole name because lastIndexOf
	 * returns -1. A cancelled dialog returns null and nothing is saved, and the chooser is
	 * destroyed in both cases.
	 */
	public void saveParamsRequested(boolean changes) {
		String siteName = (String) mySession.getProperty(1);

		// Without targets there is nothing to derive a file name from, so the request is dropped
		// silently.
		if (mySession.getCommissionTargets() == null) {
			return;
		}
		String defaultFileName = null;
		if (changes) {
			defaultFileName = CommissionUtils.getChangesCommissioningFileName(mySession.getCommissionTargets(), siteName);
		} else {
			defaultFileName = CommissionUtils.getCommissioningFileName(mySession.getCommissionTargets(), siteName);
		}
		String title = myBundle.getString("CommissionView.SaveCommissioningAs");
		String filterDesc = defaultFileName.substring(defaultFileName.lastIndexOf('.') + 1);
		SaveChooserController chooser = SimpleSaveChooserDialog.getFileNameCharacterValidatorController(title, defaultFileName,
				CommissionUtils.createFileFilter(filterDesc), "ParametersSavingLocation", null);
		
		chooser.setVisible(true);
		File destination = chooser.selectFile();
		if (destination != null) {
			// Records the delta-or-full choice on the session before writing the file.
			setSaveChanges(changes);
			saveParams(destination);
		}
		chooser.destroy();
	}
	
	/**
	 * Failures are logged and shown to the user, not rethrown, so callers cannot tell whether the
	 * save succeeded.
	 */
	public void saveParams(File destination) {
		myLogger.debug("Save params requested");
		
		try {
			mySession.saveScf(destination);
			// no changes since last saving exist.
			mySession.setCommissionDataShouldBeSaved(false);
			myLogger.debug("Saving params succeeded");
		} catch (Exception e) {
			myLogger.error("Saving params failed", e);
			((SendView)getView()).showParamsSavingFailedMessage();
		}
	}
	
	/**
	 * The extended UI flag on the session selects which send variant runs.
	 */
	public void sendParams() {
		if (shouldShowExtSendUI()) {
			sendParams_alwaysEnabled();
		}else {
			sendParams_diabledWithoutChange();
		}
	}
	
	/**
	 * Checks executability first; when it fails (snapshot mode) Back is disabled and Next enabled
	 * so the wizard can move on without sending. In the extended UI, confirmation dialogs run in
	 * order and any refusal returns before anything is disabled or sent. The identical-with-SCF
	 * check takes precedence over the BTS ID mismatch check, which only applies with exactly one
	 * target.
	 */
	private void sendParams_alwaysEnabled() {
		myLogger.debug("Send params requested alwaysEnabled.");
		if(ActionExecutableMonitor.checkExecutable()==false){
			setBackEnabled(false);
			setNextEnabled(true);
			myLogger.debug("Cannot send params since in snapshot mode.");
			return;
		}
		if (shouldShowExtSendUI()) {
			((CommissionSessionImpl)mySession).setSendAllSelected(((SendView)getView()).isSendAllSelected());
			// Each answer flag is reset to false before its dialog is shown, so closing the dialog
			// without accepting counts as a refusal.
			if(((CommissionSessionImpl)mySession).getOnlyFullCommissioningAllowedFlag() == SendPage.theIDENTICAL_WITH_SCF){
				((SendView)getView()).setSendIdenticalData(false);
				((SendView)getView()).showIdenticalDataMessage();
				if(!((SendView)getView()).isSendIdenticalData()){
					return;
				}
			}else if(getCommissionTargets().size()==1 && ((CommissionSessionImpl)mySession).isBTSIDMismatch()){
				((SendView)getView()).setSendBTSIDMismatchData(false);
				((SendView)getView()).showBTSIDMismatchMessage();
				if(!((SendView)getView()).isSendBTSIDMismatchData()){
					return;
				}
			}
			
			
			if(!((CommissionSessionImpl)mySession).isCommissioningDataLatestFromBTS()){
				((SendView)getView()).showCommissioningDataChangedMessage();
				if(!((SendView)getView()).isSendCommissioningDataNotLatest()){
					return;
				}
			}
			
			// The forced plan activation prompt applies only to LTE products, only when a non-TRS
			// target is present, full commissioning is required and forced plan activation is not
			// already set; listeners are notified only after the user accepts.
			if( ProductInfo.isLTEBased() && !hasOnlyTRSTarget() && isOnlyFullCommissioningAllowed() && !isForcedPlanFileActive() ) {
				
				((SendView)getView()).setForcedPlanActivation(false);
				((SendView)getView()).showForcedPlanActivationMessage();
				if( !((SendView)getView()).isForcedPlanActivation() ) {
					return;
				}
							
				for (ParameterSendingActionListener paramrecvListener : parameterSendingActionListener) {
					paramrecvListener.sendingParameter();
				}
			}
			((SendView)getView()).setViewChangesEnabled(false);
		}
		((SendView)getView()).setParameterSendingEnabled(false);

		// Shows the unsaved-data reminder at most once: only for a DETAILED wizard group with
		// entries while the session still marks data as unsaved; other group types are skipped.
		for (Object group : mySession.getGroups()) {
			if (!(group instanceof CommissionWizardGroup)) {
				continue;
			}
			CommissionWizardGroup wizGroup = (CommissionWizardGroup)group;
			if (CommissionWizardGroup.Level.DETAILED.equals(wizGroup.getLevel()) 
					&& wizGroup.getSize() > 0 && mySession.shouldCommissionDataBeSaved()) {
				myLogger.debug("Showing send params message");
				((SendView) getView()).showSaveParamsMessage();
				break;
			}
		}
		
		// Flags are set after send() returns; Back stays disabled until parameterSendingFailed
		// re-enables it or the page is left.
		createSendProgress();
		mySendProgressCtrl.send();
		mySending = true;
		mySendingSucceeded = false;
		// disable back till sending is over
		setBackEnabled(false);
	}

	/**
	 * Variant without confirmation dialogs; unlike the other variant it disables the send button
	 * before the executable check, so the button stays disabled in snapshot mode.
	 */
	private void sendParams_diabledWithoutChange() {
		myLogger.debug("Send params requested diabledWithoutChange.");
		if (shouldShowExtSendUI()) {
			((CommissionSessionImpl)mySession).setSendAllSelected(((SendView)getView()).isSendAllSelected());
		}
		
		((SendView)getView()).setParameterSendingEnabled(false);
		
		if(ActionExecutableMonitor.checkExecutable()==false){
			setBackEnabled(false);
			setNextEnabled(true);
			return;
		}
		
		for (Object group : mySession.getGroups()) {
			if (!(group instanceof CommissionWizardGroup)) {
				continue;
			}
			CommissionWizardGroup wizGroup = (CommissionWizardGroup)group;
			if (CommissionWizardGroup.Level.DETAILED.equals(wizGroup.getLevel()) 
					&& wizGroup.getSize() > 0 && mySession.shouldCommissionDataBeSaved()) {
				myLogger.debug("Showing send params message");
				((SendView) getView()).showSaveParamsMessage();
				break;
			}
		}
		
		createSendProgress();
		mySendProgressCtrl.send();
		mySending = true;
		mySendingSucceeded = false;
		// disable back till sending is over
		setBackEnabled(false);
	}

	/**
	 * Builds the progress controller and view once and attaches the view to this page's view;
	 * reset runs on every call so a repeated send starts from a clean progress state.
	 */
	private void createSendProgress() {
		if (mySendProgressCtrl == null) {
			mySendProgressCtrl = new SendProgressController(mySession, this);
			mySendProgressCtrl.setView(new SendProgressView(mySendProgressCtrl));
			((SendView)getView()).addView(mySendProgressCtrl.getView());
		}
		mySendProgressCtrl.reset();
	}

	/**
	 * Re-evaluates sendability on reconnect; the view is null if the page has not been activated
	 * yet, in which case only the flag changes.
	 */
	private void connectGained() {
		myLogger.debug("Received connect gained");
		myConnected = true;
		if (getView() != null) {
			((SendView)getView()).setParameterSendingEnabled(isSendingPossible());
			((SendView)getView()).updateView();
		}
	}

	/**
	 * When this page is current and no send is running, asks the user what to do about the lost
	 * connection. "continue" enables Next only if a previous send succeeded; "save" opens the save
	 * dialog, closes progress balloons and cancels the wizard through the session. In every case
	 * the send button is disabled afterwards.
	 */
	private void connectLost() {
		myLogger.debug("Received connect lost");
		myConnected = false;
		if (equals(mySession.getCurrentPage()) && !mySending) {
			// The dialog is queued on the Swing event thread because state events may be delivered
			// from other threads.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					String resp = CommissionStateMessenger.showMessage(!mySendingSucceeded, getName());
					if (resp.equals("continue")) {
						if (mySendingSucceeded) {
							setNextEnabled(true);
						}
					} else if ((resp.equals("save"))) {
						saveParamsRequested(false);
						if(mySendProgressCtrl!=null)
						{
							mySendProgressCtrl.closeBalloons();
						}
						mySession.fireCancelNotify();
					}
				}
			});
		}
		if (getView() != null) {
			((SendView)getView()).setParameterSendingEnabled(false);
			if(shouldShowExtSendUI())
				((SendView)getView()).setViewChangesEnabled(false);
		}
	}

	/**
	 * Besides returning a result, both variants reset the session's full-commissioning flag,
	 * update view labels and tooltip, and store the result in myIsSendingPossible.
	 */
	private boolean isSendingPossible() {
		if (shouldShowExtSendUI()) {
			return isSendingPossible_alwaysEnabled();
		}else {
			return isSendingPossible_diabledWithoutChange();
		}
	}
	
	/**
	 * Resets the session's full-commissioning flag and BTS ID mismatch first, so reasons left from
	 * an earlier check are not reused.
	 */
	private boolean isSendingPossible_alwaysEnabled() {
		((CommissionSessionImpl)mySession).clearOnlyFullCommissioningAllowedFlag();
		((CommissionSessionImpl)mySession).setBTSIDMismatch(false);

		myIsSendingPossible = false;
		if (!myConnected || mySending || mySendingSucceeded) {
			return false;
		}
		// At least one ScfSender must be registered in the runtime; with none, sending is
		// impossible.
		List<ScfSender> scfSenders = PoseidonRuntime.getRuntime().getObjects(ScfSender.class);
		if (!(scfSenders.size() > 0)) {
			return false;
		} 
		if(getView()!=null){
			((SendView)getView()).setSendButtonTooTip(null); //clear
			if (shouldShowExtSendUI()) {
				((SendView)getView()).setSendAllInfoLabelText(null); //clear
				((SendView)getView()).setViewChangesEnabled(mySession.isViewChangesEnabled());
				if ( isOnlyFullCommissioningAllowed()){
					((SendView)getView()).setSendAllInfoLabelText(getSendAllInfoLabelText());
				}
			}
		}
		
		myIsSendingPossible = true;
		return true;
	}
	
	/**
	 * Differs from the extended variant by also requiring the session's send-enabled flag and
	 * showing a tooltip that explains why the button is disabled.
	 */
	private boolean isSendingPossible_diabledWithoutChange() {
		((CommissionSessionImpl)mySession).clearOnlyFullCommissioningAllowedFlag();

		myIsSendingPossible = false;
		if (!myConnected || mySending || mySendingSucceeded) {
			return false;
		}
		if(getView()!=null){
			((SendView)getView()).setSendButtonTooTip(null); //clear
			if (shouldShowExtSendUI()) {
				((SendView)getView()).setSendAllInfoLabelText(null); //clear
			}
		}

		List<ScfSender> scfSenders = PoseidonRuntime.getRuntime().getObjects(ScfSender.class);
		if (!(scfSenders.size() > 0)) {
			return false;
		} 
		if (!mySession.isSendEnabled()) {
			if(getView()!=null)
				((SendView)getView()).setSendButtonTooTip(myBundle
					.getString("SendView.SendDisabledToolTip_Text"));
			return false;
		}
		myIsSendingPossible = true;
		if(getView()!=null){
			if (shouldShowExtSendUI()) {
				if ( isOnlyFullCommissioningAllowed()){
					((SendView)getView()).setSendAllInfoLabelText(getSendAllInfoLabelText());
				}
			}
		}
		return true;
	}
	
	/**
	 * Back stays disabled after success so the user cannot return to edit data already sent; Next
	 * becomes the only way forward.
	 */
	@Override
	public void parametersSent() {
		mySending = false;
		mySendingSucceeded = true;
		myLogger.debug("Received parameters sent");
		setBackEnabled(false);
		setNextEnabled(true);
	}

	/**
	 * mySendingSucceeded is still false from the send start, so the button is re-enabled if the
	 * element is still connected; Next is enabled only when the failure allows continuing, and
	 * Back is always restored.
	 */
	@Override
	public void parameterSendingFailed(boolean allowContinue) {
		myLogger.debug("Received parameters sending failed with allowContinue: " + allowContinue);
		mySending = false;
		((SendView)getView()).updateSendButton(isSendingPossible());
		((SendView)getView()).updateViewWithOutDefaultSelect();
		if (allowContinue) {
			setNextEnabled(true);
		}
		setBackEnabled(true);
	}

	/**
	 * Interrupt and connect states map to connectLost and connectGained; any other state is
	 * ignored.
	 */
	@Override
	public void handleState(PState state) {
		if(state instanceof InterruptState){
			connectLost();
		}else if(state instanceof ConnectState){
			connectGained();
		}
	}

	@Override
	public String getHelpID() {
		return "BTS_Commissioning_SendParameters";
	}
	
	/**
	 * Going back marks data as unsaved again, clears progress, stops listening to session changes
	 * and, for FZC BTS products, detaches the previous delta SCF; it never vetoes navigation.
	 */
	@Override
	public boolean doPrevious() {
		mySession.setCommissionDataShouldBeSaved(true);
		if (null != mySendProgressCtrl)
			mySendProgressCtrl.reset();		
		mySession.removePropertyChangeListener(this);
		if(ProductInfo.isFZCBTS())
			mySession.detachFromPreviousDeltaSCF();
		return true;
	}

	/**
	 * Balloons are closed before the superclass decides, and the listener is removed even if the
	 * cancel is vetoed.
	 */
	@Override
	public boolean doCancel() {
		if(mySendProgressCtrl!=null)
		{
			mySendProgressCtrl.closeBalloons();
		}
		boolean canCancel = super.doCancel();
		mySession.removePropertyChangeListener(this);
		return canCancel;
	}
	
	@Override
	public boolean doNext() {
		// Data has been sent when leaving forward, so the unsaved-data flag is cleared.
		mySession.setCommissionDataShouldBeSaved(false);
		mySession.removePropertyChangeListener(this);
		if(mySendProgressCtrl!=null)
		{
			mySendProgressCtrl.closeBalloons();
		}
		return true;
	}
	
	/**
	 * Creates the view lazily on first activation and evaluates sendability each time the page is
	 * shown.
	 */
	@Override
	public boolean doActivate() {
		myLogger.debug("Activate requested");
		mySession.setCommissionDataShouldBeSaved(true);
		if(getView() == null ) {
			PageFactory.addSendView(this);
		}
		((SendView)getView()).setParameterSendingEnabled(isSendingPossible());
		// Removing before adding keeps a single registration when the page is activated
		// repeatedly.
		if(shouldShowExtSendUI()){
			((SendView)getView()).updateView();
			((CommissionSessionImpl)mySession).removePropertyChangeListener(this);
			((CommissionSessionImpl)mySession).addPropertyChangeListener(this);
		}		
		return true;
	}
	
	public boolean isNextVisible() {
		return true;
	}
	
	public boolean isFinishVisible() {
		return false;
	}

	public String getDescription() {
		return myDesc;
	}

	/**
	 * Returns the cached result of the last evaluation without re-running the checks.
	 */
	public boolean getSendingPossible(){
		return myIsSendingPossible;
	}
	
	public boolean shouldShowExtSendUI(){
		return ((CommissionSessionImpl)mySession).getShowExtSendOptionsFlag();
	}

	//if >0, only Full commissioning is allowed
	public boolean isOnlyFullCommissioningAllowed(){
		return ((CommissionSessionImpl)mySession).getOnlyFullCommissioningAllowedFlag() > 0;
	}
	
	/**
	 * True only for the CCN buffer handling code, not for other restriction reasons.
	 */
	public boolean isOnlyFullCommissioningAllowedCCNUpdating(){
		return ((CommissionSessionImpl)mySession).getOnlyFullCommissioningAllowedFlag() == SendPage.theCCN_BUFFER_HANDLING;
	}
	
	/**
	 * Returns null for zero or any unlisted code; passing null to the view clears the label.
	 */
	private String getSendAllInfoLabelText(){
		switch(((CommissionSessionImpl)mySession).getOnlyFullCommissioningAllowedFlag()){
		case SendPage.theHAS_CREATE_PARAMETERS:
			return myBundle.getString("SendViewExt.SendAll_Disable_HasCreateParameters");
		case SendPage.theINCORRECT_SCF_VERSION:
			return myBundle.getString("SendViewExt.SendAll_Disable_IncorrectSCFVersion");
		case SendPage.theINValid_RNWMASTER_EXIST:
			return myBundle.getString("SendViewExt.SendAll_Disable_InvalidRNW");
		case SendPage.theTRS_NOT_COMMISSIONED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsNotCommissioned");
			
		case SendPage.theTRS_NOT_SUPPORTED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TRSNotSupport");
			
		case SendPage.theBTS_SCF_MISSING:
			return myBundle.getString("SendViewExt.SendAll_Disable_SCFMissing");
		
		case SendPage.theBTS_ID_CHANGE:
			return myBundle.getString("SendViewExt.SendAll_Disable_BTSIDChange");
			
		case SendPage.theIDENTICAL_WITH_SCF:
			return myBundle.getString("SendViewExt.SendAll_Disable_IdenticalSCF");
			
		case SendPage.theTRS_SERVING_OAM_CHANGE:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsServingOAMChange");
			
		case SendPage.theLNCEL_ID_CHANGE:
			return myBundle.getString("SendViewExt.SendAll_Disable_LNCELIDChange");
		
		case SendPage.theTRS_BOUNDED_IP_INTERFACE_CHANGED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsBoundedIPInterfaceChanged");
			
		case SendPage.theTRS_IP_ADDRESS_DUPLICATED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsIpAddressDuplicated");
			
		case SendPage.theCCN_BUFFER_HANDLING:
			return myBundle.getString("SendViewExt.SendAll_Disable_CCNIsOnGoing");
			
		case SendPage.theTRS_SUB_UNIT_UNPLUGGED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsSubUnitUnplugged");
		
		case SendPage.theTRS_MBMSAPP_INTERFACE_CHANGED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TrsMBMSApplicationIntfChanged");
		case SendPage.theTRS_TRANSPORT_MODE_CHANGED:
			return myBundle.getString("SendViewExt.SendAll_Disable_TransportModeChanged");
		
		case SendPage.theTRS_MTU_CHANGED:
			return myBundle.getString("SendViewExt.SendAll_Disable_MTUchanged");
		
		default:
			return null;
		}

	}
	
	public void viewChangedParams() {
		myLogger.debug("Showing Changed params requested");
		
		String siteName = (String) mySession.getProperty(1);

		PTreeViewController ctrl = CommissionInfoFactory.createInfoControllerWithDialogView(mySession, siteName, ParameterLevel.DELTA_COMMISSIONING_DATA,
				"BTS_CommissioningWizard_ViewFileChanges", myBundle.getString("SendPage.ViewChangedParams"), 
				myBundle.getString("SendPage.ViewParams_tooltipData"),((SendView)getView()).getSaveChangesToolButton());
		ctrl.setVisible(true);
	}
	
	public void setSaveChanges(boolean saveChanges){
		((CommissionSessionImpl)mySession).setSaveChanges(saveChanges);
	}

	/**
	 * Ignored unless the extended UI is on, the current page is a SendPage and the last evaluation
	 * allowed sending, so these events can never re-enable a disabled send button. RNW master, SCF
	 * upload and status events mark data as unsaved and re-evaluate; CCN buffer events only
	 * refresh the send button; other property names are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(false==shouldShowExtSendUI() ||
			false==((CommissionSessionImpl)mySession).getCurrentPage() instanceof SendPage ||
			false==myIsSendingPossible)
			return;
		if ("ValidRNWMasterExist".equals(evt.getPropertyName()) 
			|| "SCFUpload".equals(evt.getPropertyName())
			|| "commissionStatusChange".equals( evt.getPropertyName())){
			myLogger.debug("Received change evet for SendPage " + evt.getPropertyName());
			mySession.setCommissionDataShouldBeSaved(true);
			((SendView)getView()).setParameterSendingEnabled(isSendingPossible());
			if(shouldShowExtSendUI()){
			((SendView)getView()).updateViewWithOutDefaultSelect();
			}	
	}else if("CCNBufferEmpty".equals(evt.getPropertyName())
			  ||"CCNCome".equals(evt.getPropertyName())){
			if(getView() != null){
			((SendView)getView()).updateSendButton(isSendingPossible());
			((SendView)getView()).updateViewWithOutDefaultSelect();
			myLogger.debug("Received change evet for SendPage " + evt.getPropertyName());
			}
			}
	}
	
	public void closeBalloons()
	{
		  if(mySendProgressCtrl!=null)
		  {
		      mySendProgressCtrl.closeBalloons();
		  }
	}
	
	/**
	 * Uses the last mediator whose SCF root class is "MRBTS". FZC BTS products read the value from
	 * the mediator; others scan the LNBTS children of the SCF to be sent, and the last one
	 * carrying the parameter wins. The result is a case-insensitive match on "true", so a missing
	 * mediator or parameter gives false.
	 */
	private boolean isForcedPlanFileActive() {
		
		List<CommissionMediator> mediators = ((CommissionSessionImpl) mySession).getCommissionMediators();
		CommissionMediator BTSMediator = null;
		String forcedPlanFileActivation = "";
		for (CommissionMediator mediator : mediators) {
			if ("MRBTS".equals(mediator.getSCFRootMOClassName())) {
				BTSMediator = mediator;
			}
		}
		if(BTSMediator !=null) {
			if ( com.nokia.em.sitemgr.services.conninfo.ProductInfo.isFZCBTS()) {
				forcedPlanFileActivation = BTSMediator.getForcedPlanFileActivation();
			} else {
			RAMLManagedObject rootMO = BTSMediator.getSCFForSending().getRootObject();
			List<RAMLManagedObject> mos = rootMO.getChildMOsByClass("LNBTS");
			for (RAMLManagedObject mo : mos) {
				RAMLParameter forcedPlanFileActivationParameter = mo.getParameter("forcedPlanFileActivation");
				if (forcedPlanFileActivationParameter != null) {
					forcedPlanFileActivation = forcedPlanFileActivationParameter.getValue();
				}
			}
			}
		}
		return "true".equalsIgnoreCase(forcedPlanFileActivation);
	} 
	
	private boolean hasOnlyTRSTarget() {
		return ((CommissionSessionImpl)mySession).hasOnlyTRSTarget();
	}
	
	/**
	 * Null listeners are rejected with IllegalArgumentException, and a listener already present is
	 * not added twice.
	 */
	public void addParameterSendingActionListener(ParameterSendingActionListener listener){
		if (listener == null) {
			throw new IllegalArgumentException(getClass() + ": tried to add listener that is null");
		}
		if (!parameterSendingActionListener.contains(listener))
		{
			parameterSendingActionListener.add(listener);
		}
	}
	public boolean isAutoconncetionCompleted(){
		return ((CommissionSessionImpl)mySession).isAutoconncetionCompleted();
	}
	
	public boolean isAutoConnectionDhcpProbingOrFailed(){
		return ((CommissionSessionImpl)mySession).isAutoConnectionDhcpProbingOrFailed();
	}
}
