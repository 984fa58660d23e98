/*
 * Checks that a FragmentPermissionRequester built on a fragment reports the fragment's host
 * activity as its context, and that a permission request made through it is recorded on that
 * activity.
 */
package com.elrotro.inhan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.FragmentPermissionRequester;

/** Permission calls reach the fragment's host activity. */
public class FragmentPermissionRequesterTest extends AppTest {

    @Test
    public void requestGoesThroughFragmentToItsActivity() {
        // Denying the camera here overrides AppTest's grant, so the request starts from a missing
        // permission.
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has its host activity when
        // the requester is built.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        FragmentPermissionRequester requester = new FragmentPermissionRequester(fragment);
        requester.requestPermissions(7, "android.permission.CAMERA");

        assertSame(activity, requester.getContext());
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
