/*
 * Exception carrying a status code and optional response text.
 */
package app.error

class ApiException(val statusCode: Int, val response: String? = null) : Exception()
