package com.ellaza.zswq.app.activity.order;

/** Placeholder until its module is in the build. */
public class EPayAgainActivity extends android.app.Activity {}
