/*
 * Shows commissioning notices either as balloons, kept in a shared static map keyed by their
 * displayed title, or as modal option dialogs whose answer becomes a boolean or an ScfExpectancy.
 * The balloon methods resolve bundle keys with MessageFormat, close any balloon already shown
 * under the same title and register the new one; the close methods later walk that same map.
 * Balloons opened through showInitializingMessage or showBalloonThatRemembersUserClosing get a
 * listener that records their title when the user closes them. Those recorded titles suppress
 * later showings until closeAllBalloons clears them. showDialog(CommissionMode, ...) sets the
 * shared dialog title that its private dialog helpers read, so those helpers rely on being reached
 * through it.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.old.BalloonMessage;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.DialogMessage;
import com.nokia.em.sitemgr.services.commission.old.ScfEntry;
import com.nokia.em.sitemgr.services.commission.old.ScfExpectancy;
import com.nokia.em.sitemgr.services.commission.old.ScfValidity;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.balloon.BalloonListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CommissionMessageFactory
{	
	/**
	 * Open balloons by displayed title; showBalloon keeps at most one per title, because it closes
	 * the old balloon and the put replaces its entry.
	 */
	private static Map<String, Balloon> theBalloons = new HashMap<String, Balloon>();
	
	/**
	 * Element name that selects the "_RADIO" variant of the file-missing and too-new message keys.
	 */
	private static String RADIO_NAME = "Radio Network Configuration";
	/**
	 * Window title for the four private option dialogs; only showDialog(CommissionMode, ...)
	 * assigns it, and before its first call it is null.
	 */
	private static String theTitle;
	/**
	 * Titles of balloons the user closed by hand, added by addCloseListener and checked before
	 * remembered balloons are shown again; only closeAllBalloons empties it.
	 */
	private static List<String> theUserClosedBalloonTitles = new ArrayList<String>();

	private static ResourceBundle theBundle = I18n.getI18n().getBundle(CommissionMessageFactory.class);


    /**
     * Besides closing every tracked balloon, this forgets the user-closed titles, so balloons the
     * user dismissed earlier can appear again afterwards.
     */
    public static void closeAllBalloons() {
    	for (Balloon balloon : theBalloons.values()) {
            balloon.close();
        }

    	theBalloons.clear();
    	theUserClosedBalloonTitles.clear();
    }


    public static void closeBalloonsNotInList(List<String> theTitles) {
    	// Copies the caller's list so that adding the initializing title below does not change it.
    	List<String> allowedTitles = new ArrayList<String>(theTitles);
    	// The initializing balloon always survives this call, whatever list is passed;
    	// closeInitializingMessage is the way to remove it.
    	allowedTitles.add(theBundle.getString("CommissionMessageFactory.ElementInitializing.Title"));

        for (Iterator<String> it = theBalloons.keySet().iterator(); it.hasNext();) {
            String title = it.next();
            if (!allowedTitles.contains(title)) {
                theBalloons.get(title).close();
                // Removing through the iterator keeps the key-set walk valid; calling
                // theBalloons.remove here would break the iteration.
                it.remove();
            }
        }
    }

    public static void closeInitializingMessage() {
        // The map key is the MessageFormat output of this title, so this raw bundle lookup finds
        // it when the title text contains no format placeholders or quotes.
        String title = theBundle.getString("CommissionMessageFactory.ElementInitializing.Title");
        Balloon balloon = theBalloons.get(title);
        if (balloon != null) {
            balloon.close();
            theBalloons.remove(title);
        }
    }

    public static void showInitializingMessage(JComponent theComponent, List<CommissionableElement> theElements) {
        // If the user already closed this balloon, it stays hidden until closeAllBalloons resets
        // the list.
        if (theUserClosedBalloonTitles.contains(theBundle.getString("CommissionMessageFactory.ElementInitializing.Title"))) {
            return;
        }

        // The site label comes first, then each element name in order, and the whole list is
        // formatted as one text; for elements A and B the list is [site, A, B].
        List<String> params = new ArrayList<String>();
        params.add(theBundle.getString("CommissionMessageFactory.site"));
        for (CommissionableElement element : theElements) {
            params.add(element.getName());
        }

        Balloon balloon = showBalloon("CommissionMessageFactory.ElementInitializing.Title", "CommissionMessageFactory.ElementInitializing.Text", theComponent,
                                                    new Object[] { CommissionUtils.formatListToText(params, true) },
                                                    0, 2);
        // Makes a manual close suppress this balloon on later calls.
        addCloseListener(balloon);
    }

    public static void showBalloonThatRemembersUserClosing(JComponent theComponent, BalloonMessage theMessage) {
        // The header serves both as the map key and as the suppression key, so two messages with
        // the same header replace each other.
        if (theUserClosedBalloonTitles.contains(theMessage.getHeader())) {
            return;
        }
        Balloon balloon = showBalloon(theComponent, theMessage.getHeader(), theMessage.getMessage(), theMessage.getType(), 2);
        addCloseListener(balloon);
    }

    /**
     * The title and the message are formatted with the same argument array, so either pattern may
     * use any argument; null args are passed on as given.
     */
    public static Balloon showBalloon(String theTitleKey, String theMessageKey, JComponent theComponent, Object[] theArgs, int thePlacement, int theImage) {
        return showBalloon(theComponent, MessageFormat.format(theBundle.getString(theTitleKey), theArgs), MessageFormat.format(theBundle.getString(theMessageKey), theArgs), thePlacement, theImage);
    }

    public static Balloon showBalloon(JComponent theComponent, String theTitle, String theMessage, int thePlacement, int theImage) {
        // Closing first keeps the old balloon from staying on screen once the put below replaces
        // its map entry.
        if (theBalloons.containsKey(theTitle)) {
            Balloon balloon = theBalloons.get(theTitle);
            balloon.close();
        }

        // The window ancestor is cast to JFrame, so theComponent must sit inside a JFrame or in no
        // window at all (null); inside any other window the cast throws ClassCastException.
        Balloon balloon = new Balloon(theComponent, (JFrame) SwingUtilities.getWindowAncestor(theComponent), theMessage, theTitle, thePlacement, theImage);
        theBalloons.put(theTitle, balloon);
        balloon.showBalloon();
        return balloon;
    }

    /**
     * Asks a yes/no question and returns true only when the first (Yes) button closed the dialog.
     */
    public static boolean shouldContinue (JComponent theComponent)
    {
        return showDialog(theComponent, JOptionPane.QUESTION_MESSAGE,
                                  theBundle.getString("CommissionMessageFactory.Continue.Title"),
                                  theBundle.getString("CommissionMessageFactory.Continue.Header"),
                                  theBundle.getString("CommissionMessageFactory.Continue.Message"),
                                  theBundle.getString("CommissionMessageFactory.Continue.Yes"),
                                  theBundle.getString("CommissionMessageFactory.Continue.No"));
    }

    /**
     * Same flow as shouldContinue but with a warning icon; true only if the first (Yes) button was
     * pressed.
     */
    public static boolean canReset (JComponent theComponent)
    {
        return showDialog(theComponent, JOptionPane.WARNING_MESSAGE,
                                  theBundle.getString("CommissionMessageFactory.Reset.Title"),
                                  theBundle.getString("CommissionMessageFactory.Reset.Header"),
                                  theBundle.getString("CommissionMessageFactory.Reset.Message"),
                                  theBundle.getString("CommissionMessageFactory.Reset.Yes"),
                                  theBundle.getString("CommissionMessageFactory.Reset.No"));
    }

    public static boolean showDialog(JComponent theComponent, String theTitle, DialogMessage theMessage)
    {
    	// The first option text becomes the button that yields true, and a second one, if present,
    	// becomes the button that yields false.
    	return showDialog(theComponent, theMessage.getType(), theTitle, theMessage.getHeader(), theMessage.getMessage(), theMessage.getOptionTexts());
    }


    /**
     * Each problem case shows a non-blocking balloon and returns CANCEL; any other validity,
     * including VERSION_INCORRECT and CONTENT_INCORRECT, returns PROCEED with nothing shown.
     */
    public static ScfExpectancy showBalloon (JComponent theComponent, ScfEntry theEntry)
    {
        if (ScfValidity.VERSION_TOO_NEW.equals(theEntry.getValidity())) {
            return showTooNewTemplateMessage(theComponent, theEntry);
        } else if (ScfValidity.ERROR.equals(theEntry.getValidity())) {
        	return showCannotOpenFileMessage(theComponent);
        }else if (ScfValidity.VERSION_TOO_OLD.equals(theEntry.getValidity())) {
            return showOldUnconvertableTemplateMessage(theComponent, theEntry);
        }

        return ScfExpectancy.PROCEED;
    }

    public static ScfExpectancy showDialog (CommissionMode theMode, JComponent theComponent, CommissionType theType, ScfEntry theEntry)
    {

    	// The title has to be set before the helpers below run, because they read it from the
    	// static field instead of taking it as a parameter.
    	if (CommissionMode.COMMISSIONING.equals(theMode)) {
    		theTitle = theBundle.getString("CommissionMessageFactory.Commissioning_title");
    	} else {
			theTitle = theBundle.getString("CommissionMessageFactory.SCF_title");
    	}

        // The order of the checks matters: for example, a VERSION_INCORRECT entry of another type
        // falls through to the location check, which also needs TEMPLATE or PLANNED, so it ends in
        // PROCEED.
        if (ScfValidity.VERSION_INCORRECT.equals(theEntry.getValidity()) && CommissionType.TEMPLATE.equals(theType)){
            return showIncorrectVersionTemplateMessage(theComponent, theEntry, theBundle);
        } else if (ScfValidity.VERSION_INCORRECT.equals(theEntry.getValidity()) && CommissionType.PLANNED.equals(theType)) {
        	return showIncorrectVersionPlannedMessage(theComponent, theEntry, theBundle);
        } else if (ScfValidity.CONTENT_INCORRECT.equals(theEntry.getValidity())) {
            return showIncorrectContentMessage(theComponent, theEntry, theBundle);
        } else if (theEntry.getLocation() == null &&
        			(CommissionType.TEMPLATE.equals(theType) || CommissionType.PLANNED.equals(theType))) {
        	return showFileMissingSomeForElementMessage(theComponent, theEntry, theBundle);
        }

        return ScfExpectancy.PROCEED;
    }
    
    /**
     * Shows one balloon naming every given element and always returns CANCEL, without waiting for
     * the user.
     */
    public static ScfExpectancy showIncorrectFileMessage(JComponent theComponent, List<ScfEntry> theEntries)
    {
        List<String> params = new ArrayList<String>();

        for (ScfEntry element : theEntries) {
            params.add(element.getElementName());
        }

        showBalloon("CommissionMessageFactory.IncorrectFile.Title", "CommissionMessageFactory.IncorrectFile.Text", theComponent,
                    new Object[] { CommissionUtils.formatListToText(params, false) },
                    0, 0);

        return ScfExpectancy.CANCEL;
    }
    
    public static ScfExpectancy showCannotOpenFileMessage(JComponent theComponent)
    {
        // No arguments are supplied, so the title and text are used without substitution.
        showBalloon("CommissionMessageFactory.CannotOpenFile.Title", "CommissionMessageFactory.CannotOpenFile.Text", theComponent, null,
                    0, 0);

        return ScfExpectancy.CANCEL;
    }


    /**
     * Yes returns CONVERT; No, or closing the dialog (showOptionDialog then returns -1), returns
     * CANCEL.
     */
    private static ScfExpectancy showIncorrectVersionTemplateMessage(Component theComponent, ScfEntry theEntry, ResourceBundle theBundle)
    {
        String aTemplate = theEntry.getTemplateVersion();
        String aManager = theEntry.getMediatorVersion();

        // Both version fragments are formatted with this full array, so their patterns can refer
        // to the name as {0}, the template version as {1} and the mediator version as {2}.
        Object[] someParams = new Object[] {theEntry.getElementName(), aTemplate, aManager};

        //Component name, template version, mediator version
        String templateVers = "";

        // Each fragment is added only when its version is non-null; with both null the message
        // gets an empty version part.
        if (aTemplate != null) {
            templateVers = MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.TemplateVersion"), someParams);
        }

        if (aManager != null) {
            templateVers = templateVers + MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.ManagerVersion"), someParams);
        }

        //Component name, template version and/or manager version
        Object[] moreParams = new Object[] {theEntry.getElementName(),templateVers};
        String someText = MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.Message"), moreParams);

        // JOptionPane stacks the array items, so the heading string appears above the formatted
        // text.
        Object[] message = new Object[] {
                    theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.Title"),
                    someText, };

        Object[] options = new Object[] {
                    theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.Yes"),
                    theBundle.getString("CommissionMessageFactory.IncorrectVersion.Template.No")
                };

        // show message to user and decide what is expectancy depending on user's decision
        if (JOptionPane.showOptionDialog( SwingUtilities.getWindowAncestor(theComponent), message, theTitle,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0) {
            //Yes selected
            return ScfExpectancy.CONVERT;
        } else {
            //No selected
            return ScfExpectancy.CANCEL;
        }
    }


    /**
     * Only the first option (index 0) yields PROCEED; choosing No or closing the dialog yields
     * CANCEL.
     */
    private static ScfExpectancy showIncorrectVersionPlannedMessage (Component theComponent, ScfEntry theEntry,
    																 ResourceBundle theBundle)
    {
        Object[] params = new Object[] {theEntry.getElementName()};
        String msg = MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.Message"), params);

        Object[] options = new Object[] { theBundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.Yes"),
        								  theBundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.No") };

        Object[] message = new Object[] {theBundle.getString("CommissionMessageFactory.IncorrectVersion.Planned.Title"),
        								 msg,};
        if (JOptionPane.showOptionDialog( SwingUtilities.getWindowAncestor(theComponent), message, theTitle,
        								  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0) {
        	return ScfExpectancy.PROCEED;
        } 
    	return ScfExpectancy.CANCEL;
    }


    /**
     * Asks whether to go on despite invalid content; index 0 gives PROCEED, and any other result,
     * including closing the window, gives CANCEL.
     */
    private static ScfExpectancy showIncorrectContentMessage (Component theComponent, ScfEntry theEntry,
    														  ResourceBundle theBundle)
    {
        Object[] params = new Object[] {theEntry.getElementName()};
        String msg = MessageFormat.format(theBundle.getString("CommissionMessageFactory.IncorrectContent.Message"), params);

        Object[] options = new Object[] { theBundle.getString("CommissionMessageFactory.IncorrectContent.Yes"),
        								  theBundle.getString("CommissionMessageFactory.IncorrectContent.No") };

        Object[] message = new Object[] {theBundle.getString("CommissionMessageFactory.IncorrectContent.Title"),
        								 msg,};
        if (JOptionPane.showOptionDialog( SwingUtilities.getWindowAncestor(theComponent), message, theTitle,
        								  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0) {
        	return ScfExpectancy.PROCEED;
        }
    	return ScfExpectancy.CANCEL;
    }


    /**
     * Asks whether to go on without a file for the element; the radio element gets its own message
     * text, and only the first option continues.
     */
    private static ScfExpectancy showFileMissingSomeForElementMessage (JComponent theComponent, ScfEntry theEntry, ResourceBundle theBundle)
    {
    	String key;

        // check if it is special case, if yes use special msg
    	if (theEntry.getElementName().equals(RADIO_NAME)) {
    		key = "CommissionMessageFactory.FileMissingForElement.Message_RADIO";
        } else {
        	key = "CommissionMessageFactory.FileMissingForElement.Message";            
        }

    	Object[] parameters = new Object[] {theEntry.getElementName()};
        String msg = MessageFormat.format(theBundle.getString(key), parameters);

        Object[] options = new Object[] { theBundle.getString("CommissionMessageFactory.FileMissingForElement.Yes"),
        								  theBundle.getString("CommissionMessageFactory.FileMissingForElement.No") };

        Object[] message = new Object[] {theBundle.getString("CommissionMessageFactory.FileMissingForElement.Title"),
				 								 msg,};

        if (JOptionPane.showOptionDialog( SwingUtilities.getWindowAncestor(theComponent), message, theTitle,
                							JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0) {
        	return ScfExpectancy.PROCEED;
        }
    	return ScfExpectancy.CANCEL;
    }


    /**
     * Versions are passed through format(), so a template version "5.0" appears as " (5.0)" and a
     * null or empty one disappears from the text.
     */
    private static ScfExpectancy showTooNewTemplateMessage (JComponent theComponent, ScfEntry theEntry)
    {
    	String key;

    	if (theEntry.getElementName().equals(RADIO_NAME)) {
    		key = "CommissionMessageFactory.TooNewTemplate.Message_RADIO";
    	} else {
        	key = "CommissionMessageFactory.TooNewTemplate.Message";
        }

        showBalloon("CommissionMessageFactory.TooNewTemplate.Title", key, theComponent,
                new Object[] { theEntry.getElementName(), format(theEntry.getTemplateVersion()), format(theEntry.getMediatorVersion()) }, 0, 0);

        return ScfExpectancy.CANCEL;
    }

    /**
     * Only informs the user through a balloon and always returns CANCEL.
     */
    private static ScfExpectancy showOldUnconvertableTemplateMessage (JComponent theComponent, ScfEntry theEntry)
    {
        showBalloon("CommissionMessageFactory.OldUnconvertableTemplate.Title", "CommissionMessageFactory.OldUnconvertableTemplate.Message", theComponent,
                new Object[] { theEntry.getElementName() }, 0, 0);

        return ScfExpectancy.CANCEL;
    }

    
    /**
     * At least one button text is required, because index 0 is read without a check; any text
     * after the second is ignored.
     */
    private static boolean showDialog(final JComponent theComponent, int theMessageType, String theTitle, String theHeader, String theMessage, String... theButtonTexts)
    {
    	// Only the first option is a real JButton, so the result can be found by comparing
    	// identity; the second is a plain string that JOptionPane turns into its own button.
    	final JButton continueButton = new JButton(theButtonTexts[0]);
        Object[] options;
        if (theButtonTexts.length > 1) {
            options = new Object[] {continueButton, theButtonTexts[1]};
        } else {
            options = new Object[] {continueButton};
        }


        // The header line is shown above the message body.
        Object[] message = new Object[] {theHeader, theMessage,};

        final JOptionPane optionPane = new JOptionPane( message, theMessageType, JOptionPane.YES_NO_OPTION,
                null, options, options[0]);

        continueButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // JOptionPane does not wire up custom button components itself; setting the value
                // is what makes the dialog from createDialog close.
                optionPane.setValue( continueButton);
                }
            });

        JDialog dialog = optionPane.createDialog(SwingUtilities.getWindowAncestor(theComponent), theTitle);
        // Gives the initial option, the continue button, the keyboard focus.
        optionPane.selectInitialValue();
        // The dialog from createDialog is modal, so this call blocks until a button or the window
        // close ends it.
        dialog.setVisible( true);

        // looking at the pressed dialog button
        if (continueButton.equals( optionPane.getValue())) {
        	return true;
        }
        return false;
    }


    /**
     * Wraps a non-empty value in parentheses with a leading space, e.g. "5.0" becomes " (5.0)";
     * null or "" becomes "" so nothing is added to the text.
     */
    private static String format(String theValue) {
        if (theValue != null && theValue.length() != 0) {
            return " (" + theValue + ")";
        }

        return "";
    }


    /**
     * The listener fires once: it records the title and then removes itself from the balloon.
     */
    private static void addCloseListener(final Balloon balloon) {
        balloon.addBalloonWidgetListener(new BalloonListener() {
            public void userClosedBalloon() {
                // Reads the title from the balloon itself, which showBalloon also used as its map
                // key.
                theUserClosedBalloonTitles.add(balloon.getBalloonTitle());
                balloon.removeBalloonWidgetListener(this);
            }
        });
    }

}
