package com.ellaza.zswq.app.evil;

/** Placeholder until its module is in the build. */
public class EditEvilActivity extends android.app.Activity {}
