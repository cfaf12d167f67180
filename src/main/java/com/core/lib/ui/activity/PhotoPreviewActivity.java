package com.core.lib.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.core.lib.http.model.VideoOrImage;

import unnamed.MyBaseActivity;
import unnamed.PhotoPagerAdapter;

/**
 * A profile's photos full screen (PhotoPagerAdapter), opened at "position"; "photos" is their JSON
 * list, "nickName" their owner. A tap on a photo closes it.
 */
public class PhotoPreviewActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PhotoPagerAdapter(this, JSON.parseArray(getIntent().getStringExtra("photos"), VideoOrImage.class),
                getIntent().getStringExtra("nickName")));
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
