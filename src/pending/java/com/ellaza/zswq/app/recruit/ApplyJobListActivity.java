package com.ellaza.zswq.app.recruit;

/** Placeholder until its module is in the build. */
public class ApplyJobListActivity extends android.app.Activity {}
