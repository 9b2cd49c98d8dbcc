// OkHttp's Request.Builder.build(), as the minifier inlined it into FeedSearchWorker.fetch (which now calls Request.Builder().url(url).build()):
import http.Headers
import http.HttpUrl
import httputil.Util
            val emptyHeaders = LinkedHashMap<Class<*>, Any>()
            /**
             * ArrayList(20) only sets a capacity, so Headers is built from an empty array.
             */
            val headers = Headers(ArrayList<String>(20).toTypedArray())
            val emptyBody = Util.EMPTY
            /**
             * emptyHeaders is created empty just above and never filled, so this always takes the
             * emptyMap() branch.
             */
            val emptyMap: Map<Class<*>, Any> = if (emptyHeaders.isEmpty()) kotlin.collections.emptyMap()
                else Collections.unmodifiableMap(LinkedHashMap(emptyHeaders))
            val request = Request(HttpUrl.parse(url)!!, "GET", headers, null, emptyMap)
