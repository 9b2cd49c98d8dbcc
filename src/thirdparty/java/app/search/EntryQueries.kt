/*
 * Type 0 turns an input string into a new string built from the input and url.
 */
package app.search

// Library arm cut from app/search/EntryQueries.kt (not compiled): type 0, the line lambda of Kotlin's String.prependIndent(indent) (indent = url).

    0 -> {
      // A blank input falls back to the url when shorter; otherwise the input is appended to the url
      var query = input as String
      val isBlankQuery = query.isBlank()
      if (isBlankQuery) {
        // Both branches use url!!, so type 0 throws a NullPointerException when url is null, even
        // for a blank query. For example, query "  " with url "ab" gives "ab", while query "hello"
        // with url "ab" gives "abhello".
        if (query.length < url!!.length) {
          query = url
        }
      } else {
        query = url!! + query
      }
      // The arm's value is the input unchanged, url alone, or url followed by the input.
      query
    }
