package com.ellaza.zswq.app.eleme;

/** Placeholder until its module is in the build. */
public class ElemeDetailActivity extends android.app.Activity {}
