package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLPrevalidationDeltaWatcher;
import com.nokia.em.poseidon.frameworks.raml.RAMLSaxHelperToFindSites;
import com.nokia.em.poseidon.frameworks.raml.RAMLSaxParserLock;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.prevalidation.optimization.RAMLPrevalidationDeltaWatcherImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class PrevalidationServiceImpl implements PrevalidationService, PrevalidationResultHandler {
    
    private static final String MRBTS = "MRBTS";
    private static final String WBTS = "WBTS";
    
    //Status values
    private static final int ALL_OK = 0;
    /**
     * The status values are ordered by severity (ALL_OK < WARNINGS < ERRORS), and
     * updateErrorStatus relies on that when it keeps the larger of two values.
     */
    private static final int WARNINGS = 1;
    private static final int ERRORS = 2;
    
    //Strings used in report file creation
    private static final String LF = System.getProperty("line.separator");
				
    private static final String NA = "";
    private static final String INDENT2 = "  ";
    private static final String INDENT4 = "    ";
        
    private int myStatus = ALL_OK;
    
    private Logger myLogger;
    
    private RAMLValidationContext mySummaryContext; // Overall/total context
    
    protected ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());
    
    // Used for report file creation:
    private XMLStreamWriter myOutputWriter;
    private PrintWriter myOutputWriterCSV;
    private OutputStream myOutputStream;
    private File myRepFile;
    private File myTempFile;
    private static final String CSV_FILE_EXTENSION = "csv";  
    private boolean myIsCsvFormat;
    private static final Character COMMA_CHAR = Character.valueOf(',');
    
	private List<RAMLEntry> myRamlEntriesInValidator;
	
    /**
     * Creates a prevalidation service for performing prevalidation
     */
    public PrevalidationServiceImpl() {
    	super();
    }

    /**
     * Sorts MOs by root object class names to enable launching the class specific validation
     * @param ramlEntries
     * @param mediators
     * @param context Context for putting errors to
     * @return
     */
    private Map<String, List<RAMLEntry>> createEntryLists(List<RAMLEntry> ramlEntries, 
	    Map<String, PrevalidationMediator> mediators, RAMLValidationContext context) {
	
		Map<String, List<RAMLEntry>> entryLists = new HashMap<>();
		for (RAMLEntry entry : ramlEntries) {
		    String rootName = entry.getRootElementClassName();
		    if (mediators.containsKey(rootName)) {
			if (!entryLists.containsKey(rootName)) {
			    entryLists.put(rootName, new ArrayList<RAMLEntry>());
			}
			entryLists.get(rootName).add(entry);
		    } else {
			// Entries whose root class has no mediator are not validated. They only produce a
			// warning.
			RAMLValidationResult result = 
				createResult(entry.getVersion(), entry.getRootObject().getDistName(),
			    getText("RootClassErrParam"), getText("RootClassErrDetails", rootName), "BadParam");
			result.setState(RAMLValidationResult.State.WARNING);
			context.addResult(result);
		    }
		}
		return entryLists;
    }

    /**
     * Creates a particular validation result from given input parameters
     * @param version Version string
     * @param rootDistName Root object DN String
     * @param parameterName Parameter name String
     * @param details Details as a String
     * @param textKey Key of the Text string in the bundle
     * @return
     */
    private RAMLValidationResult createResult(String version, String rootDistName, String parameterName,
		String details, String textKey) {
		// Results start as ERROR. Callers lower the state when needed.
		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR); // default state value
		result.setVersion(version);
		result.setDistName(rootDistName);
		result.setParameterName(parameterName);
		result.setDetails(details);
		result.setText(getText(textKey));
		return result;
    }

    /**
     * Version for error results where parameter, DN and version are not known in the MO level
     * @param paramKey
     * @param detailsKey
     * @param detailsInfo
     * @param textKey
     * @return
     */
    private RAMLValidationResult createResult(String paramKey, String detailsKey, String detailsInfo, 
		String textKey) {
		// An empty parameter key means "no parameter", so no bundle lookup is made for it.
		String paramName = NA.equals(paramKey) ? NA : getText(paramKey);
		return createResult(NA, NA, paramName, getText(detailsKey, detailsInfo), textKey);
    }

    /**
     * Blocks and waits for termination of the prevalidation queue threads
     * @param execService
     * @param numValidators
     */
    private void collectValidationResults(ExecutorCompletionService<Boolean> execService, int numValidators) {
		// Exactly one take per submitted queue. A count larger than the number of submitted tasks
		// would block forever.
		for (int i = 0; i< numValidators; i++) {
		    try {
		    	// A failed or interrupted queue is only logged, and the loop goes on waiting for
		    	// the remaining queues.
		    	execService.take().get();
		    } catch (InterruptedException ie) {
		    	myLogger.error("Prevalidation configuration queue handling was interrupted : ", ie);
		    } catch (ExecutionException ee) {
		    	myLogger.error("Prevalidation configuration queue handling failed : ", ee);
		    }
		}
    }
    
    /**
     * Check if given file path should be used for comma separated values 
     * @param destination
     * @return true if path contains result file with CSV extension
     */
    private boolean isCsvFile(String destination) {
    	
	   // Matches "csv" anywhere in the lowercased string, not only as the extension. "out.CSV" and
	   // "csvdir/out.xml" both select CSV, while "console" selects XML.
	   return destination.toLowerCase().indexOf(CSV_FILE_EXTENSION) != -1;
	}

    /**
     * Creates the output stream/file to be used for writing the validation results
     * @param resultURL Output file or special value for console usage
     * @param results for returning results from creation
     * @return	true if creation succeeds
     */
    private boolean createReportWriter(String resultURL, RAMLValidationContext results) {

        boolean retValue = false;

		myRepFile = null;
		myIsCsvFormat = isCsvFile(resultURL);
		
	try {
			    
	    if (!"console".equals(resultURL)) { // Special value for console usage, otherwise a file:
	    	
			// The property name is skipped together with the character following it
			if (resultURL.contains("java.io.tmpdir")) {
				// The property name and the one character after it are dropped, and the rest is
				// a path in the tmpdir. For example "java.io.tmpdir/r.xml" becomes the file r.xml
				// in the tmpdir.
				File tempFile = new File(System.getProperty("java.io.tmpdir"),
						resultURL.substring(resultURL.indexOf("java.io.tmpdir")+"java.io.tmpdir".length() + 1));
				myRepFile = getFileByURLString(tempFile.toURI().toURL().toString(), results, false);
			} else if (resultURL.contains("user.home")) {
				// As in the tmpdir case, the rest is a path in the home directory. For example
				// "user.home/rep/r.csv" becomes the home directory, a separator, then "rep/r.csv".
				String filePath = System.getProperty("user.home") + 
						System.getProperty("file.separator").concat(resultURL.substring(resultURL
						.indexOf("user.home")+"user.home".length() + 1));
				File tempFile = new File(filePath);				
				myRepFile = getFileByURLString(tempFile.toURI().toURL().toString(), results, false);
			} else {
			    myRepFile = getFileByURLString(resultURL, results, false);
			}
			if (myRepFile != null) {
			    if (myRepFile.exists()) {
				    // An existing report is removed first. If deletion fails, it is only scheduled
				    // for deletion at JVM exit, and the later move replaces it.
				    if (!myRepFile.delete()) { // deleteOnExit default instead
				    	myRepFile.deleteOnExit();
				    }
			    }
			    createParentFolder(myRepFile);
			    // The report is first written to a separate temp file and only moved onto the
			    // report path in concludeReport. Until then the report path holds no partial
			    // report.
			    myTempFile = File.createTempFile("PrevaldiationReport", ".ser", 
							     PFileUtils.createTempDir("PrevaldiationReportTmp"));
			    // Append mode has no effect here, because the temp file was just created empty.
			    myOutputStream = new FileOutputStream(myTempFile, true);
			} else {
			    myOutputStream = null;
			}
	    } else {
	    	myOutputStream = System.out; 
	    }
	    if (myOutputStream != null) {
	    	
			if (myIsCsvFormat) {
			    myOutputWriterCSV = new PrintWriter(myOutputStream);
			    myOutputWriterCSV.flush();
			} else {
			    myOutputWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(myOutputStream, "UTF-8");
			    myOutputWriter.flush();
			} 
			retValue = true;
	    }
	} catch (Exception e) {
	    String target = "console".equals(resultURL) ? "console : " : "report file " + myRepFile + " : ";
	    myLogger.error("Failed to create validation output to " + target, e);
	}
	return retValue;
    }
    
    
    /**
     * Creates parent folder for given file if it doesn't exist already.
     * @param file
     */
    private void createParentFolder(File file) {
	
	if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
	    myLogger.error("PreValidation service cannot create parent folder for feedback file: " + file.getPath());
	}
    }
    

    /**
     * Write individual results from given context into report file
     * Synchronized to prevent interleaved writing from parallel threads
     * @param results Context which contains the results to be written
     */
    synchronized
    private void writeResults(RAMLValidationContext results) {
	for (RAMLValidationResult result : results.getResults()) {
		// Avoid empty DN in the report
		checkDistNameValidity(result);		
	    writeMessage(result);
	}
    }

	/**
	 * Avoids an empty or unknown DN in the report:
	 * if result DN is null or empty, set result DN as the first recognized class of site
	 * else if result DN not match any site in the all sites, set it as the first recognized class of site
	 * 
	 * @param result
	 */
	private void checkDistNameValidity(RAMLValidationResult result) {
		// No entries are set before the first round or while a round is parsing, so results
		// written then keep their DN as is.
		if (myRamlEntriesInValidator == null || myRamlEntriesInValidator.isEmpty()) {
			return;
		}
		String distName = result.getDistName();
		RAMLEntry firstRootEntry = myRamlEntriesInValidator.get(0);
		if (distName == null || distName.length() == 0) {
			// if result DN is null or empty, set result DN as the first recognized class of site
		} else {
			for (RAMLEntry entry : myRamlEntriesInValidator) {
				if (distName.startsWith(entry.getRootObject().getDistName())) {
					// do not care about bellow situation:
					// belonged sites have the same head dn, but different middle dns, 
					// like: BTSSM-23967/MRBTS-2028/NRBTS-1 and BTSSM-23967/MRBTS-2028inverse/AIRPORT-1
					return;
				}
			}
			// if result DN not match any site in the all sites, set it as the first recognized class of site
		}
		// Reached for a null or empty DN, and for a DN that does not start with any root entry's
		// DN. The replacement is the first root entry's DN, cut after the site-level element.
		distName = firstRootEntry.getRootObject().getDistName();
		int siteNameIndex = -1;
		if (distName.contains(MRBTS)) {
			siteNameIndex = distName.indexOf(MRBTS);
		} else if (distName.contains(WBTS)) {
			siteNameIndex = distName.indexOf(WBTS);
		} else {
			// not mrbts or wbts
			siteNameIndex = distName.indexOf("/"); 
		}
		// Worked examples: "PLMN-1/MRBTS-12/LNBTS-1" gives "PLMN-1/MRBTS-12". "A-1/B-2" has no
		// site class, and the search starts on the first '/', so it gives "A-1". A DN without any
		// '/' is kept whole.
		distName = distName.substring(0, distName.indexOf("/", siteNameIndex) == -1 ?
				distName.length() : distName.indexOf("/", siteNameIndex));
		result.setDistName(distName);
	}
	
    /**
     * Writes the global report file header to the output writer target
     */
    private void writeReportHeader() {
    	
	try {
	    myOutputWriter.writeStartDocument("UTF-8", "1.0");
	    myOutputWriter.writeCharacters(LF);
	    myOutputWriter.writeDTD("<!DOCTYPE msgml SYSTEM 'msg10.dtd'>");
	    myOutputWriter.writeCharacters(LF);
	    // The msgml element stays open for the messages and is closed by writeEndDocument in
	    // concludeReport.
	    myOutputWriter.writeStartElement("msgml");
	    myOutputWriter.writeAttribute("version", "1.0");
	    myOutputWriter.writeAttribute("xmlns", "msg10.xsd");
	    myOutputWriter.writeCharacters(LF + INDENT2);
	    myOutputWriter.writeStartElement("header");
	    myOutputWriter.writeCharacters(LF + INDENT4);
	    myOutputWriter.writeEmptyElement("log");
	    myOutputWriter.writeAttribute("dateTime", RAMLValidationContext.getTimeStamp());
	    myOutputWriter.writeAttribute("action", "Validate");
	    
	    myOutputWriter.writeAttribute("source", getText("ValidationSource"));
	    myOutputWriter.writeCharacters(LF + INDENT2);
	    myOutputWriter.writeEndElement();
	    myOutputWriter.writeCharacters(LF);
	} catch (Exception e) {
	    myLogger.error("Failed to write report header : ", e);
	}
    }

    /**
     * Writes the global report file header to the output writer target in CSV format
     */
    private void writeReportHeaderCSV() {
    	FileWriterHelper fileWriterHelper = new FileWriterHelper(myBundle.getString("ValidationDetailsView.ResultTitle_Text"));
    	// Set flag to has pc time.
    	fileWriterHelper.setHasPcTime();
    	try {
    		myOutputWriterCSV.println();
    		// The title line from FileWriterHelper, including PC time, sits between empty lines
    		// above the column header.
    		myOutputWriterCSV.println(fileWriterHelper.getHeaderForCsv());
    		myOutputWriterCSV.println();
        	StringBuilder headBuilder = new StringBuilder();
        	headBuilder.append(myBundle.getString("ValidationDetailsView.Version_Text"))
        	.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.Type_Text"))
        	.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.ManagedObject_Text"))
        	.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.ErrorDesc_Text"))
        	.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.Parameter_Text"))
        	.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.DetailErrorDesc_Text"));
        	if(mySummaryContext.isRelationshipIdEnabled()){
        		headBuilder.append(COMMA_CHAR).append(myBundle.getString("ValidationDetailsView.RelationshipID_Text"));        		
        	}
        	myOutputWriterCSV.println(headBuilder);
    	} catch (Exception e) {
    		myLogger.error("Failed to write report header : ", e);
    	}
    }
    
    /**
     * Writes the single message / report entry to the output writer target
     * Synchronized to prevent interleaved writing from parallel threads
     * @param result Item to be written to report
     */
    synchronized
    private void writeMessage(RAMLValidationResult result) {

	if (myIsCsvFormat) {
	    writeMessageCSV(result);
	} else {
	    writeMessageXML(result);
	}
    }
    
    /**
     * Writes the single message / report entry to the output writer target in XML format
     * @param result Item to be written to report
     */
    synchronized
    private void writeMessageXML(RAMLValidationResult result) {

		try {
		    myOutputWriter.writeCharacters(INDENT2);
		    myOutputWriter.writeStartElement("message");
		    myOutputWriter.writeCharacters(LF);
		    // Only the closing status message carries lastFeedback.
		    if (result.isLast()) {
		    	writeParameter("lastFeedback", "Yes");
		    }
		    // No need to check for null parameters, should be set always except last, version, or parameter name
		    writeParameter("version", result.getVersion());
		    writeParameter("dn", result.getDistName());
		    // Evaluate additionalText -> adds to the main level, e.g. parameter name
		    writeParameter("text", result.getText() + result.getAdditionalText());
		    writeParameter("status", result.getState().toString());
		    //relationshipId parameter is added to report conditionally
		    if (mySummaryContext.isRelationshipIdEnabled() && (result.getRelationshipId() != null) && (!result.getRelationshipId().isEmpty())) {
		    	writeParameter("rId", result.getRelationshipId());
		    }
		    writeParameter("details", result.getDetails());
		    myOutputWriter.writeCharacters(INDENT2);
		    myOutputWriter.writeEndElement();
		    myOutputWriter.writeCharacters(LF);
		    
		    // Flushed after every message, so the temp file grows as results arrive.
		    myOutputWriter.flush();
		} catch (Exception e) {
		    myLogger.error("Failed to write message : ", e);
		}		
    }

    /**
     * Writes individual parameter for XML
     * Synchronized to prevent interleaved writing from parallel threads during iteration
     * @param paramName
     * @param value
     */
    synchronized
    private void writeParameter(String paramName, String value) {
		try {
		    myOutputWriter.writeCharacters(INDENT4);
		    myOutputWriter.writeStartElement("p");
		    myOutputWriter.writeAttribute("name", paramName);
		    // writeCharacters escapes XML special characters in the value.
		    myOutputWriter.writeCharacters(value);
		    myOutputWriter.writeEndElement();
		    myOutputWriter.writeCharacters(LF);
		} catch (Exception e) {
		    myLogger.error("Failed to write message parameter : ", e);
		}
    }
    
    /**
     * Writes a single message / report entry to the output writer target in CSV format
     * @param result to be written to report, using the one line entry with ',' as separator 
     */
    synchronized
    private void writeMessageCSV(RAMLValidationResult result) {
    	try {
        	StringBuilder contentBuilder = new StringBuilder();
        	// The column order must match the header: version, state, DN, text, parameter
        	// (additional text) and details. Values are joined with commas as they are, with no
        	// quoting.
        	contentBuilder.append(result.getVersion()).append(COMMA_CHAR)
            .append(result.getState()).append(COMMA_CHAR)
            .append(result.getDistName()).append(COMMA_CHAR)
            .append(result.getText()).append(COMMA_CHAR)
            .append(result.getAdditionalTextForCSV()).append(COMMA_CHAR)
            .append(result.getDetailsForCSV());
        	//relationshipId parameter is added to report conditionally
        	if (mySummaryContext.isRelationshipIdEnabled() && (result.getRelationshipId() != null) && (!result.getRelationshipId().isEmpty())) {
        		contentBuilder.append(COMMA_CHAR).append(result.getRelationshipId());
        	}
	    	myOutputWriterCSV.println(contentBuilder);
	    	myOutputWriterCSV.flush();
    	} catch (Exception e) {
    		myLogger.error("Failed to write message : ", e);
    	}    	
    }
    
    /**
     * Helper method for creating the closure status from given parameters of status and feedback
     * @param status
     * @param scfURL
     * @return	Created closure status line
     */
    private RAMLValidationResult createLastStatusMessage(int status, String scfURL) {
	
		// Status 2 gives LastStatusNotOk/LastDetailsErr, 1 gives LastStatusOk/LastDetailsWarn, and
		// 0 gives LastStatusOk/LastDetailsOk. The plan URL fills the details text.
		String textKey = status == ERRORS ? "LastStatusNotOk" : "LastStatusOk";
		String detailsKey = "LastDetails" + (status == ERRORS ? "Err" : status == WARNINGS ? "Warn" : "Ok");
		
		RAMLValidationResult result = createResult(NA, detailsKey, scfURL, textKey);
		result.setLast(true);
		if (status != ERRORS) {
		    // result status is by default ERROR, set to OK/WARNING only if no errors
		    result.setState(status == WARNINGS ? RAMLValidationResult.State.WARNING : RAMLValidationResult.State.OK);
		}
		return result;
    }

    /**
     * Finishes reporting and does cleanups in the end
     */
    private void concludeReport() {

	try {
	    if (myIsCsvFormat) {
	    	myOutputWriterCSV.flush();
	    	myOutputWriterCSV.close();	    	
	    } else {
	    	myOutputWriter.writeEndDocument();
	    	myOutputWriter.flush();
	    	myOutputWriter.close();	    	
	    }
	    // Closing the stream after the writer is harmless when the writer already closed it.
	    myOutputStream.close(); // Closes also underlying System.out in console mode
	    // Only a report file has a temp file to be moved into place
	    if (myRepFile != null) {
	        // If rename fails, for example across file systems, the temp file is moved instead and
	        // replaces any existing report.
	        if (!myTempFile.renameTo(myRepFile.getAbsoluteFile())) {
	            myLogger.error("Rename temp file to specific path failed.");
	            Files.move(myTempFile.toPath(), myRepFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	        }
	        myLogger.info("Conclude report, rename temp file myTempFile : "+ myTempFile.getAbsoluteFile().getName() + ", myTempFile absolute path: "+ myTempFile.getAbsoluteFile().getAbsolutePath() + 
	                "to file myRepFile : "+ myRepFile.getAbsoluteFile().getName() + ", myRepFile absolute path : "+ myRepFile.getAbsoluteFile().getAbsolutePath());
	    }
	} catch (Exception e) {
	    myLogger.warn("Could not close the report output stream", e);
	}
    }

    /**
     * Returns error level (OK/Warning/Error) of the entity/context being checked
     * @param context to be checked for its errors/warnings
     * @return
     */
    private int getContextErrorLevel(RAMLValidationContext context) {
	
		int level = ALL_OK;
		for (RAMLValidationResult result : context.getResults()) {
		    RAMLValidationResult.State state = result.getState();
		    if (state.equals(RAMLValidationResult.State.ERROR)) {
				// The first ERROR decides the level at once. A WARNING only raises the level, and
				// later OK results never lower it.
				return ERRORS;
		    }
		    if (state.equals(RAMLValidationResult.State.WARNING)) {
				level = WARNINGS;
		    }
		}
		return level;
    }

    /**
     * Helper method for creating a local file reference for given URL string, putting error message to given context in case of error
     * @param url
     * @param context Context for putting errors to
     * @param mustExist
     * @return
     */
    private File getFileByURLString(String url, RAMLValidationContext context, boolean mustExist) {
	
		File file = null;
		URL fileURL = null;
		try {
		    fileURL = new URL(url);
		} catch (MalformedURLException mue) {
		    myLogger.error("Defective file URL string: " + url, mue);
		    context.addResult(createResult("FileURLErrParam", "FileURLErrDetails", url, "BadParam"));
		}
		if (fileURL != null) {
		    // A mustExist of false is used for the report file, which normally does not exist yet.
		    try {
				file = new File(fileURL.toURI());
		    } catch (URISyntaxException use) {
		    	file = new File(fileURL.getFile());
		    } catch (IllegalArgumentException iae) {
		    	// File(URI) rejects URIs it cannot map to a path, e.g. ones with an authority (UNC path //node/x)
		    	file = new File(fileURL.getFile());
			} catch (Exception e) {
				myLogger.error("Failed to create file from URL " + url, e);
				context.addResult(createResult("FileURLErrParam", "URLDecodeErrDetails", url, "BadParam"));
		    }
		}
		if (mustExist && file != null && !file.exists()) {
		    myLogger.error("Cannot access file with URL " + url);
		    context.addResult(createResult("FileURLErrParam", "NoFileErrDetails", url, "BadParam"));
		    // A missing required file yields null after the error is recorded, and callers skip
		    // the work that needs it.
		    file = null;
		}
		return file;
    }
    
    /**
     * Synchronous loop, runs each queue in own thread and waits that every thread has finished
     * @param ramlEntries Entries to be validated against the mediators
     * @param myMediators classes to be used for validating the entries
     */
    private void validateRAMLEntries(List<RAMLEntry> ramlEntries, Map<String, PrevalidationMediator> myMediators) {
	
    	Map<String, List<RAMLEntry>> entryLists = createEntryLists(ramlEntries, myMediators, mySummaryContext);
    	ExecutorCompletionService<Boolean> execService = new ExecutorCompletionService<>(new ThreadPerTaskExecutor());
    	
    	Iterator<Map.Entry<String, List<RAMLEntry>>> iter = entryLists.entrySet().iterator();
    	while (iter.hasNext()) {
    		Map.Entry<String, List<RAMLEntry>> entry = iter.next();
    		String root = entry.getKey();
    		myLogger.debug("Add validator to queue " + root);
    		// Each root class gets its own queue and thread. The queue reports back through
    		// handleValidationResult on this service.
    		execService.submit(new PrevalidationQueue(myMediators.get(root), entry.getValue(), this));
    	} 
    	// Blocks until every queue has finished, so the next round never overlaps this one.
    	collectValidationResults(execService, entryLists.size());
    }
    
    /**
     * Update error status of the previously completed entities (e.g.planfile)
     * @param context
     */
    synchronized
    private void updateErrorStatus(RAMLValidationContext context) {
	
	// The status only ever rises. Once ERRORS is reached, further contexts are not even inspected.
	if (myStatus != ERRORS) {
	    int errStatus = getContextErrorLevel(context);
	    if (errStatus > myStatus) {
	    	myStatus = errStatus;
	    }
	}
    }
    
    private String getText(String key) {
	
	// For example, key "BadParam" is looked up as "Prevalidation.BadParam_Text".
	return myBundle.getString("Prevalidation." + key + "_Text");
    }
   
    private String getText(String key, String param) {
	
	// The parameter fills placeholder {0} of the looked-up text.
	return MessageFormat.format(getText(key), param);
    }

	@Override
	public void startValidation(String scfURL, String resultURL, String deltaUrl, boolean skipDeltaOptimization, boolean rIdFlag)
			throws PrevalidationException {
		myLogger.error("Pre-Validation start with plan file: " + scfURL +
					", feedback file:" + resultURL +
					", delta file:" + deltaUrl);
		
		final long startTime = System.currentTimeMillis();
		myLogger.debug("Pre-Validation start memory logger");
		MemoryLogger memoryLogger = new MemoryLogger(startTime);  
		// The memory logger runs every 1000 ms until it is stopped after validation.
		TimerService.getInstance().startTimer(memoryLogger, 1000L);

		//Go through mediators
        Map<String, PrevalidationMediator> myMediators = new HashMap<String, PrevalidationMediator>();
		//Set RelationshipId Flag status
		mySummaryContext.setRelationshipIdEnabled(rIdFlag);
	    // Mediators are keyed by root object class name, so a later mediator with the same name
	    // replaces an earlier one.
	    for (PrevalidationMediator pvm : PoseidonRuntime.getRuntime().getObjects(PrevalidationMediator.class)) {
			myMediators.put(pvm.getRootObjectName(), pvm);
	    }

		if (createReportWriter(resultURL, mySummaryContext)) {
			if(myIsCsvFormat) {
				writeReportHeaderCSV();
			}
			else {
				writeReportHeader();
			}
        	
		try {
			// Without any mediator no class can be validated, so only a configuration error is
			// reported.
			if (myMediators.size() == 0) {
		    	mySummaryContext.addResult(createResult("MediatorsErrParam", "MediatorsErrDetails", NA, "IncompleteConfiguration"));
			} else {
		    	//Optimized RAML parsing split scf into multiple parts if it is possible
		    	File scfFile = getFileByURLString(scfURL, mySummaryContext, true);
		    	File deltaFile=null;
				// When optimization is skipped, deltaFile stays null, so getDeltaWatcher later
				// returns null.
				if (! skipDeltaOptimization && !GeneralUtils.isEmptyString(deltaUrl)) {
					deltaFile = getFileByURLString(deltaUrl, mySummaryContext, true);    			
				}
		                if (scfFile != null) {
		                        validatePlanInParts(scfFile,deltaFile, skipDeltaOptimization, myMediators);
		                }
			}
		} catch (Throwable t) {
			// The error is recorded in the summary and rethrown. The finally block still writes
			// the summary results and the last status line, and closes the report.
			myStatus = ERRORS;
			mySummaryContext.addResult(createResult(NA, NA, NA, t.getLocalizedMessage(), "UnexpectedError"));		
			throw new PrevalidationException(t.getLocalizedMessage(), t);
		} finally {
			updateErrorStatus(mySummaryContext); // Include global errors also
			
			// Summary results go to writeMessage directly rather than through writeResults, so
			// their DN is not replaced by checkDistNameValidity.
			for (RAMLValidationResult result : mySummaryContext.getResults()) {
			    writeMessage(result);
			}
			RAMLValidationResult lastResult = createLastStatusMessage(myStatus, scfURL);
			writeMessage(lastResult);
			
			// Finish
			concludeReport();
		}
	    }
	    else {
	    	// Without a report writer nothing is validated, and the run counts as failed.
	    	myStatus = ERRORS;
	    }	   
		TimerService.getInstance().stopTimer(memoryLogger);
		double timeSpent = (System.currentTimeMillis() - startTime) / 1000D;
		myLogger.info("Pre-validation finished in: " + timeSpent +" seconds");		
	}
	
	
	/**
	 * Parse plan file into parts. Each complete element is proposed to part
	 * 
	 * @param scfFile scf file
	 */
	private void validatePlanInParts(File scfFile,File deltaFile, boolean skipDeltaOptimization, Map<String, PrevalidationMediator> myMediators) {
		RAMLSaxHelperToFindSites siteFinder = new RAMLSaxHelperToFindSites();
		siteFinder.setSiteClass(MRBTS);
		siteFinder.setSiteClass(WBTS);
		RAMLPrevalidationDeltaWatcher changeFinder=null;
		try {
			siteFinder.parse(RAMLHelpper.resolveInputStreamForSAXParser(scfFile), null);
			changeFinder = getDeltaWatcher(deltaFile, skipDeltaOptimization);
		} catch (FileNotFoundException e) {
			myLogger.error("Exception thrown when trying to resolve plan file path.", e);
		} catch (IOException e) {
			myLogger.error("Exception thrown when trying to read plan file content.", e);
		}
		List<String> siteList = new ArrayList<String>();
		siteList.addAll(siteFinder.getMySiteRootObjectsInList());
		myLogger.info("Found following sites from planfile in siteList: " + siteList.toString());
		// Enable optimized parsing.
		int validationRounds = 1;
		int numberOfSitesValidatedAtSameTime = 1; //raise this number when segmentation allows to validate more than one site at a time
		myLogger.debug("Sites are in optimized order: " + siteFinder.isMySiteOrderInPlanIsOptimised());
		if(siteFinder.isMySiteOrderInPlanIsOptimised())
		{
			// In both branches each round handles exactly one site. For example, 4 sites give 4
			// rounds.
			if (numberOfSitesValidatedAtSameTime == 1) validationRounds = siteFinder.getMySiteRootObjectsInList().size(); 
		}
		else
		{
			validationRounds = siteList.size();
			numberOfSitesValidatedAtSameTime = 1;	
		}
		try {
			// Structural errors (several cmData elements or duplicate DNs) stop validation before
			// any site parsing. They are reported only through the summary.
			List<RAMLValidationResult> generalValidations = validateRAMLStructs(siteFinder);
			if (!generalValidations.isEmpty()) {
			    mySummaryContext.getResults().addAll(generalValidations);
			    return;
			}
			// Must come after validateRAMLStructs, which reads the duplicated DN values.
			siteFinder.clearMyDistNameValues();
		} catch (Exception e) {
			myLogger.error("Failed to generate RAML entries.", e);
			mySummaryContext.addResult(createResult("SCFSyntaxErrParam", "SCFSyntaxErrDetails", NA, "IncompleteConfiguration"));
			return;
		}
		myLogger.debug("Validate plan in: " + validationRounds + " rounds");
		executeValidationRounds(scfFile, myMediators, siteFinder, changeFinder, siteList, validationRounds, numberOfSitesValidatedAtSameTime);
		
	}

	/**
	 * Creates and initializes a delta watcher if the delta file is given and readable
	 * 
	 * @param deltaFile
	 * @param skipDeltaOptimization
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected RAMLPrevalidationDeltaWatcher getDeltaWatcher(
			File deltaFile, boolean skipDeltaOptimization) throws FileNotFoundException, IOException {
		RAMLPrevalidationDeltaWatcher changeFinder=null;
		// Only a readable delta file enables the watcher. Otherwise validation runs without delta
		// optimization and the cause is logged.
		if (deltaFile != null&& deltaFile.canRead()) {
			// Changes are tracked only for MRBTS sites.
			changeFinder = new RAMLPrevalidationDeltaWatcherImpl(new String[] { MRBTS });
			changeFinder.parse(RAMLHelpper.resolveInputStreamForSAXParser(deltaFile));
		} else {
			myLogger.debug("RAMLPrevalidationDeltaWatcher is null because the skip optimization flag is turned on (" + skipDeltaOptimization + "), "
					+ "the delta argument is null (" + (deltaFile == null) + "), "
					+ "or the delta file cannot be read (" + (deltaFile != null&& deltaFile.canRead()) + ")");   
		}
		return changeFinder;
	}

	/**
	 * Execute validation rounds for site parts. 
	 * @param scfFile
	 * @param myMediators
	 * @param siteFinder
	 * @param changeFinder
	 * @param siteList
	 * @param validationRounds
	 * @param numberOfSitesValidatedAtSameTime
	 */
	private void executeValidationRounds(File scfFile,
			Map<String, PrevalidationMediator> myMediators,
			RAMLSaxHelperToFindSites siteFinder,
			RAMLPrevalidationDeltaWatcher changeFinder, List<String> siteList, int validationRounds,
			int numberOfSitesValidatedAtSameTime) {

		RAMLSaxParserLock parserLock = new RAMLSaxParserLock();

		// Start RAML parserThread.
		RamlParserThread ramlParserThread = new RamlParserThread(parserLock, Collections.singletonList(scfFile), myMediators.keySet(),
				siteFinder.isMySiteOrderInPlanIsOptimised(), changeFinder);
		for(int i=0;i<validationRounds;i++)
		{	
			// Cleared each round so metadata from the previous site is not reused.
			RAMLUtils.clearMetaDataCache();
			// Reset so that, while this round parses, result DNs are not checked against the
			// previous round's entries.
			myRamlEntriesInValidator = null;
			try {
				TreeSet<String> sites = new TreeSet<>();
				for (int j = 0; j < numberOfSitesValidatedAtSameTime; j++) {
					// The site index for round i is i*n+j. For example, with n=2 and 5 sites,
					// round 2 takes only index 4, and the bound check skips the missing index 5.
					if((i*numberOfSitesValidatedAtSameTime + j < siteList.size()))
					{
						sites.add(siteList.get(i*numberOfSitesValidatedAtSameTime + j));
					}
				}
				myLogger.info("Trying to parse and validate following sites from planfile: " + sites.toString());
				parserLock.setSitesToBeParsed(sites);
				if(!siteFinder.isMySiteOrderInPlanIsOptimised())
				{
					// create new parser thread, because existing one is not usable anymore
					myLogger.debug("Create new parser thread because plan is not optimized order and existing parser thread is not usable anymore.");
					// In non-optimized order each round gets a fresh parser thread, which parses
					// the file again from the start for the new site set. In optimized order one
					// thread lives across all rounds.
					ramlParserThread = new RamlParserThread(parserLock, Collections.singletonList(scfFile), myMediators.keySet(),
							siteFinder.isMySiteOrderInPlanIsOptimised(), changeFinder);
				}
				if (!ramlParserThread.isAlive()) {
					ramlParserThread.start();
					myLogger.debug("ramlParserThread.start()");
				}
				myLogger.debug("parserLock.notifyValidationReady()");
				// The order matters: the sites to parse are set before the parser is released, and
				// the validator waits here until parsed entries are available.
				parserLock.notifyValidationReady();
				// Notify parser that validation is ready and release parser. After that validator thread goes to waiting state.
				myLogger.debug("parserLock.setValidatorThreadToWait()");
				parserLock.setValidatorThreadToWait();
				myLogger.debug("parserLock.setValidatorThreadToWait() --- released");
				// Get RAML CM data list.
				myRamlEntriesInValidator = ramlParserThread.getParsedEntries();
				// A null list means the parser thread hit an error. The round is reported as a
				// syntax error and no entries are validated.
				if (myRamlEntriesInValidator == null) {
					throw new IllegalArgumentException("Not valid RAML-file.");
				}
			} catch (Exception e) {
				myLogger.error("Failed to generate RAML entries.", e);
				mySummaryContext.addResult(createResult("SCFSyntaxErrParam", "SCFSyntaxErrDetails", NA, "IncompleteConfiguration"));
			}
			if (myRamlEntriesInValidator != null && myRamlEntriesInValidator.size() > 0) {
				// If any MO has no parent, it is reported and this round's entries are skipped
				// entirely.
				if (!checkMOsWithoutParent(ramlParserThread.getCmDatas(), myMediators.keySet())) {
					validateRAMLEntries(myRamlEntriesInValidator, myMediators);
				}
			}
		}
		
	}

	/**
     * Checks SCF entries in RAMLStruct/SCF pre-parsing phase.
     * Currently checks that there is only one cmData DN per SCF and No duplicate site names. returns list of detected errors.
     * @param siteFinder parser results of the file to be checked
     * @return lis of validation results, which is empty if the file has no errors.
     * @throws ScfException
     */
    public List<RAMLValidationResult> validateRAMLStructs(RAMLSaxHelperToFindSites siteFinder)
			throws ScfException {
		List<RAMLValidationResult> results = new ArrayList<RAMLValidationResult>();
		try {
			if (!siteFinder.isRamlFile()) {
				throw new ScfException("Given file is not in supported format!");
		    }
		// With more than one cmData element, only that single error is returned and duplicate DNs
		// are not checked.
		if (siteFinder.getCmDataCount() > 1) {
		    	RAMLValidationResult result = RAMLValidationResult.createErrorResult();
		    	result.setVersion("N/A");
		    	result.setDistName("N/A");
		    	result.setParameterName(NA);
					result.setDetails(I18n.getI18n().getBundle(RAMLUtils.class).getString("Prevalidation.Extra.Cmdata_Text"));
		    	result.setText("Incomplete Configuration");
		    	results.add(result);
			}
		else
		{
			List<String> distNames = new ArrayList<String>(siteFinder.getDuplicatedDistNameValues());
			for (String distName : distNames) {
				RAMLValidationResult result = RAMLValidationResult.createErrorResult();
				result.setVersion("N/A");
				result.setDistName(distName);
				result.setParameterName(NA);
				String formattedDetails = MessageFormat.format(I18n.getI18n().getBundle(RAMLUtils.class).getString("Prevalidation.DuplicateDistName"), distName);
				result.setDetails(formattedDetails);
				result.setText(I18n.getI18n().getBundle(RAMLUtils.class).getString("Prevalidation.IncompleteConfiguration_Text"));
				results.add(result);
		    }
		}
		} catch (Exception e) {
		    // Any failure, including the format check above, is reported as the same unsupported
		    // format exception.
		    throw new ScfException("Given file is not in supported format!");
		}
		return results;
    }
    
    /**
     * Returns list of RAMLEntries from given files for site validation
     * @param files which contains entries to be validated
     * @param mediators used in preconfiguration
     * @param optimisedOrder 
     * @return list of ramlentries from planfile
     */
    public List<RAMLEntry> getRAMLEntriesToPreValidation(List<File> files, Set<String> mediators,boolean optimisedOrder, RAMLSaxParserLock parserLock) {
        
	    // Multiple files possible, e.g. in preconfiguration
        // Nominally, each file only has a single cmData object with only individual root object class present (to use class specific validators)
	    List<RAMLEntry> entries = new ArrayList<RAMLEntry>(3);
	    for (File file : files) {
	    	RAMLFile ramlFile;
			try {
                ramlFile = new RAMLFile();

                ramlFile.parseSiteWithSax(RAMLHelpper.resolveInputStreamForSAXParser(file),optimisedOrder, parserLock, null);
                RAMLUtils.removeBTSEmptyListAndParameters(ramlFile);
			} catch (Exception e) {
				myLogger.debug("Failed to parse RAML file. ", e);
				// One unparsable file aborts the whole list. The cause is logged only at debug
				// level.
				throw new IllegalArgumentException("Not valid RAML-file.");
			}
			List<RAMLCMData> cmDatas = ramlFile.getCMData();

			for (RAMLCMData cmData : cmDatas) {
			    List<RAMLManagedObject> rootMos = getRAMLObjectsToValidation(cmData, mediators);
			    for (RAMLManagedObject mo : rootMos) {
			    	RAMLEntry entry = new RAMLEntry(mo);
			    	entries.add(entry);
			    }
			}
	    }
	    myLogger.debug("from planfile, entries: " + entries.toString());
	    return entries;
    }
    
    /**
     * Checks if there is MOs without parent. It that case not existing MO is added to context Additinally function
     * returns true if hanging MO is found from cmDatas list.
     * @param cmDatas
     * @param rootClasses
     * @return True if hanging MO is found from cmDatas
     */
    private boolean checkMOsWithoutParent(List<RAMLCMData> cmDatas, Set<String> rootClasses) {
    	myLogger.debug("Check hanging MOs from plan file");
    	boolean hangingMOFound = false; // is there hanging MO
	    for (RAMLCMData cmData : cmDatas) {
		    List<RAMLManagedObject> rootMos = getRAMLObjectsToValidation(cmData, rootClasses);
	    	for (RAMLManagedObject mo : cmData.getMOs()) {
	    		// An MO counts as hanging when it has no parent and is not an object of a mediator
	    		// root class.
	    		if (mo.getParentMO() == null && !rootMos.contains(mo)) {
	    			int lastIndex = mo.getDistName().lastIndexOf("/");
	      			hangingMOFound = true;
	     			RAMLValidationResult result = RAMLValidationResult.createErrorResult();
	     			result.setVersion(mo.getVersion());
	     			result.setDistName(mo.getDistName());
	     			result.setParameterName(NA);
	     			// The message names the missing parent DN, which is the DN up to its last '/'.
	     			// For example "MRBTS-1/LNBTS-2/LNCEL-3" gives "MRBTS-1/LNBTS-2".
	     			result.setDetails(MessageFormat.format(myBundle.getString("Prevalidation.Extra.Cmdata_Text"), mo.getDistName().substring(0, lastIndex)));
	     			result.setText(myBundle.getString("Prevalidation.IncompleteConfiguration_Text"));
	    			mySummaryContext.addResult(result);
	    		}
	        }
		}
	    return hangingMOFound;
	}
    
    /**
     * Returns list of MOs which should be root elements
     * @param cmData
     * @param rootClasses List of classes supporting prevalidation and handling it as root elements
     * @return raml object list
     */
    private List<RAMLManagedObject> getRAMLObjectsToValidation(RAMLCMData cmData, Set<String> rootClasses) {
	    Iterator<String> rootIterator = rootClasses.iterator();
	    List<RAMLManagedObject> rootObjects = new ArrayList<RAMLManagedObject>();
	    while (rootIterator.hasNext()) {
	    	// Root MOs are grouped per class, in the iteration order of the given set.
	    	rootObjects.addAll(cmData.getMOsByClass(rootIterator.next()));
	    }
	return rootObjects;
    }

    /**
     * Returns overall validation status: 1 if errors were found,
     * 0 if validation passed, possibly with warnings
     */
    public final int getOverallStatus() {
	// Warnings alone still give 0. Only ERRORS maps to 1.
	return myStatus == ERRORS ? STATUS_FAILED : STATUS_OK;
    }
  

	/**
	 * Handles the validation result which is processed in the context in parameter.
	 * @param context Validation context where the results have been recorded except to the service overall status
	 */
	public void handleValidationResult(RAMLValidationContext context) {
		//context could affect separated parts variable myStatus so needs to be synchronized
		updateErrorStatus(context);
		// Called from the queue threads. Writing goes through synchronized methods, so the results
		// of one context are written as one block.
		writeResults(context);
	}

	/**
     * Starts the prevalidation service
     */
    public void start() {

        myLogger = Logger.getLogger(getClass());
		myLogger.debug("Prevalidation service started");
	// Help message for feedback file etc. for global level errors
	mySummaryContext = new RAMLValidationContext(getClass().getSimpleName());
	// Turns on the optimized RAML handling globally, not just for this service.
	RAMLHelpper.setGlobalProperty("useOptimization", true);
    }

    /**
     * Stops the service execution and cleans up the used resources
     */
    public void stop() {
        
	myLogger.debug("Prevalidation service stopped");
    }
    
    private static class ThreadPerTaskExecutor implements Executor {

    	public void execute(Runnable r) {

	    	// No pooling: each task gets a new thread, one per root class in a round.
	    	new Thread(r).start();
    	} 
    }
    
	/**
	 * For rough heap memory usage logger
	 */
	private class MemoryLogger implements Runnable {
		
		private static final int BYTES_TO_MEGAS = 1024 * 1024;			
		private long myStartTime;

		/**
		 * Main constructor which stores the start time of the validation
		 */
		public MemoryLogger(long startTime) {

			myStartTime = startTime;
		}

		@Override
		public void run() {

			// Whole seconds since validation start, rounded down.
			long timeSpend = (System.currentTimeMillis() - myStartTime) / 1000;
			// totalMemory is the heap currently reserved by the JVM, not the heap in use. For
			// example, 536870912 bytes logs as 512MB.
			myLogger.debug("Pre-validation ongoing, time spend: " +timeSpend+ "s, current memory consumption: " +
					Runtime.getRuntime().totalMemory()/BYTES_TO_MEGAS+"MB");
		}
	} 
	
	/**
	 * RAML-parser-thread. Parses the plan file site by site in its own thread, in step with the validator
	 * thread through the parser lock.
	 */
	private class RamlParserThread extends Thread {
		RAMLSaxParserLock myParserLock;
		List<File> myFiles;
		Set<String> myMediators;
		boolean myOptimisedOrder;
		List<RAMLEntry> myEntries;
		RAMLFile myRamlFile;
		RAMLPrevalidationDeltaWatcher myChangeFinder;


		boolean myError=false;
		
		public RamlParserThread(RAMLSaxParserLock parserLock, List<File> files, Set<String> mediators, boolean optimisedOrder, RAMLPrevalidationDeltaWatcher changeFinder) {
			myParserLock = parserLock;
			myFiles = files;
			myMediators = mediators;
			myOptimisedOrder = optimisedOrder;
			myChangeFinder=changeFinder;
			myRamlFile= new RAMLFile();
		}
		
		public List<RAMLEntry> getParsedEntries() {
			// Reports failure as null so the validator can tell a parse error from a site with no
			// entries.
			if(myError) return null;
			myEntries = new ArrayList<RAMLEntry>(3);
			// Spare handling is evaluated and applied before empty lists are removed and root
			// entries are built.
			RAMLSpareUtils.setSpareInUseInBTSSM(myRamlFile);
			if (RAMLSpareUtils.isSpareInUseInBTSSM()){
                RAMLSpareUtils.convertSCF(myRamlFile);
			}
			RAMLUtils.removeBTSEmptyListAndParameters(myRamlFile);
			List<RAMLCMData> cmDatas = myRamlFile.getCMData();

			for (RAMLCMData cmData : cmDatas) {
			    List<RAMLManagedObject> rootMos = getRAMLObjectsToValidation(cmData, myMediators);
			    for (RAMLManagedObject mo : rootMos) {
			    	RAMLEntry entry = new RAMLEntry(mo);
			    	myEntries.add(entry);
			    }
			}
			return myEntries;
		}
		
	    /** {@inheritDoc} */
	    @Override
	    public void run() {
            myEntries = new ArrayList<RAMLEntry>(3);
            for (File file : myFiles) {
                try {
                    myRamlFile.parseSiteWithSax(RAMLHelpper.resolveInputStreamForSAXParser(file), myOptimisedOrder,myParserLock, myChangeFinder);
                } catch (Exception e) {
                    e.printStackTrace();
                    myLogger.debug("Failed to parse RAML file. ", e);
                    // The error flag is set before the lock is notified, so the woken validator
                    // sees it in getParsedEntries.
                    myError = true;
                    // Wakes the validator that waits on the lock, which would otherwise wait for
                    // entries that never come.
                    myParserLock.notifyError();
                }
            }
	    }

		public List<RAMLCMData> getCmDatas() {
			return myRamlFile.getCMData();
		}		
	}
}
