/*
 * CancellationException carrying an integer reason code supplied by whoever cancels the work.
 */
package work.constraints;

import java.util.concurrent.CancellationException;

public final class WorkCancellationException extends CancellationException {
	public final int reason;

	public WorkCancellationException(int reason) {
		this.reason = reason;
	}
}
