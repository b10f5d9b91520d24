package com.nokia.em.sitemgr.gui.preferences;

/**
 * Application level constant values (preferences) that are hard coded and shared
 * between different entities.
 */
public interface PreferenceConstants
{
  public static final double NUMBER_RANGE_MIN = 10.0;
  public static final double NUMBER_RANGE_MAX = 120.0;

  public static final String AUTODISCON = "autodiscon";
  public static final boolean AUTODISCON_DEF = true;

  /**
   * Values are in milliseconds: 30 * 60 * 1000 = 1,800,000 and 10 * 60 * 1000 = 600,000.
   */
  public static final int IDLETIMEOUT_DEF =  (30 * 60 * 1000); // half an hour
  public static final int IDLETIMEOUT_MIN = (10 * 60 * 1000); // 10 minutes
  public static final String IDLETIMEOUT = "idletimeout";

  public static final String VIEWBARTEXT = "viewbartext";
  public static final boolean VIEWBARTEXT_DEF = true;

  /**
   * These are font size increments, stored under "fontsizeincrement" and passed to
   * NetLookAndFeel.setFontSizeIncrement.
   */
  public static final int FONTSIZE_NORMAL = 0;
  public static final int FONTSIZE_MEDIUM = 2;
  public static final int FONTSIZE_LARGE = 4;

}
