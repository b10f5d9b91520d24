/*
 * Builds the tree of title and table nodes that makes up commissioning parameter info or the
 * fuller commissioning report. buildInfo picks the content by ParameterLevel: plain commissioning
 * data is just the nodes each mediator returns, while report data wraps those nodes with an
 * identification section before them and additional settings, tests and active alarms after them.
 * Every table row goes through addRowToNode, and each label comes from the class's localized
 * resource bundle. The certificates subsection is filled later: createCertificatesNode registers a
 * listener in a static field and sends a request, and the reply adds certificate nodes on the
 * Swing event thread after buildInfo has already returned.
 */
package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.certificate.CertificateEventListener;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.RequestCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCertificatesEvent;

import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Creates a parameter info based on a list of CommissionMediator instances.
 */
public class InfoBuilder {
	
	/**
	 * Day, short month name and four-digit year, used for both ends of a certificate's validity
	 * period.
	 */
	private static final String DATEFORMAT = "dd-MMM-yyyy";
	
	/**
	 * The single listener currently registered with the certificate service. It is replaced each
	 * time a certificates node is created, so only the most recently built node receives
	 * certificate replies.
	 */
	private static CertificateEventListener myCertificateListener;

	/**
	 * Creates parameter info based on a list of CommissionMediators.
	 * @param parameterInfoType Type of the parameter info to be generated.
	 * @param commissionSession The current commissioning session.
	 * @param mediators The active CommissionMediators in the session.
	 * @return CommissionParameterInfo generated based on the data in the mediators.
	 */
	public static CommissionParameterInfo buildInfo(ParameterLevel parameterInfoType, CommissionSession commissionSession, List<CommissionMediator> mediators) {
		
		// parameterInfoType must not be null, since equals is called on it; the two branches cover
		// both ParameterLevel values.
		CommissionParameterInfo info = new CommissionParameterInfo();
		
		if (parameterInfoType.equals(ParameterLevel.COMMISSIONING_REPORT_DATA))
		{			
			createReportData(parameterInfoType, mediators, info, commissionSession);   
		}
		else if (parameterInfoType.equals(ParameterLevel.COMMISSIONING_DATA))
		{
			createCommissioningData(parameterInfoType, mediators, info);
		}
		return info;
	}


	/*
	 * Create commissioning report data
	 */
	private static void createReportData(ParameterLevel parameterInfoType,
			List<CommissionMediator> mediators, CommissionParameterInfo info,
			CommissionSession commissionSession) {
		
		// Node order here is the report order: identification, then mediator data, then additional
		// settings, tests and alarms.
		info.addNode(createReportIdentificationNode(commissionSession));				
		createCommissioningData(parameterInfoType, mediators, info);		
		info.addNode(createAdditionalSettingsNode(commissionSession.getAdditionalSettings()));		
		info.addNode(createTestsNode(commissionSession.getTests()));	
		// createAlarmsNode returns null rather than a node when no alarms are active.
		info.addNode(createAlarmsNode());
	}	
	

	/**
	 * Builds a level-0 title node holding one two-column table: generation date, author, optional
	 * NTP state, commissioning type, target names and BTS state.
	 */
	private static PAbstractNode createReportIdentificationNode(CommissionSession commissionSession) {		
		ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);		
		String identificationTxt = bundle.getString("SitemgrInfoBuilder.ReportIdentification");
		PTitleNode identificationNode = new PTitleNode(identificationTxt, true, 0, new ImageIcon());
		
		Date date = new Date();
		// The report date is the current local time, formatted as year.month.day with two-digit
		// month and day.
		SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy.MM.dd");		
		
		PTableLeafNode identificationLeaf = new PTableLeafNode(false, false);				
		addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.Date"), currentDateFormat.format(date));
		// Session properties are read by numeric key; castToString turns a missing or non-string
		// value into an empty cell.
		addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.Author") , castToString(commissionSession.getProperty(1009)));
		
		
		Object ntpConnectionState = commissionSession.getProperty(1008);
		// The NTP row appears only when the property is set; a set but non-string value still
		// gives a row with an empty value.
		if (ntpConnectionState != null) {
			addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.NTP_Connection"), castToString(ntpConnectionState));
		}
		
		addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.CommissioningType"), parseCommissionType(commissionSession.getCommissionType()));
		
		StringBuilder strBuilder = new StringBuilder();
		// Joins target names with a comma and a space, adding the separator only before the second
		// and later names; targets A, B, C give "A, B, C", and no targets give an empty cell.
		for (CommissionableElement element : commissionSession.getCommissionTargets()) {
			if (strBuilder.length() != 0) {
				strBuilder.append(", ");
			}
			strBuilder.append(element.getName());
		}
		addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.CommissionedElements") , strBuilder.toString());		
		addRowToNode(identificationLeaf, bundle.getString("SitemgrInfoBuilder.BTSState") , castToString(commissionSession.getProperty(1010)));
		
		// If addChild throws, the error is logged and the title node is returned without its
		// table.
		try {
			identificationNode.addChild(identificationLeaf);
		}
		catch (UnsupportedOperationException uoe) {
			Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", uoe);
		}
		return identificationNode;
	}
	
	
	/**
	 * Returns the value only when it is a String; null or any other type yields an empty string
	 * and is never converted with toString, so an Integer property gives "".
	 */
	private static String castToString(Object property) {
		if (property != null && property instanceof String) {
			return (String) property;
		}		
		return "";
	}


	/**
	 * Maps the session's commission type to its localized label; any type not listed gets the
	 * unspecified label. A null type throws a NullPointerException from the switch.
	 */
	private static String parseCommissionType(CommissionType commissionType) {
		
		StringBuilder strBuilder = new StringBuilder();
		ResourceBundle rb = I18n.getI18n().getBundle(InfoBuilder.class);
		
		switch (commissionType) {			
			case TEMPLATE:
				strBuilder.append(rb.getString("SitemgrInfoBuilder.Template_Text"));
				break;
			case PLANNED:
				strBuilder.append(rb.getString("SitemgrInfoBuilder.Planned_Text"));
				break;
			case MANUAL:
				strBuilder.append(rb.getString("SitemgrInfoBuilder.Manual_Text"));
				break;			
			case RECONFIGURATION:
				strBuilder.append(rb.getString("SitemgrInfoBuilder.Reconfiguration_Text"));
				break;			
			default:
				strBuilder.append(rb.getString("SitemgrInfoBuilder.Uspecified_Type_Text"));
				break;
		}
		
		return strBuilder.toString();
	}


	/**
	 * Appends each mediator's nodes to info in mediator order, after any nodes already added.
	 */
	private static void createCommissioningData(
			ParameterLevel parameterGroupType,
			List<CommissionMediator> mediators, CommissionParameterInfo info) {
		
		List<PAbstractNode> mediatorsNodes = getMediatorCommissioningParameters(parameterGroupType, mediators);
		
		for (PAbstractNode node : mediatorsNodes) {
			info.addNode(node);
		}
	}


	/**
	 * Concatenates the nodes from each mediator in list order, skipping mediators that return null
	 * or an empty list; the level is passed through so each mediator decides what it contributes.
	 */
	private static List<PAbstractNode> getMediatorCommissioningParameters(
			ParameterLevel parameterGroupType,
			List<CommissionMediator> mediators) {
		
		List<PAbstractNode> outList = new ArrayList<PAbstractNode>();
		
		for (CommissionMediator m : mediators) {
			List<PAbstractNode> list = m.getCommissioningParameters(parameterGroupType);
			if (list != null && list.size() > 0)
			{
				outList.addAll(list);
			}			
		}
		return outList;
	}
	
		
	/**
	 * Level-0 section whose first child is always the certificates subsection, followed by the
	 * report nodes of each additional setting in list order.
	 */
	private static PAbstractNode createAdditionalSettingsNode(List<AdditionalSetting> additionalSettings) {
		ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);		
		String text = bundle.getString("SitemgrInfoBuilder.AdditionalSettings");		
		PTitleNode additionalSettingsNode = new PTitleNode(text, true, 0, new ImageIcon());
	    
	    /* Add certificates node */
	    additionalSettingsNode.addChild(createCertificatesNode());
	    
		if (additionalSettings != null && additionalSettings.size() > 0)
		{
			 for (AdditionalSetting additionalSetting : additionalSettings) {
				List<PAbstractNode> nodes;
				// Each setting is guarded on its own, so an exception from one is logged and later
				// settings still add their nodes; nodes it added before failing stay in place.
				try {
					nodes = additionalSetting.getReportData();
					 if (nodes != null && !nodes.isEmpty()) {
						for (PAbstractNode node : nodes) {
							// Null entries inside a returned list are skipped.
							if (node != null) {
								additionalSettingsNode.addChild(node);
							}
						}
					}
				}
				catch (Exception ex) {
					Logger.getLogger(InfoBuilder.class).error("Adding Additional Setting Node threw an exception", ex);					
				}			    					    
			 }
		}
		return additionalSettingsNode;
	}
	
	/*
	 * Creates a node that show certificates in it.  Certificates are added
	 * in a later stage after receiving the response from the certificate service.
	 */
	private static PAbstractNode createCertificatesNode() {		
		ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);		
		String text = bundle.getString("SitemgrInfoBuilder.Certificates_title");		
		PTitleNode certificateNode = new PTitleNode(text, true, 1, new ImageIcon());		
		CertificateService certService =  (CertificateService) PoseidonRuntime.getRuntime().getService(CertificateService.class);
		// Removing the previous listener before adding the new one keeps only one listener on the
		// service, so replies no longer reach a node from an earlier report.
		if (myCertificateListener != null) {
			certService.removeListener(myCertificateListener);
		}		
		myCertificateListener = new InnerCertificateEventListener(certificateNode);				
		certService.addListener(myCertificateListener);
		// The request names the listener as its target; certificates arrive later as a
		// ReturnCertificatesEvent, so the node returned here starts with no children.
		certService.processEvent(new RequestCertificatesEvent(myCertificateListener));		
		return certificateNode;		
	}
	
	/**
	 * Adds one titled node per certificate under parentNode, each holding a table of issuer and
	 * subject common names, validity dates, serial number and fingerprint. A null or empty list
	 * adds nothing.
	 */
	private static void addCertificates(List<X509Certificate> caCertificates, PTitleNode parentNode, String nodeName) {		
		if (caCertificates == null || caCertificates.size() == 0) {
			return;
		}		
		
		SimpleDateFormat formatter = new SimpleDateFormat(DATEFORMAT);	
		
		for (X509Certificate certificate : caCertificates) {
			// Every certificate gets its own title with the same nodeName, so several CA
			// certificates show as repeated titles.
			PTitleNode certificateNode = new PTitleNode(nodeName, true, 1, new ImageIcon());
			PTableLeafNode certNode = new PTableLeafNode(false, false);
			
			ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);			
			
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.IssuedBy"), 
					CertificateUtils.parseCommonName(certificate.getIssuerX500Principal().getName(X500Principal.RFC1779)));			
			
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.IssuedTo"), 
					CertificateUtils.parseCommonName(certificate.getSubjectX500Principal().getName(X500Principal.RFC1779)));	
			
			Date notBeforeDate = certificate.getNotBefore();
			// A missing validity date is shown as a dash.
			String notBeforeDateText = notBeforeDate != null ? formatter.format(notBeforeDate.getTime()) : "-";
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.ValidFrom"),
					notBeforeDateText);			
			
			Date notAfterDate = certificate.getNotAfter();
			String notAfterDateText = notAfterDate != null ? formatter.format(notAfterDate.getTime()) : "-";
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.ValidTo"),
					notAfterDateText);			
			
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.SerialNumber"), 
					CertificateUtils.parseSerialNumber(certificate));			
			
			addRowToNode(certNode, 
					bundle.getString("SitemgrInfoBuilder.FingerPrint"),
					CertificateUtils.parseFingerprint(certificate));
				
			// The table is attached to its title before the title joins the parent; if either
			// addChild throws, the error is logged and the loop goes on to the next certificate.
			try {
				certificateNode.addChild(certNode);
				parentNode.addChild(certificateNode);
			}
			catch (UnsupportedOperationException uoe) {
				Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", uoe);
			}
		}		
	}
	
	
	/**
	 * Listener for retrieving certificates and adding them to the Commissioning report.
	 */
	private static class InnerCertificateEventListener implements CertificateEventListener {
		
		/**
		 * The certificates title node this listener fills; it is fixed when the listener is
		 * constructed.
		 */
		private PTitleNode myRootNode;
		private ResourceBundle myBundle;

		public InnerCertificateEventListener(PTitleNode parentNode) {
			myRootNode = parentNode;
			// The bundle is looked up once here so that labels are at hand when the reply arrives.
			myBundle = I18n.getI18n().getBundle(InfoBuilder.class);
		}
		
		@Override
		public void processEvent(EventObject eventObject) {			
			// Only certificate replies are handled; every other event type is ignored.
			if (eventObject instanceof ReturnCertificatesEvent) {				
				final ReturnCertificatesEvent returnEvent = (ReturnCertificatesEvent) eventObject;
				// Replies flagged as local certificates are ignored; only the other kind is added
				// to the report.
				if (returnEvent.isLocalCertificates() == false) {
					
					// Node changes are deferred to the Swing event thread, so the tree is changed
					// there whatever thread delivers the reply.
					SwingUtilities.invokeLater(new Runnable() {	
						@Override
						public void run() {
							// CA certificates are added first, then the single NE certificate when
							// present, each under its own titled node.
							addCertificates(returnEvent.getCaCertificates(), myRootNode, myBundle.getString("SitemgrInfoBuilder.CACertificate_title"));
							if (returnEvent.getNeCertificate() != null) {
								addCertificates(Collections.singletonList(returnEvent.getNeCertificate()), myRootNode, myBundle.getString("SitemgrInfoBuilder.NECertificate_title"));
							}							
						}
					});					
				}
			}
		}
	}
	
	
	/**
	 * Level-0 tests section: each result that is a PAbstractNode is added, any other result is
	 * logged with the test name, and a null result is skipped. An exception from one test is
	 * logged and the remaining tests are still processed.
	 */
	private static PAbstractNode createTestsNode(List<Test> tests) {
		ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);	
		String text = bundle.getString("InfoBuilder.SiteTests");
		PTitleNode testsNode = new PTitleNode(text, true, 0, new ImageIcon());
		
		if (tests != null && tests.size() > 0)
		{			
			 for (Test test : tests) {
				try {
					if (test.getResult() != null) {
						if (test.getResult() instanceof PAbstractNode) {
							testsNode.addChild(test.getResult());
						}
						else {
							Logger.getLogger(InfoBuilder.class).error(test.getName() + " didn't return PAbstractNode in getResult()");
						}
					}					
				}
				catch (Exception ex) {
					Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", ex);					
				}			    					    
			 }
		}
		return testsNode;
	}
	
	
	/**
	 * Returns null, not an empty section, when the alarm service returns null or an empty list;
	 * otherwise it builds one titled node per alarm with time, source and code rows.
	 */
	private static PAbstractNode createAlarmsNode() {
		
		PAlarmService alarmService = (PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class);
		List<PAlarmEntry> alarmEntries = alarmService.getAllActiveAlarms();
		
		if (alarmEntries == null || alarmEntries.size() == 0) {
			return null;
		}						
		
		ResourceBundle rb = I18n.getI18n().getBundle(InfoBuilder.class);
		
		PTitleNode activeAlarmsNode = new PTitleNode(rb.getString("InfoBuilder.ActiveSiteAlarms"), true, 0, new ImageIcon());
		
		for (PAlarmEntry pAlarmEntry : alarmEntries) {			
			// The alarm's title combines its severity label and its description.
			PTitleNode alarmNode = new PTitleNode(parseAlarmHeader(pAlarmEntry), true, 1, new ImageIcon()); 
			PTableLeafNode alarmDescriptionNode = new PTableLeafNode(false, false);
			
			addRowToNode(alarmDescriptionNode, rb.getString("InfoBuilder.Time"), formatTime(pAlarmEntry.getTime()));
			addRowToNode(alarmDescriptionNode, rb.getString("InfoBuilder.Source"), pAlarmEntry.getSource());
			// Concatenating with an empty string turns the alarm code into text whatever its type.
			addRowToNode(alarmDescriptionNode, rb.getString("InfoBuilder.Code"), "" + pAlarmEntry.getAlarmCode());
			
			// Each alarm is guarded on its own, so a failed addChild is logged and the remaining
			// alarms are still added.
			try {
				alarmNode.addChild(alarmDescriptionNode);
				activeAlarmsNode.addChild(alarmNode);
			}
			catch (UnsupportedOperationException uoe) {
				Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", uoe);
			}
		}
	    						
		return activeAlarmsNode;
	}
	
	
	
	/**
	 * Prefixes the alarm description with a severity label and " - "; severities 0 to 3 map to
	 * warning, minor, major and critical, and any other number maps to the unspecified label. For
	 * example, severity 2 with description D gives the major label followed by " - D".
	 */
	private static String parseAlarmHeader(PAlarmEntry pAlarmEntry) {
		
		StringBuilder strBuilder = new StringBuilder();
		ResourceBundle rb = I18n.getI18n().getBundle(InfoBuilder.class);
		
		switch (pAlarmEntry.getSeverity()) {			
			case 0:
				strBuilder.append(rb.getString("InfoBuilder.Warning_Text") + " - ");
				break;
			case 1:
				strBuilder.append(rb.getString("InfoBuilder.Minor_Text") + " - ");
				break;
			case 2:
				strBuilder.append(rb.getString("InfoBuilder.Major_Text") + " - ");
				break;
			case 3:
				strBuilder.append(rb.getString("InfoBuilder.Critical_Text") + " - ");
				break;
			default:
				strBuilder.append(rb.getString("InfoBuilder.Uspecified_Severity_Text") + " - ");
				break;
		}
		
		strBuilder.append(pAlarmEntry.getDescription());
		
		return strBuilder.toString();
	}
	
	
	private static String formatTime(Calendar eventTime) {
			
		// Uses the default locale's date-time style, so the text differs between locales.
		DateFormat timeFormatter = DateFormat.getDateTimeInstance();
		
		if (eventTime == null || timeFormatter == null)
		{
			return "-";
		}		
		
		// setCalendar makes the output follow eventTime's time zone rather than the default zone.
		timeFormatter.setCalendar(eventTime);
		return timeFormatter.format(eventTime.getTime());
	}
	
		
	/**
	 * Adds a row to a PTableLeafNode
	 */
	private static void addRowToNode(final PTableLeafNode node, final Object[] data) {
		// Null cells are dropped rather than kept as empty strings, so a null right cell yields a
		// one-cell row.
		Vector<String> row = new Vector<String>();
		for (Object cell : data) {
			if (cell != null) {
				row.add(cell.toString());	
			}
		}		
		node.addRow(row);
	}
	
	/**
	 * Two-cell form: the label goes on the left and the value on the right.
	 */
	private static void addRowToNode(final PTableLeafNode node, final String leftCell, final String rightCell) {
		addRowToNode(node, new String[] { leftCell, rightCell } );
	}
}
