package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Base of the permission helpers: routes permission calls to a host of type T.
 */
public abstract class BasePermissionHelper<T> {

    public T host;

    public BasePermissionHelper(T host) {
        this.host = host;
    }

    public abstract void requestPermissions(int requestCode, String... perms);

    public abstract FragmentManager getChildFragmentManager();

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(String perm);
}
