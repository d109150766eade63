// Stand-in for the Qiyu customer-service SDK's YSFUserInfo: the user id and the user fields as a JSON array string.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
