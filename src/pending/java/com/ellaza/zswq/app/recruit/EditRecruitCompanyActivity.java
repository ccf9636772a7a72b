package com.ellaza.zswq.app.recruit;

/** Placeholder until its module is in the build. */
public class EditRecruitCompanyActivity extends android.app.Activity {}
