/*
 * Serializable holder for a single integer ad type setting, which starts at 0.
 */
package com.solbedor.mrcy.model;

import java.io.Serializable;

/**
 * 广告類
 *
 */
public class Config implements Serializable {

    private static final long serialVersionUID = 1L;
    private int adType = 0;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

}
