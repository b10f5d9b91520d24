package com.nokia.em.sitemgr.services.commission;

/**
 * DeltaScfInfo is a holder class containing information for support of delta SCF generation.
 */
public class DeltaScfInfo
{
    /**
     * Delta scf is supported for the element.
     */
    public static final boolean DELTA_SCF_SUPPORTED = true;

    /**
     * Delta scf is not supported for the element.
     */
    public static final boolean DELTA_SCF_NOT_SUPPORTED = false;

    /**
     * Whether the delta scf is supported for the element or not.
     */
    private boolean myIsDeltaScfSupported;

    /**
     * Type of reason for the delta not being supported.
     */
    private int myDeltaNotSupportedReason;

    /**
     * Constructor.
     *
     * @param aIsDeltaScfSupported Whether the delta scf is supported for the element or not.
     * @param aDeltaNotSupportedReason Reason why the delta scf is not supported for the element.
     */
    public DeltaScfInfo(boolean aIsDeltaScfSupported, int aDeltaNotSupportedReason)
    {
        // The reason is stored whatever the flag says. It is meaningful only while the flag is
        // false.
        myIsDeltaScfSupported = aIsDeltaScfSupported;
        myDeltaNotSupportedReason = aDeltaNotSupportedReason;
    }

    /**
     * Whether delta scf is supported for the element or not.
     *
     * @return whether delta scf is supported for the element or not.
     */
    public boolean isDeltaScfSupported()
    {
        return myIsDeltaScfSupported;
    }

    /**
     * Sets whether delta scf should be generated for the element or not.
     *
     * @param aIsDeltaScfSupported whether delta scf should be generated for the element or not.
     */
    public void setDeltaScfSupported(boolean aIsDeltaScfSupported)
    {
        // Changing the flag leaves the reason untouched, so switching support off again brings
        // back any earlier reason.
        myIsDeltaScfSupported = aIsDeltaScfSupported;
    }

    /**
     * Reason why delta is not supported. Valid only if delta is not supported for the element.
     *
     * @return reason for the delta not being supported.
     */
    public int getDeltaNotSupportedReason()
    {
        // The reason is a plain int with no validation; callers define what each value means.
        return myDeltaNotSupportedReason;
    }

    /**
     * Set reason for the delta not being supported.
     *
     * @param aDeltaNotSupportedReason type of reason for the delta not being supported.
     */
    public void setDeltaNotSupportedReason(int aDeltaNotSupportedReason)
    {
        myDeltaNotSupportedReason = aDeltaNotSupportedReason;
    }
}
