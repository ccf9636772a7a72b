package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class NewSearchActivity extends android.app.Activity {}
