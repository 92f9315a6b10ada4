/*
 * Holds the immutable settings for session replay: privacy levels for text, images and touches,
 * sampling rate, snapshot debounce delay, image size limit and WebP quality. Instances come only
 * from Builder, either directly or through getDefault. The Builder's privacy() call fills the
 * three fine-grained privacy fields from a preset, and the matching setters can then override them
 * one by one. build() fills any fine-grained field still null from the preset of the current
 * privacy level, then copies every field into a new configuration. The numeric setters check their
 * ranges and throw IllegalArgumentException when a value is out of range.
 */
package com.tordenix.rum.capture.sessionreplay.privacy;

public class SessionReplayConfiguration {

    private final SessionReplayPrivacy privacy;
    private final TextAndInputPrivacy  textAndInputPrivacy;
    private final ImagePrivacy         imagePrivacy;
    private final TouchPrivacy         touchPrivacy;

    /**
     * Held as given by the Builder: sampleRate is a percentage in 0..100, and debounceDelayMs is
     * never negative.
     */
    private final int  sampleRate;
    private final long debounceDelayMs;

    private final int maxImageSize;
    private final int webpQuality;

    /**
     * By this point build() has replaced any null fine-grained privacy with a preset value, so the
     * three privacy fields are non-null here.
     */
    private SessionReplayConfiguration(Builder builder) {
        privacy            = builder.privacy;
        textAndInputPrivacy = builder.textAndInputPrivacy;
        imagePrivacy        = builder.imagePrivacy;
        touchPrivacy        = builder.touchPrivacy;

        sampleRate      = builder.sampleRate;
        debounceDelayMs = builder.debounceDelayMs;

        maxImageSize = builder.maxImageSize;
        webpQuality  = builder.webpQuality;
    }

    /**
     * Gives the same result as a new Builder with no setters called, since build() falls back to
     * the MASK preset: text MASK_ALL, image MASK_ALL, touch HIDE, sample rate 100, debounce 100
     * ms, max image size 1000, WebP quality 80.
     */
    public static SessionReplayConfiguration getDefault() {
        return new Builder()
                .privacy(SessionReplayPrivacy.MASK)
                .sampleRate(100)
                .debounceDelayMs(100)
                .maxImageSize(1000)
                .webpQuality(80)
                .build();
    }

    public long getDebounceDelayMs() {
        return debounceDelayMs;
    }

