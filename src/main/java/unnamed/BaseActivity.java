package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Base of every screen: shared fields, permission requests, a loading dialog and cleanup helpers.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public Resources resources;
    public DisplayMetrics displayMetrics;
    public Bundle preferences;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean destroyed;
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        Bundle extras = getIntent().getExtras();
        preferences = extras == null ? new Bundle() : extras;
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Asks for the manifest's permissions that are not granted yet (install-time ones always are).
    public void requestPermissions() {
        try {
            List<String> missing = new ArrayList<>();
            for (String p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (!hasPermission(p)) missing.add(p);
            }
            if (!missing.isEmpty()) ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        } catch (Exception ignored) {
        }
    }

    public void setupStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    public void showLoading() {
        if (loadingDialog == null) loadingDialog = new ProgressDialog(this);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void cancelTasks(Collection<Future> tasks) {
        for (Future task : tasks) {
            if (task != null) task.cancel(true);
        }
    }

    public void cancelAnimator(Animator animator) {
        if (animator == null) return;
        animator.removeAllListeners();
        if (animator instanceof ValueAnimator) ((ValueAnimator) animator).removeAllUpdateListeners();
        animator.cancel();
    }
}
