/* Stand-in for the Bugtags bug-reporting service's options (not served). */
package com.bugtags.library;

public class BugtagsOptions {
    private final String text;

    private BugtagsOptions(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private final StringBuilder text = new StringBuilder("options");

        /**
         * Each setter only appends name=value to the text; calling one twice appends it twice
         * instead of replacing it.
         */
        private Builder set(String name, boolean value) {
            text.append(' ').append(name).append('=').append(value);
            return this;
        }

        public Builder trackingLocation(boolean value) {
            return set("trackingLocation", value);
        }

        public Builder trackingCrashLog(boolean value) {
            return set("trackingCrashLog", value);
        }

        public Builder trackingConsoleLog(boolean value) {
            return set("trackingConsoleLog", value);
        }

        public Builder trackingUserSteps(boolean value) {
            return set("trackingUserSteps", value);
        }

        public Builder crashWithScreenshot(boolean value) {
            return set("crashWithScreenshot", value);
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(text.toString());
        }
    }
}
