/*
 * Turns a certificate-validation query event into a ConfirmationRequestInfo listing the failures,
 * a footer, hidden certificate details and the choices offered to the user. The constructor reads
 * the event's map of failure codes to failing certificates, then fills the icon, failure lines
 * with details, footer and actions in turn; each step derives its result only from the map's keys,
 * with the event's exception message added to some lines. getConfirmationRequestInfo then only
 * assembles these stored values, so it can be called repeatedly after construction. Code 8 takes
 * precedence everywhere: info icon, a single failure line, no details, its own footer and a lone
 * OK action.
 */
package com.nokia.em.sitemgr.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.widgets.text.TimestampFormatter;

import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CertificateConfirmationRequestInfoBuilder {

  /** Used resource bundle in this class */
  private ResourceBundle myResourceBundle;
  /** Used icon */
  private ConfirmationRequestInfo.ICON myIcon;
  /** List of failure text lines. */
  private List<String> myFailureTexts;
  /** A list of all actions. */
  private List<ConfirmationAction> myConfirmationActions;
  /** Multiline details text. This is not visible in the UI unless user clicks on a link. */
  private String myDetails;
  /** Last (footer) text line of the dialog. */
  private String myFooter;
  /** Used dateformat. */
  private DateFormat myDateFormat;
  /** Failure reason codes mapped to the certificates that caused them. */
  private Map<Integer, X509Certificate[]> mySpecifiedFailureReasons;

  public CertificateConfirmationRequestInfoBuilder(ValidationResponseQueryEvent event) {
    myFailureTexts = new ArrayList<String>();
    myConfirmationActions = new ArrayList<ConfirmationAction>();
    myDateFormat = TimestampFormatter.getShortFormatter();
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    // Must be assigned before the build calls below, since each of them reads this map.
    mySpecifiedFailureReasons = event.getSpecifiedFailingReasons();
    buildIcon();
    buildTexts(event);
    buildFooter();
    buildActions();
  }

  /**
   * Builds ConfirmationRequestInfo object from parsed parameters
   * @return the built confirmation request info
   */
  public ConfirmationRequestInfo getConfirmationRequestInfo() {
    // The header is one fixed resource string; all failure-specific content is in the body text
    // and the details.
    ConfirmationRequestInfo confirmationRequestInfo =
        new ConfirmationRequestInfo(myIcon, myResourceBundle.getString("Certificate.Header.Combined_Text"), getText());

    confirmationRequestInfo.setDetails(myDetails);

    for(Iterator<ConfirmationAction> iter = myConfirmationActions.iterator(); iter.hasNext();) {
      confirmationRequestInfo.addConfirmationAction(iter.next());
    }
    return confirmationRequestInfo;
  }

  /**
   * Wraps the failure lines in HTML and prefixes each with a dash only when there are two or more.
   * For example, lines A and B with footer F give "- A<br>- B<br><br>F", while a lone line A gives
   * "A<br><br>F".
   */
  private String getText() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("<html><head></head><body> ");
    for(Iterator<String> iter = myFailureTexts.iterator(); iter.hasNext();) {
      if(myFailureTexts.size() > 1) {
        stringBuilder.append("- ");
      }
      stringBuilder.append(iter.next());
      stringBuilder.append("<br>");
    }
    stringBuilder.append("<br>" + myFooter);
    stringBuilder.append("</body></html>");
    return stringBuilder.toString();
  }

  /**
   * Tells if the certificate validation failed due to unexpected error.
   * @return true if certificate validation failed due to unexpected error. false Otherwise.
   */
  public boolean hasUnexpectedError() {
    // Uses the same key-8 test as buildIcon, buildFooter, buildActions and buildTexts, so a true
    // result matches the info icon and the single OK action.
    if(mySpecifiedFailureReasons.keySet().contains(8)) {
      return true;
    }
    return false;
  }

  private void buildIcon() {
    if(mySpecifiedFailureReasons.keySet().contains(8)) {
      myIcon = ConfirmationRequestInfo.ICON.INFO;
    } else {
      myIcon = ConfirmationRequestInfo.ICON.WARNING;
    }
  }

  private void buildFooter() {
    Set<Integer> failureReasons = mySpecifiedFailureReasons.keySet();
    // Checks run in priority order: 8, then 7 or 9, then 3 or 4, then 11, else the plain accept
    // text. For example, keys {4, 11} give the Accept.Offered footer, not the certificate footer.
    if(failureReasons.contains(8)) {
      myFooter = myResourceBundle.getString("Certificate.Footer.Unexpected_Text");
    } else if(failureReasons.contains(7) ||
        failureReasons.contains(9)) {
      myFooter = myResourceBundle.getString("Certificate.Footer.Accept_Text");
    } else if(failureReasons.contains(3) ||
        failureReasons.contains(4)) {
      myFooter = myResourceBundle.getString("Certificate.Footer.Accept.Offered_Text");
    } 
    else {
      if (failureReasons.contains(11)) {
        myFooter = myResourceBundle.getString("Certificate.Footer.Accept.Certificate_Text"); 
      } else {
        myFooter = myResourceBundle.getString("Certificate.Footer.Accept_Text");
      }
    }
  }

  private void buildActions() {
    Set<Integer> failureReasons = mySpecifiedFailureReasons.keySet();
    if(failureReasons.contains(8)) {
      // With code 8 the only action is this OK, using id "0" like Reject, and the early return
      // skips adding Reject.
      ConfirmationAction action = new ConfirmationAction(Integer.toString(0));
      action.setText(myResourceBundle.getString("Certificate.Ok_Text"));
      action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("Certificate.Ok_Mnemonic")));
      action.setAsAutomaticDefault();
      myConfirmationActions.add(action);
      return; 
    }
    else if(!failureReasons.contains(10)
        && !failureReasons.contains(9)
        && !failureReasons.contains(7)
        && (failureReasons.contains(4)
        || failureReasons.contains(3))) {
      // In effect this branch needs code 3 or 4 and none of 7, 9 or 10.
      ConfirmationAction actionOnce = new ConfirmationAction(Integer.toString(2));
      // Ids are "2" for once and "3" for always, in that order; for example, keys {3} give Once,
      // Always, then Reject, while {3, 7} give Accept and Reject.
      actionOnce.setText(myResourceBundle.getString("Certificate.Once_Text"));
      actionOnce.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("Certificate.Once_Mnemonic")));
      myConfirmationActions.add(actionOnce);

      ConfirmationAction actionAlways = new ConfirmationAction(Integer.toString(3));
      actionAlways.setText(myResourceBundle.getString("Certificate.Always_Text"));
      actionAlways.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("Certificate.Always_Mnemonic")));
      myConfirmationActions.add(actionAlways);
    }
    else {
      ConfirmationAction action = new ConfirmationAction(Integer.toString(1));
      action.setText(myResourceBundle.getString("Certificate.Accept_Text"));
      action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("Certificate.Accept_Mnemonic")));
      myConfirmationActions.add(action);
    }

    // Reached by every case except code 8, so Reject is always the last action and the automatic
    // default here.
    ConfirmationAction action = new ConfirmationAction(Integer.toString(0));
    action.setText(myResourceBundle.getString("Certificate.Reject_Text"));
    action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("Certificate.Reject_Mnemonic")));
    action.setAsAutomaticDefault();
    myConfirmationActions.add(action);
  }

  /**
   * Each certificate adds six labeled lines (subject, issuer, validity start and end, serial,
   * fingerprint) and a blank line; an empty array yields an empty string. The array must not be
   * null.
   */
  private String addFailedCertificateDetails(X509Certificate[] certificates) {
    final StringBuilder stringBuilder = new StringBuilder();
    for(int i = 0; i < certificates.length; i++) {
      X509Certificate certificate = certificates[i];
      stringBuilder.append(myResourceBundle.getString("Certificate.Issued_To_Text") + " ");
      stringBuilder.append(CertificateUtils.getSubjectCN(certificate));
      stringBuilder.append("\n");
      stringBuilder.append(myResourceBundle.getString("Certificate.Issued_By_Text") + " ");
      stringBuilder.append(CertificateUtils.getIssuerCN(certificate));
      stringBuilder.append("\n");
      stringBuilder.append(myResourceBundle.getString("Certificate.Valid_From_Text") + " ");
      stringBuilder.append(myDateFormat.format(certificate.getNotBefore()));
      stringBuilder.append("\n");
      stringBuilder.append(myResourceBundle.getString("Certificate.Valid_To_Text") + " ");
      stringBuilder.append(myDateFormat.format(certificate.getNotAfter()));
      stringBuilder.append("\n");
      stringBuilder.append(myResourceBundle.getString("Certificate.Serial_Text") + " ");
      stringBuilder.append(CertificateUtils.parseSerialNumber(certificate));
      stringBuilder.append("\n");
      stringBuilder.append(myResourceBundle.getString("Certificate.Fingerprint_Text") + " ");
      stringBuilder.append(CertificateUtils.parseFingerprint(certificate));
      stringBuilder.append("\n\n");
    }
    return stringBuilder.toString();
  }

  private void buildTexts(ValidationResponseQueryEvent event) {
    Set<Integer> failures = mySpecifiedFailureReasons.keySet();
    // Reset before any addDetailsInformation call, since that method concatenates onto this field;
    // with code 8 it stays empty.
    myDetails = "";
    boolean selfSigned = false;
    boolean noCAInChain = false;
    if(failures.contains(8)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.Unexpected_Text"),
          8));
      return; // Unexpected error causes for other issues to be excluded from UI
    }

    else if(failures.contains(11)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.Chain.chainged.in.element_Text"),
          11));
      addDetailsInformation(11);
      return; 

    } 

    
    // The order of these checks fixes the order of lines in the dialog: 7, 5, 6, 1, 2, 9, 3, 4,
    // 12, 13, 14, then 0. Keys not tested here, such as 10, add no line.
    if(failures.contains(7)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.SelfSigned_Text"),
          7));
      addDetailsInformation(7);
      selfSigned = true;
    }
    if(failures.contains(5)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.BTS.Expired_Text"),
          5));
      addDetailsInformation(5);
    }
    if(failures.contains(6)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.BTS.NotYetValid_Text"),
          6));
      addDetailsInformation(6);
    }
    if(failures.contains(1)) {
      myFailureTexts.add(convertLink(myResourceBundle.getString("Certificate.Failure.CA.Expired_Text"),
          1));
      addDetailsInformation(1);
    }
    if(failures.contains(2)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.CA.NotYetValid_Text"),
          2));
      addDetailsInformation(2);
    }
    if(failures.contains(9)) {
      myFailureTexts.add(convertLink(myResourceBundle.getString("Certificate.Failure.CA.Missing_Text"),
          9));
      addDetailsInformation(9);
      noCAInChain = true;
    }
    if(failures.contains(3)) {
      myFailureTexts.add(convertLink(myResourceBundle.getString("Certificate.Failure.CA.Verify_Text"),
          3));
      addDetailsInformation(3);
    }
    // Code 4 is listed only when neither 7 nor 9 was found; it reuses the text of code 9 and
    // appends the exception message after a line break when one exists.
    if(!noCAInChain
        && !selfSigned && failures.contains(4)) {
      if (event.getException() != null && event.getException().getMessage() != null)
      {
        myFailureTexts.add(convertLink(
            myResourceBundle.getString("Certificate.Failure.CA.Missing_Text"),
            4)
            + " <br>" + event.getException().getMessage());
      } else {
        myFailureTexts.add(convertLink(
            myResourceBundle.getString("Certificate.Failure.CA.Missing_Text"),
            4));
      }
      addDetailsInformation(4);

    }
    if(failures.contains(12)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.WrongIntermediateCert"),
          12));
      addDetailsInformation(12);
    }
    if(failures.contains(13)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.CACertKeyUsage.CertSignKeyMissing_Text"),
          13));
      addDetailsInformation(13);
    }
    if(failures.contains(14)) {
      myFailureTexts.add(convertLink(
          myResourceBundle.getString("Certificate.Failure.WrongVersion_Text"),
          14));
      addDetailsInformation(14);
    }
    // Code 0 is listed only when it is the sole key in the map, so any other failure suppresses
    // it.
    if(!noCAInChain && !selfSigned && failures.contains(0)
        && failures.size() == 1) {
      if (event.getException() != null && event.getException().getMessage() != null)
      {
        myFailureTexts.add(convertLink(
            myResourceBundle.getString("Certificate.Failure.Chain.Verify_Text"),
            0) + " <br>" + event.getException().getMessage());
      } else {
        myFailureTexts.add(convertLink(
            myResourceBundle.getString("Certificate.Failure.Chain.Verify_Text"),
            0));
      }
      addDetailsInformation(0);
    }

  }

  private void addDetailsInformation(int failure) {
    // Each section opens with the same "confirmationrequestdetailskey[n]" marker that convertLink
    // puts into the line's link, so a link's argument matches the start of its section in the
    // details.
    myDetails = myDetails.concat("confirmationrequestdetailskey" + "[" + failure + "]");
    myDetails = myDetails.concat(addFailedCertificateDetails(mySpecifiedFailureReasons.get(failure)));
  }

  /**
   * Only texts containing "<a href=" go through MessageFormat, which fills {0} with the marker;
   * for failure 5 that is "confirmationrequestdetailskey[5]". MessageFormat treats single quotes
   * as escapes, so such resource texts need doubled apostrophes, while texts without a link are
   * returned unchanged.
   */
  private String convertLink(String text, int failure) {
    Object[] linkArray = new Object[1];
    linkArray[0] = "confirmationrequestdetailskey" + "[" + failure + "]";
    if(text.contains("<a href=")) {
      return MessageFormat.format(text, linkArray);
    } else {
      return text;
    }
  }
}
