/*
 * Stand-in for the Vivo ad SDK: the settings of a splash ad fetch.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    /**
     * Nothing reads this in the stub, unlike the SDK, where it limits how long the splash fetch
     * may take.
     */
    final int fetchTimeout;
    final String title;
    final String desc;

    SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        title = builder.title;
        desc = builder.desc;
    }

    public static class Builder {
        private int fetchTimeout;
        private String title;
        private String desc;

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
