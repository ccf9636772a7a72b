package com.ellaza.zswq.app.activity.shoping;

/** Placeholder until its module is in the build. */
public class SellerListActivity extends android.app.Activity {}
