/*
 * Compares second to first, so dateMillis 300 sorts before 200; both entries must be non-null, or
 * !! throws.
 */
package feed.reader.app.service.feed

import feed.reader.app.db.entity.feed.EntryEntity

/**
 * Orders entries newest first by their date, so the sync keeps the latest ones of a feed.
 */
class EntryDateComparator : Comparator<EntryEntity?> {
    override fun compare(first: EntryEntity?, second: EntryEntity?): Int =
        second!!.dateMillis.compareTo(first!!.dateMillis)
}
