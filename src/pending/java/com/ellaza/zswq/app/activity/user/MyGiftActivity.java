package com.ellaza.zswq.app.activity.user;

/** Placeholder until its module is in the build. */
public class MyGiftActivity extends android.app.Activity {}
