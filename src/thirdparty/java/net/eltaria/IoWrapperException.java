/*
 * Unchecked wrapper for an IOException that keeps the first cause in a final field and also in a
 * reassignable field that starts out equal to it.
 */
package net.eltaria;

import java.io.IOException;

public final class IoWrapperException extends RuntimeException {
	public IOException cause;
    public final IOException firstCause;

	public IoWrapperException(IOException firstCause) {
		super((Throwable) firstCause);
		this.firstCause = firstCause;
		this.cause = this.firstCause;
	}
}
