package app.result

/**
 * Represents an HTTP response result, containing the status code, response payload, and optional error.
 *
 * @property statusCode HTTP status code from the server response (e.g., 200, 404, 500)
 * @property payload Response body, or null if unavailable
 * @property throwable Optional exception that occurred during the request, or null
 */
class HttpResult(
    val statusCode: Int,
    val payload: String?,
    val throwable: Throwable? = null
) {

    /**
     * Determines if the HTTP request was successful based on the status code.
     * Considers common success status codes: 200 (OK), 202 (Accepted), 304 (Not Modified), 201 (Created)
     *
     * @return true if the request was successful, false otherwise
     */
    fun isSuccess(): Boolean {
        // Only these four codes count. Other 2xx codes such as 204, and every 3xx except 304,
        // return false.
        return statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201
    }
}
