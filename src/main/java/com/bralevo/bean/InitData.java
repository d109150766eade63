/*
 * Read-only update info. Both version fields are strings, so callers must parse them before
 * comparing: as text, "10" sorts before "9". A missing field stays null.
 */
package com.bralevo.bean;

/**
 * data of HttpResult from /api/v2/app/init. newVersion and deprecated are numeric version codes.
 */
public class InitData {

    private String newVersion;
    private String newVersionUrl;
    private String newVersionMessage;
    private String deprecated;//低于等于此版本强制更新

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getNewVersionMessage() {
        return newVersionMessage;
    }

    public String getDeprecated() {
        return deprecated;
    }
}
