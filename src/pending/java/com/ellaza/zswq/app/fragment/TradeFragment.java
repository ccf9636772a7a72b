package com.ellaza.zswq.app.fragment;

/** Placeholder until its module is in the build. */
public class TradeFragment extends android.support.v4.app.Fragment {
    public void loadCate() {
    }
}
