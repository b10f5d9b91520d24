package com.nokia.em.sitemgr.services.commission;

/**
 * Holder for a status message with option texts
 */
public class DialogMessage extends com.nokia.em.sitemgr.services.commission.StatusMessage
{
    /**
     * The array is empty when the varargs constructor gets no options. It is null only if a null
     * array is passed or set.
     */
    protected String[] myOptionTexts;

    /**
     * Constructor for the message object
     * @param when when should this message be shown
     * @param dialogSize int message type
     * @param aDialogHeader String defines the header of the dialog
     * @param aMessageText String message text
     * @param optionTexts String option texts
     */
    public DialogMessage(MESSAGE_SHOWN when, int dialogSize, String aDialogHeader, String aMessageText,
                         String... optionTexts)
    {
        super(when, dialogSize, aDialogHeader, aMessageText);
        // The varargs array is stored as is, so the options keep the order given.
        this.myOptionTexts = optionTexts;
    }

    public String[] getOptionTexts()
    {
        return myOptionTexts;
    }

    public void setOptionTexts(String[] optionTexts)
    {
        myOptionTexts = optionTexts;
    }}
