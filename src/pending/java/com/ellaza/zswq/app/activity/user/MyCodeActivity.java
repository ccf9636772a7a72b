package com.ellaza.zswq.app.activity.user;

/** Placeholder until its module is in the build. */
public class MyCodeActivity extends android.app.Activity {}
