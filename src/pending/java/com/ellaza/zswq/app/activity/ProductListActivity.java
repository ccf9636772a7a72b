package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class ProductListActivity extends android.app.Activity {}
