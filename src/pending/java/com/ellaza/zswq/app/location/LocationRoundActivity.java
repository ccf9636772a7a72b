package com.ellaza.zswq.app.location;

/** Placeholder until its module is in the build. */
public class LocationRoundActivity extends android.app.Activity {}
