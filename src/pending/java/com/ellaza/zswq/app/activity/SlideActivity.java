package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class SlideActivity extends android.app.Activity {}
