// Stand-in for the Qiyu customer-service SDK's UICustomization: chat screen look settings.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
}
