/*
 * Mutable holder for a station's fields, each of which may stay null.
 */
package app.radio

/**
 * A radio station as the player shows and shares it.
 */
class StationData {

    @JvmField
    var name: String? = null

    @JvmField
    var description: String? = null

    @JvmField
    var streamUri: String? = null

    @JvmField
    var imageUrl: String? = null
}
