package app.task

import status.TaskStatus

/**
 * Holds a task's id together with its status.
 */
class TaskStatusRecord(
    /** Identifier of the task */
    val id: String?,

    /** Current status of the task */
    val status: TaskStatus
)
