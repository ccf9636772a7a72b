package com.ellaza.zswq.app.activity.shoping;

/** Placeholder until its module is in the build. */
public class GoodsListActivity extends android.app.Activity {}
