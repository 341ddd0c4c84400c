// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: the options the app sets.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean disableAwake;
    public boolean reducedIM;
    public boolean asyncInitSDK;
    public boolean preloadAttach;
    public boolean useXLog;
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
}
