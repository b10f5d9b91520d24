package com.nokia.em.sitemgr.gui;

import java.awt.Color;

/**
 * SiteMgr Palette contain all the needed color.
 *
 */
public final class SiteMgrPalette {

    /**
     * Holds only constants and cannot be instantiated. Named colours are taken from ALL_COLORS by
     * position, so inserting, removing or reordering an entry silently changes every named colour
     * after that spot. The array has 93 entries, indexes 0 to 92, and WHITE is the last. An index
     * outside that range throws while the class initialises. Color reads each int as 0xRRGGBB,
     * fully opaque; e.g. GRAY14 is index 71, 0xC0C0C0, and LNF_USER_BACKGROUND reuses it. The GRAY
     * names are not all neutral: GRAY2 at index 13 is 0x4D403A. Static fields initialise in
     * textual order, and a simple-name forward reference does not compile, so a constant built
     * from another must be declared after it. Seven constants, e.g. LNF_SELECTION 0x9999CC, are
     * created outside the array and so do not appear in ALL_COLORS.
     */
    private SiteMgrPalette() {}
    /**
     * List of all colors defined in Color palette.
     */
    public static final Color[] ALL_COLORS = {
        new Color(0x000000), new Color(0x000066), new Color(0x0000FF),
        new Color(0x0A2067), new Color(0x132255), new Color(0x800000),
        new Color(0x003366), new Color(0x07420D), new Color(0x2F2E32),
        new Color(0x13348F), new Color(0x800080), new Color(0x363A48),
        new Color(0x3E3A6F), new Color(0x4D403A), new Color(0x3737C7),
        new Color(0xFF0000), new Color(0x006697), new Color(0x018203),
        new Color(0x335297), new Color(0x1562AD), new Color(0x455579),
        new Color(0x555555), new Color(0x008080), new Color(0x3265AF),
        new Color(0x226DCE), new Color(0x487443), new Color(0x56676D),
        new Color(0x666666), new Color(0x954597), new Color(0xFF00FF),
        new Color(0x6E6E70), new Color(0xE14141), new Color(0x62787C),
        new Color(0x808000), new Color(0x6C6EA7), new Color(0xB46C00),
        new Color(0x3286DC), new Color(0x777676), new Color(0xA3704F),
        new Color(0x797997), new Color(0x4988D8), new Color(0x7677BF),
        new Color(0x858168), new Color(0x808080), new Color(0x4198E4),
        new Color(0x8C8986), new Color(0x2DCB2D), new Color(0x6796CA),
        new Color(0x8E8E8E), new Color(0x9A9078), new Color(0x04FA04),
        new Color(0xA99379), new Color(0x979797), new Color(0x999999),
        new Color(0x9394D0), new Color(0x9A99AE), new Color(0x69B4EE),
        new Color(0xA5A5A5), new Color(0x66CA97), new Color(0xFF9900),
        new Color(0x80B4E3), new Color(0x92AFD0), new Color(0xAAAAAA),
        new Color(0xC0C000), new Color(0xADAEB1), new Color(0xBBAB9B),
        new Color(0xB1B1B1), new Color(0x00FFFF), new Color(0xB1B4BC),
        new Color(0xFBA06B), new Color(0xC7B6A1), new Color(0xC0C0C0),
        new Color(0x97CAFD), new Color(0xBEC2EB), new Color(0xC8CBD3),
        new Color(0xCCCCCC), new Color(0xDBCBB7), new Color(0xC6CEEB),
        new Color(0xD8EB28), new Color(0xCDD0D8), new Color(0xC0DCC0),
        new Color(0xF8CA9D), new Color(0xD3D3D3), new Color(0xB7E2F8),
        new Color(0xE3D7C6), new Color(0xE6DDBD), new Color(0xFFFF00),
        new Color(0xE6E6E6), new Color(0xF7EBD9), new Color(0xEFEFEF),
        new Color(0xE8F9FB), new Color(0xFFFBF0), new Color(0xFFFFFF) };
    /**
     * Black color.
     */
    public static final Color BLACK = ALL_COLORS[0];
    /**
     * GRAY1 color.
     */
    public static final Color GRAY1 = ALL_COLORS[8];
    /**
     * GRAY2 color.
     */
    public static final Color GRAY2 = ALL_COLORS[13];
    /**
     * GRAY3 color.
     */
    public static final Color GRAY3 = ALL_COLORS[21];
    /**
     * GRAY4 color.
     */
    public static final Color GRAY4 = ALL_COLORS[27];
    /**
     * GRAY5 color.
     */
    public static final Color GRAY5 = ALL_COLORS[30];
    /**
     * GRAY6 color.
     */
    public static final Color GRAY6 = ALL_COLORS[37];
    /**
     * GRAY7 color.
     */
    public static final Color GRAY7 = ALL_COLORS[43];
    /**
     * GRAY8 color.
     */
    public static final Color GRAY8 = ALL_COLORS[48];
    /**
     * GRAY9 color.
     */
    public static final Color GRAY9 = ALL_COLORS[52];
    /**
     * GRAY10 color.
     */
    public static final Color GRAY10 = ALL_COLORS[53];
    /**
     * GRAY11 color.
     */
    public static final Color GRAY11 = ALL_COLORS[57];
    /**
     * GRAY12 color.
     */
    public static final Color GRAY12 = ALL_COLORS[62];
    /**
     * GRAY13 color.
     */
    public static final Color GRAY13 = ALL_COLORS[66];
    /**
     * GRAY14 color.
     */
    public static final Color GRAY14 = ALL_COLORS[71];
    /**
     * GRAY15 color.
     */
    public static final Color GRAY15 = ALL_COLORS[75];
    /**
     * GRAY16 color.
     */
    public static final Color GRAY16 = ALL_COLORS[82];
    /**
     * GRAY17 color.
     */
    public static final Color GRAY17 = ALL_COLORS[87];
    /**
     * GRAY18 color.
     */
    public static final Color GRAY18 = ALL_COLORS[89];
    /**
     * White color.
     */
    public static final Color WHITE = ALL_COLORS[92];
    /**
     * Yellow color.
     */
    public static final Color YELLOW = ALL_COLORS[86];
    /**
     * Orange color.
     */
    public static final Color ORANGE = ALL_COLORS[59];
    /**
     * Red color.
     */
    public static final Color RED = ALL_COLORS[15];
    /**
     * Purple color.
     */
    public static final Color PURPLE = ALL_COLORS[29];
    /**
     * Blue color.
     */
    public static final Color BLUE = ALL_COLORS[2];
    /**
     * Cyan color.
     */
    public static final Color CYAN = ALL_COLORS[67];
    /**
     * Green color.
     */
    public static final Color GREEN = ALL_COLORS[50];
    /**
     * Dark Yellow.
     */
    public static final Color DARK_YELLOW = ALL_COLORS[33];
    /**
     * Dark Orange.
     */
    public static final Color DARK_ORANGE = ALL_COLORS[35];
    /**
     * Dark Red.
     */
    public static final Color DARK_RED = ALL_COLORS[5];
    /**
     * Dark Purple.
     */
    public static final Color DARK_PURPLE = ALL_COLORS[10];
    /**
     * Dark Blue.
     */
    public static final Color DARK_BLUE = ALL_COLORS[1];
    /**
     * DARK Cyan.
     */
    public static final Color DARK_CYAN = ALL_COLORS[22];
    /**
     * DARK Green.
     */
    public static final Color DARK_GREEN = ALL_COLORS[7];
    // Defines a set of "Look and Feel" colors

