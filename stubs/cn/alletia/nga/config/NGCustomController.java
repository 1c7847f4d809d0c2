// Stand-in for the ad SDK's privacy controller, written from how this project calls it:
// Platform_UC_Ad subclasses it, defers every method to super except alist(), and hands it to
// NGAdConfig.Builder.setCustomController. Defaults: the SDK may use what the app grants it
// (true), and the app supplies no device ids itself (null).
package cn.alletia.nga.config;

public class NGCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean alist() {
        return true;
    }
}
