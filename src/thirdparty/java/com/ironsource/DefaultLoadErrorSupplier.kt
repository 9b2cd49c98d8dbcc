package com.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Utility object that supplies a default error as an IronSourceError object.
 */
internal object DefaultLoadErrorSupplier : () -> IronSourceError {
    /**
     * Invokes the function, returning an IronSourceError.
     *
     * @return an IronSourceError representing a default state for load failure.
     */
    override fun invoke(): IronSourceError = IronSourceErrors.createDefaultError()
}
