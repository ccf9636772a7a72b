package com.ellaza.zswq.app.fragment.myscore;

import android.support.v4.app.Fragment;

/**
 * Named by the first commit but not held by it: a plain fragment.
 */
public class MyScoreFragment extends Fragment {
}