    /**
     * The user background of this application.
     */
    public static final Color LNF_USER_BACKGROUND = GRAY14;
    /**
     * The user foreground of this application.
     */
    public static final Color LNF_USER_FOREGROUND = GRAY17;
    /**
     * The label of this application JLable.
     */
    public static final Color LNF_STATIC_LABEL = DARK_BLUE;
    /**
     * The dynamic data color of this application.
     */
    public static final Color LNF_DYNAMIC_DATA = BLACK;
    /**
     * The active window border color of additional dialog.
     */
    public static final Color LNF_ACTIVE_WINDOW_BORDER = new Color(0x666699);
    /**
     * The selection color of this application TreeViews.
     */
    public static final Color LNF_SELECTION = new Color(0x9999CC);
    /**
     * The large colured area of this application.
     */
    public static final Color LNF_LARGE_COLOURED_AREA = new Color(0xCCCCFF);
    /**
     * The Border 3D of this application.
     */
    public static final Color LNF_BORDER_3D = GRAY4;
    /**
     * The secondary shadow color of this application.
     */
    public static final Color LNF_SECONDARY_SHADOW = GRAY10;
    /**
     * The user text of this application.
     */
    public static final Color LNF_USER_TEXT = BLACK;
    /**
     * The user working area of this application.
     */
    public static final Color LNF_USER_WORKING_AREA = WHITE;
    /**
     * The unvisited link of this application.
     */
    public static final Color LNF_LINK_UNVISITED = BLUE;
    /**
     * The visited link of this application.
     */
    public static final Color LNF_LINK_VISITED = new Color(0x990066);
    /**
     * The mandatory fild color of this application.
     */
    public static final Color LNF_FIELD_MANDATORY = new Color(0xF5F0AB);
    /**
     * The error filed color of this application.
     */
    public static final Color LNF_FIELD_ERROR = RED;
    /**
     * The Nokia blue color of this application.
     */
    public static final Color NOKIA_BLUE = new Color(0x0033CC);
    /**
     * The Nokia green color of this application.
     */
    public static final Color NOKIA_GREEN = new Color(0x009933);
}
