/*
 * View bar that marks its item buttons by app name, with buttons found in myViewItemButtonMap by
 * item description. With SitemgrViewBarController.a false, setSnapshotStatus animates matching
 * buttons with animationIcon, setPartialConnectionStatus disables matching buttons and animates
 * type 0 ones, and resetStatus restores both enabled state and animation from each matching item's
 * action. setItemsBlocked and the overridden setViewItemEnabled work together so that, while
 * blocked, every item except the current one stays disabled.
 */
package com.nokia.em.sitemgr.gui.viewbar;

import com.nokia.em.openposeidon.hmvc.Controller;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.em.poseidon.gui.viewbar.PViewBarButton;
import com.nokia.em.poseidon.gui.viewbar.PViewBarView;
import com.nokia.em.sitemgr.services.cladapter.ScenarioBase;
import com.nokia.em.sitemgr.services.core.SitemgrFactory;

import java.util.ArrayList;

import javax.swing.Icon;

public class SitemgrViewBarView
  extends PViewBarView
{
  /**
   * Loaded in the constructor from the I18n image named by strings[0] and put on buttons by
   * setSnapshotStatus.
   */
  private Icon animationIcon;
  /**
   * Changed only by setItemsBlocked; setViewItemEnabled reads it to refuse changes to non-current
   * items.
   */
  private boolean itemsBlocked = false;
  private static String[] strings;
  
  static
  {
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
  }
  
  // reverses the XOR scrambling of the string constants
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int key;
      // Each char is XORed with a key picked by its index mod 5, so the keys repeat every five
      // chars and applying decode twice gives back the input; index 7 uses the case 2 key.
      switch (i % 5)
      {
      case 0: 
        key = 10; break;
      case 1: 
        key = 17; break;
      case 2: 
        key = 96; break;
      case 3: 
        key = 80; break;
      default: 
        key = 34;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ key));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
  
  public SitemgrViewBarView(Controller paramController)
  {
    super(paramController);
    boolean bool = SitemgrViewBarController.a;
    this.animationIcon = SitemgrFactory.getI18n().getImageIcon(strings[0]);
    if (bool) {
      ScenarioBase.c += 1;
    }
  }
  
  public void setSnapshotStatus(String appName)
  {
    boolean bool = SitemgrViewBarController.a;
    for (PViewItemDescription localPViewItemDescription : (ArrayList<PViewItemDescription>) (ArrayList) this.myViewItemList)
    {
      Object localObject = localPViewItemDescription.getAppName();
      
      if (!bool)
      {
        // Every item whose app name equals appName is marked; the loop does not stop at the first
        // match.
        if (((String)localObject).equals(appName))
        {
          // Expects each listed item to have a button in the map; a missing one would throw
          // NullPointerException.
          PViewBarButton localPViewBarButton = (PViewBarButton)this.myViewItemButtonMap.get(localPViewItemDescription);
          localPViewBarButton.setAnimationIcon(this.animationIcon);
          localPViewBarButton.setAnimationEnabled(true);
        }
      }
      else
      {
        PViewBarButton localPViewBarButton = (PViewBarButton)localObject;
        localPViewBarButton.setAnimationIcon(this.animationIcon);
        localPViewBarButton.setAnimationEnabled(true);
      }
      if (bool) {
        break;
      }
    }
  }
  
  public void setPartialConnectionStatus(String appName)
  {
    boolean bool = SitemgrViewBarController.a;
    for (PViewItemDescription localPViewItemDescription : (ArrayList<PViewItemDescription>) (ArrayList) this.myViewItemList)
    {
      Object localObject = localPViewItemDescription.getAppName();
      
      if (!bool)
      {
        if (!((String)localObject).equals(appName)) {
          continue;
        }
        // localObject now holds the item's button instead of its app name.
        localObject = this.myViewItemButtonMap.get(localPViewItemDescription);
      }
      PViewBarButton localPViewBarButton = (PViewBarButton)localObject;
      localPViewBarButton.setEnabled(false);
      
      if (!bool)
      {
        // Only type 0 items get the initialising animation; other matching items are merely
        // disabled.
        if (localPViewItemDescription.getType() == 0)
        {
          localPViewBarButton.setAnimationIcon(this.myInitialisingIcon);
          localPViewBarButton.setAnimationEnabled(true);
        }
      }
      else {
        localPViewBarButton.setAnimationEnabled(true);
      }
      if (bool) {
        break;
      }
    }
  }
  
  public void resetStatus(String appName)
  {
    boolean bool = SitemgrViewBarController.a;
    for (PViewItemDescription localPViewItemDescription : (ArrayList<PViewItemDescription>) (ArrayList) this.myViewItemList)
    {
      if (!bool)
      {
        if (localPViewItemDescription.getAppName().equals(appName))
        {
          // Restores the enabled state from the action, undoing the disabling done by
          // setPartialConnectionStatus, then resets the animation.
          refreshEnabled(localPViewItemDescription);
          updateButton(localPViewItemDescription);
        }
      }
      else {
        updateButton(localPViewItemDescription);
      }
      if (bool) {
        break;
      }
    }
    if (ScenarioBase.c != 0) {
      SitemgrViewBarController.a = (!bool);
    }
  }
  
  public void setItemsBlocked(boolean blocked)
  {
    boolean bool = SitemgrViewBarController.a;
    if (!bool)
    {
      // Repeating the current blocked state returns early, so disableAllViewItems is not run
      // again.
      if (this.itemsBlocked == blocked) {
        return;
      }
      this.itemsBlocked = blocked;
    }
    if (this.itemsBlocked)
    {
      // only the current item stays usable while blocked
      disableAllViewItems();
      
      PViewItemDescription localPViewItemDescription = getCurrentViewItem();
      
      if (localPViewItemDescription != null) {
        // Goes through setViewItemEnabled, which lets this item through because it is the current
        // one.
        refreshEnabled(localPViewItemDescription);
      }
      if (!bool) {
        return;
      }
    }
    // On unblocking, itemsBlocked is already false, so every item takes its enabled state back
    // from its action.
    for (PViewItemDescription localPViewItemDescription : (ArrayList<PViewItemDescription>) (ArrayList) this.myViewItemList)
    {
      refreshEnabled(localPViewItemDescription);
      if (bool) {
        break;
      }
    }
  }
  
  private void refreshEnabled(PViewItemDescription paramPViewItemDescription)
  {
    // Mirrors the action's isEnabled through the overridden setViewItemEnabled, so the blocked
    // rule still applies.
    setViewItemEnabled(paramPViewItemDescription, paramPViewItemDescription.getAction().isEnabled());
  }
  
  private void updateButton(PViewItemDescription paramPViewItemDescription)
  {
    boolean bool = SitemgrViewBarController.a;
    PViewBarButton localPViewBarButton = (PViewBarButton)this.myViewItemButtonMap.get(paramPViewItemDescription);
    // The initialising icon is always set; only whether it animates depends on the action.
    localPViewBarButton.setAnimationIcon(this.myInitialisingIcon);
    
    // The action value under strings[1] decides animation: null or FALSE stops it, TRUE starts it;
    // any non-Boolean value throws ClassCastException.
    Object localObject = paramPViewItemDescription.getAction().getValue(strings[1]);
    if ((!bool) && (localObject == null))
    {
      localPViewBarButton.setAnimationEnabled(false);
      return;
    }
    if (((Boolean)localObject).booleanValue())
    {
      localPViewBarButton.setAnimationEnabled(true);
      if (!bool) {
        return;
      }
    }
    localPViewBarButton.setAnimationEnabled(false);
  }
  
  @Override
  public void setViewItemEnabled(PViewItemDescription paramPViewItemDescription, boolean enabled)
  {
    if (!SitemgrViewBarController.a)
    {
      // while blocked, only the current item may change its state
      if ((this.itemsBlocked) && (paramPViewItemDescription != getCurrentViewItem())) {
        // The identity check treats an equal but distinct description object as not current.
        return;
      }
    }
    super.setViewItemEnabled(paramPViewItemDescription, enabled);
  }
}
