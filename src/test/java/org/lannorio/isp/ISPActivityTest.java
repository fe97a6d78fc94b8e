/*
 * Checks under Robolectric that the app's launch intent resolves to ISPActivity and that the
 * activity, once created through setup, has the keep-screen-on flag set on its window.
 */
package org.lannorio.isp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ISPActivityTest
{
    @Test
    public void launcherIntentStartsISPActivityWithTheScreenKeptOn()
    {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is looked up by this package name, so this check confirms the lookup
        // targets the expected application id.
        assertEquals("org.pelridex.isplayer", context.getPackageName());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ISPActivity.class.getName(), launch.getComponent().getClassName());

        try (ActivityController<ISPActivity> controller = Robolectric.buildActivity(ISPActivity.class, launch).setup())
        {
            int flags = controller.get().getWindow().getAttributes().flags;
            // The mask keeps only the keep-screen-on bit, so any nonzero result means the flag is
            // set.
            assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
