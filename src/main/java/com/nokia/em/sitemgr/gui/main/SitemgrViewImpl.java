/*
 * Routes views added to the main window: a PStatusBarView is installed through setStatusBar, while
 * any other view is passed with its constraint to the base add.
 */
package com.nokia.em.sitemgr.gui.main;

import com.nokia.em.openposeidon.hmvc.Controller;
import com.nokia.em.openposeidon.hmvc.View;
import com.nokia.em.poseidon.gui.main.PCoreViewImpl;
import com.nokia.em.sitemgr.gui.status.PStatusBarView;

public class SitemgrViewImpl
  extends PCoreViewImpl
{
  public SitemgrViewImpl(Controller paramController)
  {
    super(paramController);
  }
  
  public void add(View paramView, Object paramObject)
  {
    if ((paramView instanceof PStatusBarView))
    {
      setStatusBar((PStatusBarView)paramView);
      if (!PAppStatusBarMessage.b) {
        return;
      }
    }
    super.add(paramView, paramObject);
  }
}
