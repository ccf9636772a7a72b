package com.ellaza.zswq.app.activity.card;

/** Placeholder until its module is in the build. */
public class PartyListActivity extends android.app.Activity {}
