package com.ellaza.zswq.app.dbyh.activity;

/** Placeholder until its module is in the build. */
public class SlideActivity extends android.app.Activity {}
