package com.facebook.share.model;

/** Stand-in for the Facebook share SDK's SharePhotoContent (never shown by the stand-in dialog). */
public final class SharePhotoContent extends ShareContent {
    private SharePhotoContent() {
    }
}
