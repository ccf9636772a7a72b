package com.ellaza.zswq.app.dbyh.activity.user;

/** Placeholder until its module is in the build. */
public class PersonalInfoActivity extends android.app.Activity {}
