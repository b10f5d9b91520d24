/*
 * Validation listener that rejects document text not parsing as a double within minValue to
 * maxValue, both bounds inclusive. validate reads the whole text of the event's document and
 * signals rejection only by throwing PValidationException, whether the number is out of range,
 * fails to parse or cannot be read.
 */
package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.openposeidon.uicl.PValidationEvent;
import com.nokia.em.openposeidon.uicl.PValidationException;
import com.nokia.em.openposeidon.uicl.PValidationListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class NumberRangeValidator
  implements PValidationListener
{
  /**
   * Both defaults are replaced by the only constructor.
   */
  private double minValue = Double.MIN_VALUE;
  private double maxValue = Double.MAX_VALUE;
  
  public NumberRangeValidator(double min, double max)
  {
    this.minValue = min;
    this.maxValue = max;
  }
  
  public final void validate(PValidationEvent e) throws PValidationException
  {
    int flag = PreferenceView.q;
    String text = "";
    
    Document document = e.getDocument();
    // an empty field is always accepted
    if ((flag == 0) && (document.getLength() == 0)) {
      return;
    }
    try
    {
      text = document.getText(0, e.getDocument().getLength());
    }
    catch (BadLocationException ex)
    {
      throw new PValidationException();
    }
    
    int result = text.equals("-") ? 1 : 0;
    if (flag == 0)
    {
      // a lone minus sign is a number still being typed
      if (result != 0) {
        return;
      }
      // result now holds the trimmed length, so the minimum check below runs only for non-blank
      // text; blank text like "  " reaches parseDouble and is rejected there.
      result = text.trim().length();
    }
    try
    {
      if (flag == 0)
      {
        if ((result > 0) && (Double.parseDouble(text) < this.minValue)) {
          throw new PValidationException();
        }
        // result is reused as a flag, 1 when above maxValue; with range 1 to 10, "12" passes the
        // minimum check, sets 1 and is rejected below.
        result = Double.parseDouble(text) > this.maxValue ? 1 : 0;
      }
      if (result > 0) {
        throw new PValidationException();
      }
    }
    catch (NumberFormatException e1)
    {
      throw new PValidationException();
    }
  }
}
