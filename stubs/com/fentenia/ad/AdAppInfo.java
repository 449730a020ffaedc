package com.fentenia.ad;

/**
 * Stand-in for the ad SDK's ad entry (the ad SDK is not served): the fields that the launcher reads.
 */
public class AdAppInfo {
    public String id;
    public String title;
    public String packageName;
    public String url;
    public String clickParam;
    public String iconUrl;
    public String iconPath;
    public String adLink;
    public String appLink;
    public int adExtra;
    public String defaultIconName;
    public boolean iconFlag;
    public String rankIndex;
    public String packageUrl;
    public String twoLetterPack;
}
