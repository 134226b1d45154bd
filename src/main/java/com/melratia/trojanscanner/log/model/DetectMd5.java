package com.melratia.trojanscanner.log.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a detected package's APK file: its size and MD5 hash, both as strings.
 */
public class DetectMd5 {

    @SerializedName("size")
    private String size;
    @SerializedName("hash")
    private String hash;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
