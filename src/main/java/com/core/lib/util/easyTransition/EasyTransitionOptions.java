package com.core.lib.util.easyTransition;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * Shared-view transition from activity: update() records where each shared view stands now
 * (viewAttrs), for the next screen to start its views from there.
 */
public class EasyTransitionOptions {
    public final Activity activity;
    public final ArrayList<ViewAttrs> viewAttrs = new ArrayList<>();
    private final View[] views;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public void update() {
        viewAttrs.clear();
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            viewAttrs.add(new ViewAttrs(view.getId(), location[0], location[1], view.getWidth(), view.getHeight()));
        }
    }
}
