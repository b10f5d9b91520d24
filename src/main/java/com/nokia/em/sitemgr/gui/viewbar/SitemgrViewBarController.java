/*
 * Turns plugin state events into view bar updates on the Swing event thread. Each state handler
 * acts only when the event's desired state is CURRENT, takes the plugin's internal app name and
 * posts a runnable of class a, b, c or e built from this controller and that name; handleBlock
 * posts a d carrying the block event. Nothing is posted while myView is null. The static accessors
 * return myView.
 */
package com.nokia.em.sitemgr.gui.viewbar;

import com.nokia.em.openposeidon.hmvc.Controller;
import com.nokia.em.openposeidon.hmvc.View;
import com.nokia.em.poseidon.gui.viewbar.PViewBarController;
import com.nokia.em.poseidon.services.plugin.PBlockEvent;
import com.nokia.em.poseidon.services.plugin.PState;
import com.nokia.em.poseidon.services.plugin.PStateEvent;

import javax.swing.SwingUtilities;

public class SitemgrViewBarController extends PViewBarController
{
  /**
   * Read at the start of most SitemgrViewBarView methods and written by its resetStatus.
   */
  public static boolean a = false;
  
  public SitemgrViewBarController() {}
  
  public SitemgrViewBarController(Controller paramController)
  {
    super(paramController);
  }
  
  public void handleOtherStateChange(PStateEvent paramPStateEvent)
  {
    if (paramPStateEvent.getDesiredState().getStatus() == PState.Status.CURRENT)
    {
      String appName = paramPStateEvent.getPPlugin().getAppDescription().getInternalName();
      
      if (this.myView != null) {
        // invokeLater defers the view change to the event dispatch thread instead of running it in
        // the handler's thread.
        SwingUtilities.invokeLater(new a(this, appName));
      }
    }
  }
  
  public void handleDisconnectStateChange(PStateEvent paramPStateEvent, boolean isMaster)
  {
    // Disconnect changes are skipped for the master, so only a non-master plugin reaching CURRENT
    // is posted.
    if ((paramPStateEvent.getDesiredState().getStatus() == PState.Status.CURRENT) && (!isMaster))
    {
      String appName = paramPStateEvent.getPPlugin().getAppDescription().getInternalName();
      
      if (this.myView != null) {
        SwingUtilities.invokeLater(new b(this, appName));
      }
    }
  }
  
  public void handleSnapshotStateChange(PStateEvent paramPStateEvent)
  {
    if (paramPStateEvent.getDesiredState().getStatus() == PState.Status.CURRENT)
    {
      String appName = paramPStateEvent.getPPlugin().getAppDescription().getInternalName();
      
      if (this.myView != null) {
        SwingUtilities.invokeLater(new c(this, appName));
      }
    }
  }
  
  public void handleBlock(PBlockEvent paramPBlockEvent)
  {
    if (this.myView != null) {
      // Unlike the state handlers, block events are posted whatever state they carry.
      SwingUtilities.invokeLater(new d(this, paramPBlockEvent));
    }
  }
  
  public void handleInterruptStateChange(PStateEvent paramPStateEvent)
  {
    if (paramPStateEvent.getDesiredState().getStatus() == PState.Status.CURRENT)
    {
      String appName = paramPStateEvent.getPPlugin().getAppDescription().getInternalName();
      
      if (this.myView != null) {
        SwingUtilities.invokeLater(new e(this, appName));
      }
    }
  }
  
  // accessors to the view for the runnables posted above
  static View a(SitemgrViewBarController controller)
  {
    return controller.myView;
  }
  
  static View b(SitemgrViewBarController controller)
  {
    return controller.myView;
  }
  
  static View c(SitemgrViewBarController controller)
  {
    return controller.myView;
  }
  
  static View d(SitemgrViewBarController controller)
  {
    return controller.myView;
  }
  
  static View e(SitemgrViewBarController controller)
  {
    return controller.myView;
  }
}
