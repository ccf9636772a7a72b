package com.ellaza.zswq.app.ecommerce.activity;

import com.ellaza.zswq.app.activity.BaseActivity;

/**
 * Named by the first commit but not held by it: a plain screen.
 */
public class AllianceActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }
}
