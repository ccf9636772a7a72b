package com.ellaza.zswq.app.activity.service;

/** Placeholder until its module is in the build. */
public class CommentActivity extends android.app.Activity {}
