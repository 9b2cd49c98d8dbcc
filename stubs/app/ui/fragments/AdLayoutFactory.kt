package app.ui.fragments

/**
 * Stand-in for the admobadapter list-ad library's NativeAdLayoutContext (not served by any
 * registry), under the name the list fragments use: the layout of a native ad row.
 */
class AdLayoutFactory(val kind: Int = 0) {
    var layoutRes = 0
    var layoutId: Int
        get() = layoutRes
        set(value) { layoutRes = value }
}
