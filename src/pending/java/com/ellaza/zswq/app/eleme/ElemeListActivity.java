package com.ellaza.zswq.app.eleme;

/** Placeholder until its module is in the build. */
public class ElemeListActivity extends android.app.Activity {}
