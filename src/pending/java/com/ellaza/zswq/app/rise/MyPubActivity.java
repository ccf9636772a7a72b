package com.ellaza.zswq.app.rise;

/** Placeholder until its module is in the build. */
public class MyPubActivity extends android.app.Activity {}