    public ImagePrivacy getImagePrivacy() {
        return imagePrivacy;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public SessionReplayPrivacy getPrivacy() {
        return privacy;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public TextAndInputPrivacy getTextAndInputPrivacy() {
        return textAndInputPrivacy;
    }

    // Touch privacy
    public TouchPrivacy getTouchPrivacy() {
        return touchPrivacy;
    }

    // Image compression
    public int getWebpQuality() {
        return webpQuality;
    }

    @Override
    public String toString() {
        return "SessionReplayConfiguration{"
                + "privacy="              + privacy
                + ", textAndInputPrivacy=" + textAndInputPrivacy
                + ", imagePrivacy="        + imagePrivacy
                + ", touchPrivacy="        + touchPrivacy
                + ", sampleRate="          + sampleRate
                + ", debounceDelayMs="     + debounceDelayMs
                + ", maxImageSize="        + maxImageSize
                + ", webpQuality="         + webpQuality
                + '}';
    }

    /**
     * Order matters: privacy() overwrites all three fine-grained privacy fields, so call it before
     * textAndInputPrivacy, imagePrivacy or touchPrivacy. For example,
     * textAndInputPrivacy(MASK_ALL).privacy(ALLOW) ends with MASK_SENSITIVE_INPUTS.
     */
    public static class Builder {

        // Privacy defaults (all masked by default)
        private SessionReplayPrivacy privacy             = SessionReplayPrivacy.MASK;
        /**
         * These fields start as null, even though privacy defaults to MASK, because the field
         * initializer does not run privacy(). They stay null until privacy() or their own setter
         * is called.
         */
        private TextAndInputPrivacy  textAndInputPrivacy;
        private ImagePrivacy         imagePrivacy;
        private TouchPrivacy         touchPrivacy;

        // Recording defaults
        private int  sampleRate      = 100;
        private long debounceDelayMs = 100;

        // Image compression defaults
        private int maxImageSize = 1000;
        private int webpQuality  = 80;

        /**
         * Example: new Builder().privacy(MASK_USER_INPUT).imagePrivacy(MASK_NONE).build() keeps
         * MASK_NONE and gives text MASK_ALL_INPUTS and touch HIDE. new
         * Builder().touchPrivacy(SHOW).build() fills text and image from the MASK preset and keeps
         * SHOW.
         */
        public SessionReplayConfiguration build() {
            // Apply default privacy preset if not set
            if (textAndInputPrivacy == null || imagePrivacy == null || touchPrivacy == null) {
                // Apply privacy preset
                Builder presetBuilder = new Builder().privacy(privacy);
                // A separate Builder computes the preset, so fields the caller set on purpose are
                // left untouched. Only the nulls are copied over.
                if (textAndInputPrivacy == null) {
                    textAndInputPrivacy = presetBuilder.textAndInputPrivacy;
                }
                if (imagePrivacy == null) {
                    imagePrivacy = presetBuilder.imagePrivacy;
                }
                if (touchPrivacy == null) {
                    touchPrivacy = presetBuilder.touchPrivacy;
                }
            }
            return new SessionReplayConfiguration(this);
        }

        /**
         * Set debounce delay for snapshot capture
         *
         * @param debounceDelayMs debounce delay in milliseconds
         * @return the builder for chaining
         */
        public Builder debounceDelayMs(long debounceDelayMs) {
            if (debounceDelayMs < 0) {
                throw new IllegalArgumentException("Debounce delay must be non-negative");
            }
            this.debounceDelayMs = debounceDelayMs;
            return this;
        }

        /**
         * null is accepted here and means "use the preset": build() replaces it with the value for
         * the current privacy level.
         */
        public Builder imagePrivacy(ImagePrivacy imagePrivacy) {
            this.imagePrivacy = imagePrivacy;
            return this;
        }

        /**
         * Set max image size
         *
         * @param maxImageSize max image size
         * @return the builder for chaining
         */
        public Builder maxImageSize(int maxImageSize) {
            // Zero is rejected along with negative sizes, so the stored limit is always at least
            // 1.
            if (maxImageSize <= 0) {
                throw new IllegalArgumentException("Max image size must be positive");
            }
            this.maxImageSize = maxImageSize;
            return this;
        }

        public Builder privacy(SessionReplayPrivacy privacy) {
            // Switching on a null enum throws NullPointerException, so privacy(null) fails here.
            // It also fails inside build(), which calls privacy(privacy).
            this.privacy = privacy;
            // Auto-apply preset based on selected privacy level
            switch (privacy) {
                case MASK:
                    textAndInputPrivacy = TextAndInputPrivacy.MASK_ALL;
                    imagePrivacy = ImagePrivacy.MASK_ALL;
                    touchPrivacy = TouchPrivacy.HIDE;
                    break;
                case MASK_USER_INPUT:
                    textAndInputPrivacy = TextAndInputPrivacy.MASK_ALL_INPUTS;
                    imagePrivacy = ImagePrivacy.MASK_LARGE_ONLY;
                    touchPrivacy = TouchPrivacy.HIDE;
                    break;
                case ALLOW:
                    textAndInputPrivacy = TextAndInputPrivacy.MASK_SENSITIVE_INPUTS;
                    imagePrivacy = ImagePrivacy.MASK_NONE;
                    touchPrivacy = TouchPrivacy.SHOW;
                    break;
            }
            return this;
        }

        /**
         * Set sampling rate (0-100, e.g. 20 = 20%)
         *
         * @param sampleRate sampling rate percentage
         * @return the builder for chaining
         */
        public Builder sampleRate(int sampleRate) {
            // Both ends are inclusive: 0 and 100 are accepted, and 101 or -1 throw.
            if (sampleRate < 0 || sampleRate > 100) {
                throw new IllegalArgumentException("Sample rate must be between 0 and 100 (e.g. 20 = 20%)");
            }
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder textAndInputPrivacy(TextAndInputPrivacy textAndInputPrivacy) {
            this.textAndInputPrivacy = textAndInputPrivacy;
            return this;
        }

        public Builder touchPrivacy(TouchPrivacy touchPrivacy) {
            this.touchPrivacy = touchPrivacy;
            return this;
        }

        /**
         * Set WebP compression quality (0-100)
         *
         * @param webpQuality WebP quality (0-100)
         * @return the builder for chaining
         */
        public Builder webpQuality(int webpQuality) {
            // Both ends are inclusive, the same as for sampleRate.
            if (webpQuality < 0 || webpQuality > 100) {
                throw new IllegalArgumentException("WebP quality must be between 0 and 100");
            }
            this.webpQuality = webpQuality;
            return this;
        }
    }
}
