package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification service's start-up builder; no push service is reached.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Does nothing here, whereas the real SDK starts its push registration.
         */
        public void init() {
        }
    }
}
