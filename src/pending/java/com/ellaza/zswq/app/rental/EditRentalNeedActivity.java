package com.ellaza.zswq.app.rental;

/** Placeholder until its module is in the build. */
public class EditRentalNeedActivity extends android.app.Activity {}
