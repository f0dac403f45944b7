/*
 * Checks PLApplication's static helpers against the Robolectric application. It covers which
 * activity is reported as current while activities are created and resumed, the string store, the
 * package name and resource lookups, and the permission helpers. Each permission helper returns
 * whether its permission is granted; when it is not, it requests the permission with its own
 * request code and shows a toast with the reason string. assertRequest reads the last request and
 * toast back from the shadows.
 */
package drarorel.palmeralabs.com.temaplatestickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PLApplicationTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void startTracksCurrentActivityAndKeepsStrings() {
        assertSame(application.getApplicationContext(), PLApplication.getAppContext());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        // Creating an activity already makes it current, before start or resume.
        assertSame(first.get(), PLApplication.get_current_activity());
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A later activity going through setup replaces it as current.
        assertSame(second, PLApplication.get_current_activity());
        first.start().resume();
        // Resuming the first activity makes it current again, so the tracked activity follows the
        // latest create or resume. getFragmentManager returns that activity's framework fragment
        // manager.
        assertSame(first.get(), PLApplication.get_current_activity());
        assertSame(first.get().getFragmentManager(), PLApplication.getFragmentManager());

        // A key that was never saved gives null.
        assertNull(PLApplication.get_string("missing"));
        PLApplication.save_string("key", "value");
        assertEquals("value", PLApplication.get_string("key"));

        assertEquals(application.getPackageName(), PLApplication.PackageName());
        // Both strings come from this app's resources, so these values follow the resource set the
        // test is built with.
        assertEquals("Stickers", PLApplication.getStringPL(R.string.app_name));
        assertEquals("More stickers", PLApplication.getStringPL(R.string.gccl_app_name));
        assertEquals(application.getResources().getInteger(android.R.integer.config_shortAnimTime),
                PLApplication.getIntegerPL(android.R.integer.config_shortAnimTime));
    }

    @Test
    public void grantedPermissionsAskNothing() {
        // With all three permissions granted beforehand, no helper may send a request or show a
        // toast.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(PLApplication.checkForWriteExternalStoragePermissions(activity));
        assertTrue(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertTrue(PLApplication.checkForCameraPermissions(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deniedPermissionsAskWithTheirCodeAndToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With nothing granted, each call returns false and issues one request, which is checked
        // right after it: write storage uses code 100, read storage 101.
        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(activity));
        assertRequest(activity, 100, application.getString(R.string.storage_needed_perms), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertRequest(activity, 101, application.getString(R.string.storage_needed_perms), Manifest.permission.READ_EXTERNAL_STORAGE);
        // denied once before: still asks
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(activity));
        assertRequest(activity, 100, application.getString(R.string.storage_needed_perms), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera helper asks for camera and write storage together under code 102, with its
        // own reason string.
        assertFalse(PLApplication.checkForCameraPermissions(activity));
        assertRequest(activity, 102, application.getString(R.string.storage_needed_perms_camera),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage still missing: asks for both, but the camera status alone is the answer
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PLApplication.checkForCameraPermissions(activity));
        assertRequest(activity, 102, application.getString(R.string.storage_needed_perms_camera),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Compares the last request the shadow recorded and the latest toast's text; the permissions
     * must match in order as well as in content.
     */
    private static void assertRequest(Activity activity, int code, String toast, String... permissions) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
