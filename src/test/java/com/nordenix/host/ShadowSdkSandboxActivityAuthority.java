package com.nordenix.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part, not app code: at SDK 35 ActivityThread asks this static method about every
 * activity that TabActivity's LocalActivityManager starts, and under Robolectric it fails. No
 * activity of this app is an SDK sandbox activity, so it answers false.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
