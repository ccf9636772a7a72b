package com.ellaza.zswq.app.activity.business;

/** Placeholder until its module is in the build. */
public class Pro2FoodDetailsActivity extends android.app.Activity {}
