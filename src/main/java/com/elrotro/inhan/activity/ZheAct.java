/*
 * Swipe viewer for the pictures returned by Utils.loadPictures, with a "page of total" title and a
 * share button. The adapter is filled once in onCreate, and the first page shown is taken from
 * preferences. Share passes the current page's path to Utils.shareFile.
 */
package com.elrotro.inhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.elrotro.inhan.photocollage.vic.R;

import java.io.File;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ImagePagerAdapter;
import unnamed.Utils;

@SuppressWarnings("All")
public class ZheAct extends BaseActivity {

    public TextView titleView;

    public ViewPager2 viewPager;


    public ImagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_zhe);

        viewPager = findViewById(R.id.viewPager);

        titleView = findViewById(R.id.title);

        findViewById(R.id.on_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        {
            viewPager.setAdapter(pagerAdapter = new ImagePagerAdapter(context));

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // The title shows the page number counted from one and the total. For example,
                    // position 0 of 5 items gives 1 and 5.
                    titleView.setText(getString(R.string._aai, position + 1, pagerAdapter.getItemCount()));
                }
            });
        }

        {
            // The items are cleared before the new list is set, so the adapter holds only the
            // loaded pictures.
            pagerAdapter.items.clear();

            List<String> pictures = Utils.loadPictures(context);

            pagerAdapter.setItems(pictures);

            pagerAdapter.notifyDataSetChanged();

            // Opens at the index stored under the Intent.ACTION_ATTACH_DATA key, or at 0 when none
            // is stored, without a scroll animation.
            viewPager.setCurrentItem(preferences.getInt(Intent.ACTION_ATTACH_DATA, 0), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.on_back:
                onBackPressed();
            break;

            case R.id.share:
                // Shares the file at the path of the page currently shown.
                Utils.shareFile(context,
                    new File((String)pagerAdapter.getItem(viewPager.getCurrentItem()))
                );
            break;
        }
    }
}
