/*
 * Static factory that builds a PreferenceController and attaches a new PreferenceView made from
 * that controller, the given frame and the I18n, so callers receive a controller whose view is
 * already set.
 */
package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.openposeidon.hmvc.Controller;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.platypus.i18n.I18n;

import javax.swing.JFrame;

public class PreferenceFactory
{
  protected PreferenceFactory() {}
  
  public static PreferenceController createPreferenceCtrl(Controller paramController, Poseidon paramPoseidon, JFrame paramJFrame, I18n paramI18n)
  {
    PreferenceController localPreferenceController = new PreferenceController(paramController, paramPoseidon);
    
    localPreferenceController.setView(new PreferenceView(localPreferenceController, paramJFrame, paramI18n));
    
    return localPreferenceController;
  }
}
