/*
 * Holder filled by the JSON parser with the update-check result. Every field is a string with a
 * getter and no setter, so it is only read here.
 */
package com.bralevo.bean;

/**
 * data of HttpResult from the server-update check. isUpdate "1" means a new package exists.
 */
public class AppSpartInfo {

    /**
     * Compared as text; a missing field stays null.
     */
    private String isUpdate;
    private String pkgUrl;
    private String newVersion;
    private String newVersionMessage;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionMessage() {
        return newVersionMessage;
    }
}
