package com.ellaza.zswq.app.dbyh.activity.order;

import com.ellaza.zswq.app.dbyh.BaseActivity;

/**
 * Named by the first commit but not held by it: a plain screen.
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }
}
