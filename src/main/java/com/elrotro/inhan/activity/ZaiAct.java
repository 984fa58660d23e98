/*
 * Home screen that opens each feature activity from its icon and asks for a second back press
 * before finishing. A press within 1500 ms of the last one finishes the activity. Otherwise the
 * time is recorded and a toast shows the message.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.elrotro.inhan.RanPP;
import com.elrotro.inhan.photocollage.vic.R;

import unnamed.BaseActivity;
import unnamed.Utils;

@SuppressWarnings("All")
public class ZaiAct extends BaseActivity {
    
    public long lastBackTime;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // For example, presses at 0 ms and 1200 ms finish the activity, while a second press
            // at 1600 ms only shows the toast again and resets the time.
            if (System.currentTimeMillis() - lastBackTime < 1500L) {
                finish();
            } else {
                lastBackTime = System.currentTimeMillis();
                
                String message = getString(R.string.ssss_b);
                
                // The toast in Utils.toast is created once with the application instance and then
                // reused, so repeated presses replace its text instead of queuing new toasts.
                if (Utils.toast == null) {
                    Utils.toast = Toast.makeText(RanPP.instance, message, Toast.LENGTH_LONG);
                } else {
                    Utils.toast.setText(message);
                }
                
                Utils.toast.show();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent = null;

        // Each icon maps to one activity. Any other id leaves intent null, so nothing is started.
        switch (v.getId()) {
            case R.id.img_edit_icon:
                intent = new Intent(context, DouAct.class);
            break;

            case R.id.img_list_icon:
                intent = new Intent(context, ZheAct.class);
            break;

            case R.id.img_pip_icon:
                intent = new Intent(context, DaoAct.class);
            break;

            case R.id.i2gif_icon:
                intent = new Intent(context, LieAct.class);
            break;

            case R.id.magazine_icon:
                intent = new Intent(context, ZhenAct.class);
            break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_zai);

        findViewById(R.id.img_edit_icon).setOnClickListener(this);

        findViewById(R.id.img_pip_icon).setOnClickListener(this);

        findViewById(R.id.i2gif_icon).setOnClickListener(this);

        findViewById(R.id.magazine_icon).setOnClickListener(this);

        findViewById(R.id.img_list_icon).setOnClickListener(this);
    }
}
