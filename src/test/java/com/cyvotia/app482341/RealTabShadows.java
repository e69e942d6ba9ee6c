package com.cyvotia.app482341;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric 4.18.1 still ships legacy fakes ShadowTabActivity / ShadowActivityGroup /
 * ShadowTabHost / ShadowTabHost.ShadowTabSpec: getTabHost() returns a new detached TabHost,
 * addTab() only records the spec, and Intent content is never started through
 * LocalActivityManager. Shadows listed in @Config(shadows=...) win over the built-in ones, so
 * these method-less shadows let the real framework code run.
 */
public final class RealTabShadows {
    private RealTabShadows() { }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup { }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec { }

    /**
     * ShadowActivity.getParent() returns its own 'parent' field (only set by setParent()), so an
     * activity embedded by LocalActivityManager sees getParent() == null. Fall back to the real
     * Activity.mParent that Activity.attach() stored.
     */
    @Implements(Activity.class)
    public static class ParentAwareActivity extends ShadowActivity {
        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ParentAwareActivity { }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup { }

    /**
     * SDK 35's ActivityThread.performLaunchActivity (reached by LocalActivityManager.startActivity)
     * calls SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent);
     * mSystemContext is null under Robolectric (NPE), and with a system context Robolectric's
     * package manager throws UnsupportedOperationException for getSdkSandboxPackageName().
     * An app never starts SDK-sandbox activities, so answer "no".
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
