package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class VillageActivity extends android.app.Activity {}
