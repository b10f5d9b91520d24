/* Stand-in for the host framework's special PLMN id (mcc, mnc, mnc length), kept as text. */
package com.nokia.em.poseidon.services.cl.conf;

public class SpecialPlmnID {
    private String mcc;
    private String mnc;
    private String mncLength;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMncLength() {
        return mncLength;
    }

    public void setMncLength(String mncLength) {
        this.mncLength = mncLength;
    }

    @Override
    public String toString() {
        return mcc + "-" + mnc + "-" + mncLength;
    }
}
