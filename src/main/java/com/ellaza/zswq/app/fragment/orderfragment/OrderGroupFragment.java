package com.ellaza.zswq.app.fragment.orderfragment;

import android.support.v4.app.Fragment;

/**
 * Named by the first commit but not held by it: a plain fragment.
 */
public class OrderGroupFragment extends Fragment {
}
