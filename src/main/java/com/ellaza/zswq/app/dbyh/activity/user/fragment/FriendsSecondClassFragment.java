package com.ellaza.zswq.app.dbyh.activity.user.fragment;

import android.support.v4.app.Fragment;

/**
 * Named by the first commit but not held by it: a plain fragment.
 */
public class FriendsSecondClassFragment extends Fragment {
}
