/*
 * Robolectric tests of the app's start. One drives MainActivity through create, start and resume,
 * then checks that the review guide built its root view but left it unattached, and that a
 * receiver named DebugReceiver was registered. The other checks that the C2D message permission is
 * signature-protected and that the app itself requests it.
 */
package com.belrelix.trainsimturbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;

import com.google.littleDog.ReviewGuide;
import com.google.littleDog.ReviewGuideTest;
import com.xiaomi.ad.common.PluginHelperTest;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startBuildsGuideRegistersDebugReceiverAndLoadsPlugin() throws Exception {
        // Both helpers clear static state from earlier tests, since the guide and the plugin
        // helper keep it in statics that outlive a test.
        ReviewGuideTest.resetGuideStatics();
        PluginHelperTest.newHelperStatics();

        // Starts MainActivity through create, start and resume, and waits for the plugin to load.
        PluginHelperTest.startAndLoad();

        // The guide's root view sits in a private static field, so it is read by reflection.
        Field root = ReviewGuide.class.getDeclaredField("root_framelayout");
        root.setAccessible(true);
        // Added, then closed until its show is due.
        assertNull(((View) root.get(null)).getParent());
        // Searches every receiver registered on the application for one whose class is named
        // DebugReceiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver.getClass().getSimpleName().equals("DebugReceiver")));
    }

    @Test
    public void c2dPermissionIsTheOneTheManifestDeclaresAndUses() throws Exception {
        PackageManager pm = app.getPackageManager();
        PermissionInfo info = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Signature protection means only apps signed with the same key may be granted this
        // permission.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
        PackageInfo pkg = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(pkg.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
