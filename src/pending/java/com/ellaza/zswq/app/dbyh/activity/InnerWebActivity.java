package com.ellaza.zswq.app.dbyh.activity;

/** Placeholder until its module is in the build. */
public class InnerWebActivity extends android.app.Activity {}
