/*
 * Shows the act_jie layout for one second, then finishes itself and opens ZaiAct through a delayed
 * Runnable on the main-thread Handler.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.elrotro.inhan.photocollage.vic.R;

import unnamed.BaseActivity;

public class JieAct extends BaseActivity {
    public final Handler handler = new Handler();
    public Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
            startActivity(new Intent(context, ZaiAct.class));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jie);

        handler.postDelayed(navigateRunnable, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops ZaiAct from being opened after this screen has
        // already been destroyed.
        handler.removeCallbacks(navigateRunnable);
    }
}
