/*
 * Adapts a Fragment to BasePermissionHelper: each override forwards to the wrapped fragment in
 * host, so permission requests, rationale checks and child-fragment lookups all go through that
 * fragment.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionRequester extends BasePermissionHelper<Fragment> {


    public FragmentPermissionRequester(@NonNull Fragment client) {
        super(client);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return host.getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, not the fragment; it is null while the fragment is
        // detached.
        return host.getActivity();
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm){
        return host.shouldShowRequestPermissionRationale(perm);
    }
}
