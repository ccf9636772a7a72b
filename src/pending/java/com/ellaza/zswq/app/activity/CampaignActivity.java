package com.ellaza.zswq.app.activity;

/** Placeholder until its module is in the build. */
public class CampaignActivity extends android.app.Activity {}
