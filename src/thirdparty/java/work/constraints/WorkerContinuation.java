/*
 * Resumption state for TableObservableQuery.track: each resume saves the result, ORs
 * Integer.MIN_VALUE into labelBits, and calls track with two nulls and this continuation.
 */
package work.constraints;

import continuation.Continuation2;
import coroutines.ContinuationBase;

public final class WorkerContinuation extends ContinuationBase {
	public Object result;
    public int labelBits;
	public WorkerContinuation(Continuation2 completion) {
		super(completion);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.labelBits |= Integer.MIN_VALUE;
		return TableObservableQuery.track(null, null, this);
	}
}
