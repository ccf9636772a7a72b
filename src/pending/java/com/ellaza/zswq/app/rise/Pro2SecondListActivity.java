package com.ellaza.zswq.app.rise;

/** Placeholder until its module is in the build. */
public class Pro2SecondListActivity extends android.app.Activity {}
