/*
 * Coroutine body that logs a "Constraints changed" message for the tracked WorkSpec under
 * TableObservableQuery's tag. invoke uses create to build a fresh instance bound to the given
 * completion, runs its body at once with Unit, and returns Unit. invokeSuspend first rethrows any
 * failure carried in the incoming result, so the message is logged only on success.
 */
package work.constraints;

import common.Unit;
import continuation.Continuation2;
import coroutines.SuspendLambdaBase;
import functions.Function2;
import results.ResultKt;
import runtime.Logger;
import scopes.CoroutineScope;
import app.concurrent.WorkSpec;

public final class ConstraintsChangedLogger extends SuspendLambdaBase implements Function2 {
	public final WorkSpec tracker;

	public ConstraintsChangedLogger(WorkSpec tracker, Continuation2 completion) {
		super(2, completion);
		this.tracker = tracker;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new ConstraintsChangedLogger(this.tracker, completion);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		final ConstraintsChangedLogger logger = (ConstraintsChangedLogger) this.create((CoroutineScope) scope, (Continuation2) completion);
		final Unit unit = Unit.INSTANCE;
		logger.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure((Object) result);
		final String TAG = TableObservableQuery.TAG;
		Logger.get().log(TAG, "Constraints changed for " + this.tracker);
		return Unit.INSTANCE;
	}
}
