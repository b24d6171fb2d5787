package com.nordenix.host;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, not app code: Robolectric's own shadows of TabActivity, TabHost and TabSpec keep the tabs in
 * lists of their own and start no tab activity. These implement nothing, so the real classes run and TabActivity
 * starts its tabs' activities as on a device. Robolectric's Activity shadow answers getParent() from a field of its
 * own; {@link Child} answers the parent that the frame's LocalActivityManager attached, as on a device.
 */
public final class RealTabs {

    private RealTabs() {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(android.app.Activity.class)
    public static class Child extends ShadowActivity {

        @RealObject
        private android.app.Activity real;

        @Implementation
        @Override
        protected android.app.Activity getParent() {
            android.app.Activity set = super.getParent();
            return set != null ? set : ReflectionHelpers.getField(real, "mParent");
        }
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
