/*
 * Holds the values for one Millennial ad view: the apid, ad type and metadata table, a refresh
 * interval with no setter that stays -1, and a flag set by markRequested.
 */
package com.cyvotia.app482341.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {

    private String apid;
    private String adType;
    private Hashtable metadata;
    private int refreshInterval = -1;
    private boolean requested = false;


    public final String getApid() {
        return apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final Hashtable getMetadata() {
        return metadata;
    }

    public final void setMetadata(Hashtable metadata) {
        this.metadata = metadata;
    }

    public final void markRequested() {
        requested = true;
    }
}
