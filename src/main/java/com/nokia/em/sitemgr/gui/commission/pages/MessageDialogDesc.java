package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Class to wrap all relevant information required to show a message dialog.
 * 
 */
public class MessageDialogDesc {
    
    /**
     * Value for defaultButtonIndex meaning no button is the default. The field is public and not
     * final, so any code can reassign it.
     */
    public static int DEFAULT_BUTTON_NONE = -1;
    
    private String myTitle;
    
    private String myHeader;
    
    private String myContent;
    
    private String[] myButtonOptions;
    
    private int myDefaultButtonIndex;
    
    private int myType;
    
    /**
     * Constructor
     * 
     * @param type
     * @param title
     * @param header
     * @param content
     * @param buttonOptions
     * @param defaultButtonIndex
     */
    public MessageDialogDesc(int type, String title, String header, String content, String[] buttonOptions, int defaultButtonIndex) {
        // Values are stored as given, with no checks. The array is kept by reference, so later
        // changes to it show through getButtonOptions.
        myType = type;
        myTitle = title;
        myHeader = header;
        myContent = content;
        myButtonOptions = buttonOptions;
        myDefaultButtonIndex = defaultButtonIndex;
    }
    
    /**
     * Returns the type.
     * 
     * @return the type
     */
    public int getType() {
        return myType;
    }

    /**
     * Returns the title.
     * 
     * @return the title
     */
    public String getTitle() {
        return myTitle;
    }

    /**
     * Returns the header.
     * 
     * @return the header
     */
    public String getHeader() {
        return myHeader;
    }

    /**
     * Returns the content.
     * 
     * @return the content
     */
    public String getContent() {
        return myContent;
    }

    /**
     * Returns the buttonOptions.
     * 
     * @return the buttonOptions
     */
    public String[] getButtonOptions() {
        // Returns the stored array itself, so changes made by callers affect this object.
        return myButtonOptions;
    }

    /**
     * Returns the defaultButtonIndex.
     * 
     * @return the defaultButtonIndex
     */
    public int getDefaultButtonIndex() {
        return myDefaultButtonIndex;
    }
    
}
