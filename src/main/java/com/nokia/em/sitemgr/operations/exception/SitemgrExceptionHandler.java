package com.nokia.em.sitemgr.operations.exception;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main exception handler for Sitemgr. An instance of this class should be set as default uncaught 
 * exception handler for all uncaught exceptions.
 * 
 */
public class SitemgrExceptionHandler implements Thread.UncaughtExceptionHandler, Operation {
    
    private Logger myLogger;
    /**
     * Prevents stacked dialogs. It is set before a dialog is chosen and cleared on the event
     * thread after the dialog is closed, or at once when no dialog is shown.
     */
    private boolean myIsUnexpectedErrorShown = false;
    private ResourceBundle myBundle = I18n.getI18n().getBundle( this.getClass() );

    /**
     * Writes one header line per thread, then its frames one per line, then a blank line. The
     * frame section is skipped when the thread has no frames.
     */
    public static String generateThreadDump() {
        StringBuilder dumpStr = new StringBuilder();
        
        dumpStr.append("Thread Dump:\n\n");

        Map<Thread, StackTraceElement[]> threadDump = Thread.getAllStackTraces();
        Iterator<Map.Entry<Thread, StackTraceElement[]>> iter = threadDump.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Thread, StackTraceElement[]> entry = iter.next();
            Thread t = entry.getKey();
            dumpStr.append("Thread name="+t.getName() + ", id=" + t.getId() + ", state=" + t.getState() + ", priority=" + t.getPriority() +
                    ", alive=" + t.isAlive() + ", daemon="+ t.isDaemon()+ ", interrupted=" + t.isInterrupted() +
                    ", group=" + t.getThreadGroup() + "\n");

            if (t.getStackTrace().length > 0) {
                dumpStr.append("Stack trace:\n");
                for (StackTraceElement element : entry.getValue()) {
                    dumpStr.append(element);
                    dumpStr.append("\n");
                }
            }
            dumpStr.append("\n");
        }
        return dumpStr.toString();
    }

    protected void showBasicErrorDialog() {

        try {
            String head = myBundle.getString("SitemgrExceptionHandler_BasicErrorDialog_head");
            String message1 = myBundle.getString("SitemgrExceptionHandler_BasicErrorDialog_message_1");
            Object[] keys = new Object[1];
            // Fills the {0} placeholder with the working directory plus a separator, e.g.
            // "/home/app" becomes "/home/app/".
            keys[0] = System.getProperty("user.dir") + File.separator;
            String message2 = MessageFormat.format(myBundle.getString("SitemgrExceptionHandler_BasicErrorDialog_message_2"), keys);

            createErrorDialog(head, message1, message2);
        } catch (Throwable t) {
            // Do nothing here due to exceptions in handling exceptions cannot be shown
        }
    }
    
    protected void showJavaHelpSearchErrorDialog() {
        try {
            String head = myBundle.getString("SitemgrExceptionHandler_JavaHelpSearchError_head");
            String message1 = myBundle.getString("SitemgrExceptionHandler_JavaHelpSearchError_message_1");
            String message2 = myBundle.getString("SitemgrExceptionHandler_JavaHelpSearchError_message_2");

            createErrorDialog(head, message1, message2);
        } catch (Throwable t) {
            // Do nothing here due to exceptions in handling exceptions cannot be shown
        }
    }

    /**
     * Only message2 is wrapped at 90 columns. The dialog always takes its title from the
     * BasicErrorDialog key and is shown on the event dispatch thread.
     */
    private void createErrorDialog(String head, String message1, String message2) {

        final String[] stringArray = new String[3];
        stringArray[0] = head;
        stringArray[1] = message1;
        stringArray[2] = TextUtils.textWrap(message2, 90);

        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
			public void run() {
                String title = myBundle.getString("SitemgrExceptionHandler_BasicErrorDialog_title");

                JOptionPane.showOptionDialog(null, stringArray, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, new String[]{"Close" }, null);
                // showOptionDialog blocks until the dialog is dismissed. Until then, further
                // uncaught exceptions are neither logged nor shown.
                myIsUnexpectedErrorShown = false;
            }
        });
    }

    /**
     * Synchronized so that concurrent uncaught exceptions are handled one at a time, and the flag
     * check and set cannot interleave.
     */
    @Override
	public synchronized void uncaughtException(Thread t, Throwable e) {
        // Return the method if any exception is thrown
        try {
            // Don't show the exception dialog if one is still showing
            if (!myIsUnexpectedErrorShown) {

                // Errors are printed to System.err as well as to the log
                System.err.println("Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage());

                myLogger.fatal("Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage(), e);
                myLogger.fatal(Arrays.toString(e.getStackTrace()));

                myLogger.info(generateThreadDump());

                // In headless mode errors are only logged.
                if (!GeneralUtils.isHeadlessMode()) {
                    
                    myIsUnexpectedErrorShown = true;
                    StackTraceElement[] traces = e.getStackTrace();
                    if (traces.length > 0) {
                        StackTraceElement checktrace = traces[0];
                        
                        // An error whose top frame is in JavaHelp search gets its own dialog
                        // instead of the generic one.
                        if ("com.sun.java.help.search.DefaultSearchQuery".equals(checktrace.getClassName())) {
                            showJavaHelpSearchErrorDialog();
                            return;
                        } else if (traces.length > 3) {
                            if ("com.sun.java.help.impl.JHelpPrintHandler$JHFrame".equals(traces[2].getClassName())) {
                                // errors from the JavaHelp print frame are only logged
                                myLogger.debug(e.getMessage(), e);
                                myIsUnexpectedErrorShown = false;
                                return;
                            }
                        }
                    }
                    showBasicErrorDialog();
                }
            }

        } catch (Throwable anyError) {
            // Do nothing here due to exceptions in handling exceptions cannot be shown
        }
    }

    @Override
	public void invoke() {
        // The logger is created before the handler is registered, because uncaughtException uses
        // it.
        myLogger = Logger.getLogger( this.getClass() );
        myLogger.debug("Starting exception handler service");
        
        // Applies to every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
