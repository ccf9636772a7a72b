package com.ellaza.zswq.app.dbyh.fragment;

import android.support.v4.app.Fragment;

/**
 * Named by the first commit but not held by it: a plain fragment.
 */
public class NewFragment extends Fragment {

    public void closeView() {
    }

    public void LoadData() {
    }
}
