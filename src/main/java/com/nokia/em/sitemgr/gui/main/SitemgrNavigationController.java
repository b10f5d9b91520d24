/*
 * Gives the shared navigation controller the site manager's own view bar: the two overridden
 * factory methods return SitemgrViewBarController and SitemgrViewBarView instead of the base view
 * bar types.
 */
package com.nokia.em.sitemgr.gui.main;

import com.nokia.em.openposeidon.hmvc.Controller;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.gui.main.PNavigationController;
import com.nokia.em.poseidon.gui.viewbar.PViewBarController;
import com.nokia.em.poseidon.gui.viewbar.PViewBarView;
import com.nokia.em.sitemgr.gui.viewbar.SitemgrViewBarController;
import com.nokia.em.sitemgr.gui.viewbar.SitemgrViewBarView;

public class SitemgrNavigationController
  extends PNavigationController
{
  public SitemgrNavigationController(Controller paramController, Poseidon paramPoseidon)
  {
    super(paramController, paramPoseidon);
  }
  
  protected PViewBarController createViewBarController()
  {
    // This navigation controller becomes the parent controller of the new view bar controller.
    return new SitemgrViewBarController(this);
  }
  
  protected PViewBarView createViewBarView(Controller paramController)
  {
    return new SitemgrViewBarView(paramController);
  }
}
