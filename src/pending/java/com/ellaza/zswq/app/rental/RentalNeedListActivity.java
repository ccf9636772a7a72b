package com.ellaza.zswq.app.rental;

/** Placeholder until its module is in the build. */
public class RentalNeedListActivity extends android.app.Activity {}
