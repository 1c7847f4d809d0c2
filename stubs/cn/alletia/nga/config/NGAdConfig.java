// Stand-in for the ad SDK's configuration, written from how this project calls it:
// Platform_UC_Ad builds one with NGAdConfig.Builder (app id, custom controller) and passes it to
// NGAdSdk.init, which reads the app id back.
package cn.alletia.nga.config;

public class NGAdConfig {
    private final String appId;
    private final NGCustomController customController;

    private NGAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.customController = builder.customController;
    }

    public String getAppId() {
        return appId;
    }

    public NGCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String appId;
        private NGCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCustomController(NGCustomController customController) {
            this.customController = customController;
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig(this);
        }
    }
}
