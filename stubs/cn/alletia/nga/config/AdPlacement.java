// Stand-in for the ad SDK's placement description, written from how this project calls it:
// SingleAd builds one with AdPlacement.Builder (code id = the ad id, orientation 1) and passes it
// to NGAdBase.loadRewardVideoAd, which reads the code id back.
package cn.alletia.nga.config;

public class AdPlacement {
    private final String codeId;
    private final int orientation;

    private AdPlacement(Builder builder) {
        this.codeId = builder.codeId;
        this.orientation = builder.orientation;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private String codeId;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}
