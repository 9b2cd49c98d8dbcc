/*
 * Resumption state for a suspending ConstraintTrackingWorker step. Each resume stores the result,
 * sets the top bit of labelBits and re-enters ConstraintTrackingWorker.b with this object so that
 * method can continue. trackingWorker and constraintsController are not set here.
 */
package work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import coroutines.ContinuationBase;
import runtime.ConstraintsController;

public final class ConstraintsContinuation extends ContinuationBase {
	public Object result;
    public int labelBits;
    public final ConstraintTrackingWorker worker;
    public ConstraintTrackingWorker trackingWorker;
    public ConstraintsController constraintsController;

	public ConstraintsContinuation(ConstraintTrackingWorker worker, ContinuationBase completion) {
		super(completion);
		this.worker = worker;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.labelBits |= 0x80000000;
		return ConstraintTrackingWorker.b(this.worker, this);
	}
}
