// Stand-in for the TapAd SDK (not available here): the media's identity and the device-data switches that the SDK is
// started with.
package com.tapsdk.tapad;

public class TapAdConfig {

    private final long mediaId;
    private final String mediaName;
    private final String mediaKey;
    private final String mediaVersion;
    private final String tapClientId;
    private final String gameChannel;
    private final boolean debug;
    private final TapAdCustomController customController;

    private TapAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        mediaVersion = builder.mediaVersion;
        tapClientId = builder.tapClientId;
        gameChannel = builder.gameChannel;
        debug = builder.debug;
        customController = builder.customController;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public String getMediaVersion() {
        return mediaVersion;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public boolean isDebug() {
        return debug;
    }

    public TapAdCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private long mediaId;
        private String mediaName;
        private String mediaKey;
        private String mediaVersion;
        private String tapClientId;
        private String gameChannel;
        private boolean debug;
        private TapAdCustomController customController;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            this.mediaVersion = mediaVersion;
            return this;
        }

        public Builder withTapClientId(String tapClientId) {
            this.tapClientId = tapClientId;
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            this.gameChannel = gameChannel;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withCustomController(TapAdCustomController customController) {
            this.customController = customController;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
