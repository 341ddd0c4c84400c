package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

/**
 * Stand-in for the Youdao translation SDK (not served): from and to languages of a lookup.
 */
public class TranslateParameters {
    public final String source;
    public final Language from;
    public final Language to;
    public final String strict;

    private TranslateParameters(Builder builder) {
        this.source = builder.source;
        this.from = builder.from;
        this.to = builder.to;
        this.strict = builder.strict;
    }

    public static class Builder {
        private String source;
        private Language from;
        private Language to;
        private String strict;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public Builder strict(String strict) {
            this.strict = strict;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(this);
        }
    }
}
