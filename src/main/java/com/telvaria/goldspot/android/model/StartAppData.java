package com.telvaria.goldspot.android.model;

/** Body of POST /start (MobileFrontService.startApplication); no caller sets any field yet. */
public class StartAppData {
}
