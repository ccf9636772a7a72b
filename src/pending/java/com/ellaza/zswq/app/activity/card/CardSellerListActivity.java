package com.ellaza.zswq.app.activity.card;

/** Placeholder until its module is in the build. */
public class CardSellerListActivity extends android.app.Activity {}
