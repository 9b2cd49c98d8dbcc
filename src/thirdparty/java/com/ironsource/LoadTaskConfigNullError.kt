package com.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Represents an error when the load task configuration is null.
 * This object provides a default error instance that can be used to report configuration issues.
 */
internal object LoadTaskConfigNullError : () -> IronSourceError {
    /**
     * Invokes the function to create and return an IronSourceError instance.
     *
     * @return an IronSourceError representing the error that occurs when the load task configuration is null.
     */
    override fun invoke(): IronSourceError = IronSourceErrors.createError("Load task config is null")
}
