package com.core.lib.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The "my friends" page of the friends tabs; from says which screen opened the list. */
public class MyFriendsFragment extends Fragment {

    public static Fragment newInstance(int from) {
        Fragment fragment = new MyFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
