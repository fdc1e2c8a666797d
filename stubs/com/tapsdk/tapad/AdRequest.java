// Stand-in for the TapAd SDK (not available here): one ad request: the ad space and, for reward video, the reward.
package com.tapsdk.tapad;

public class AdRequest {

    final int spaceId;
    final String rewardName;
    final int rewardAmount;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public static class Builder {
        private int spaceId;
        private String rewardName;
        private int rewardAmount;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withRewordName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewordAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
