package app.ui.fragments

/**
 * Stand-in for the admobadapter list-ad library's banner-wrapper listener (not served by any
 * registry), under the name the list fragments use; kind is kept, nothing is done with it.
 */
class AdListener(val kind: Int) : com.google.android.gms.ads.AdListener()
