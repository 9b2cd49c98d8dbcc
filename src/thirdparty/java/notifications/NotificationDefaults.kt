/*
 * Supplies default argument values for two NotificationSource calls and then forwards each call
 * unchanged.
 */
package notifications

abstract class NotificationDefaults {
  companion object {
    /**
     * A member of the receiver with the same name and a matching signature takes precedence over
     * this extension.
     */
    suspend fun NotificationSource.listNotificationsForOutstanding(
      since: List<Long>? = null,
    ): Any? = listNotificationsForOutstanding(since)

    suspend fun NotificationSource.markAsConsumed(
      notificationId: Int,
      status: Boolean,
      exception: String? = null,
      clearException: Boolean = true,
    ): Any? = markAsConsumed(notificationId, status, exception, clearException)
  }
}
