package com.facebook.share.model;

/** Stand-in for the Facebook share SDK's ShareContent. */
public abstract class ShareContent {
}
