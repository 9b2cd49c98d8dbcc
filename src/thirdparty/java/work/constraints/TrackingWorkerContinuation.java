/*
 * Resumption state for ConstraintTrackingWorker.a: on resume it saves the result, sets the highest
 * bit of labelBits and calls a with the worker, three null arguments and itself, so that method
 * resumes from this object.
 */
package work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import coroutines.ContinuationBase;

public final class TrackingWorkerContinuation extends ContinuationBase {
	public Object result;
    public int labelBits;
    public final ConstraintTrackingWorker worker;

	public TrackingWorkerContinuation(ConstraintTrackingWorker worker, ContinuationBase completion) {
		super(completion);
		this.worker = worker;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.labelBits |= 0x80000000;
		return ConstraintTrackingWorker.a(this.worker, null, null, null, this);
	}
}
