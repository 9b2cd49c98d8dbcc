/*
 * Pairs a work id, which may be null, with its progress data.
 */
package app.concurrent

import app.model.WorkData

class ProgressInfo(@JvmField val workId: String?, @JvmField val progress: WorkData)
