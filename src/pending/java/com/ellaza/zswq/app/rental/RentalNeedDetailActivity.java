package com.ellaza.zswq.app.rental;

/** Placeholder until its module is in the build. */
public class RentalNeedDetailActivity extends android.app.Activity {}
