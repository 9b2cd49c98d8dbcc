/*
 * Converts between list positions with ads mixed in and source item positions, counting ads from
 * the front; with defaults, ads sit at 0, 11 and 22, so list position 12 maps to source item 10.
 */
package placement

/**
 * Stand-in for the admobadapter list-ad library's AdmobAdapterCalculator (not served by any
 * registry), under the names the list fragments use: where ads sit among the list items. Ad k
 * (from 0) sits at list position firstAdIndex + k * (itemsBetweenAds + 1), for k below adsLimit
 * and below the number of loaded ads, while source items remain before it.
 */
class AdPlacementConfig(val kind: Int = 0) {
    var firstAdIndex = 0
    var itemsBetweenAds = 10
    var adsLimit = 3

    var firstIndex: Int
        get() = firstAdIndex
        set(value) { firstAdIndex = value }
    var interval: Int
        get() = itemsBetweenAds
        set(value) { itemsBetweenAds = value }
    var limit: Int
        get() = adsLimit
        set(value) { adsLimit = value }

    private fun slot(k: Int) = firstAdIndex + k * (itemsBetweenAds + 1)

    /** The number of ads shown in a list of itemCount source items. */
    fun adsShown(adCount: Int, itemCount: Int): Int {
        var k = 0
        while (k < adsLimit && k < adCount && slot(k) - k <= itemCount) k++
        return k
    }

    fun isAdPosition(position: Int, adCount: Int, itemCount: Int): Boolean =
        (0 until adsShown(adCount, itemCount)).any { slot(it) == position }

    /** List position → source position (an ad row gives the source item after it). */
    fun getOriginalPosition(position: Int, adCount: Int, itemCount: Int): Int =
        position - (0 until adsShown(adCount, itemCount)).count { slot(it) < position }

    fun toSourcePosition(position: Int, adCount: Int, itemCount: Int) = getOriginalPosition(position, adCount, itemCount)

    fun adjust(position: Int, adCount: Int, itemCount: Int) = getOriginalPosition(position, adCount, itemCount)

    /** Source position → list position. */
    fun getWrappedPosition(sourcePosition: Int, adCount: Int): Int {
        var position = sourcePosition
        var k = 0
        while (k < adsLimit && k < adCount && slot(k) <= position) {
            position++
            k++
        }
        return position
    }

    fun toWrapperPosition(sourcePosition: Int, adCount: Int) = getWrappedPosition(sourcePosition, adCount)
}
