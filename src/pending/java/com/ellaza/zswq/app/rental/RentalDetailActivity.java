package com.ellaza.zswq.app.rental;

/** Placeholder until its module is in the build. */
public class RentalDetailActivity extends android.app.Activity {}
