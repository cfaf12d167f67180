package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

/** The "my applications" page of the friends tabs. */
public class MyApplyFragment extends Fragment {
}
