package com.ellaza.zswq.app.recruit;

/** Placeholder until its module is in the build. */
public class PubSuccessActivity extends android.app.Activity {}
