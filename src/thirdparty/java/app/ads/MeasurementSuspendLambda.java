package app.ads;

import app.base.Unit;
import app.coroutine.Continuation;
import app.coroutine.impl.SuspendBlock;
import app.function.TwoArgFunction;
import app.result.Results;
import app.scope.Scope;

/**
 * Coroutine block bound to a {@link MeasurementManagerBase}.
 */
public final class MeasurementSuspendLambda extends SuspendBlock implements TwoArgFunction {
    public Object data;
    public final MeasurementManagerBase manager;

    /**
     * @param manager the measurement manager
     * @param completion sign of completion
     */
    public MeasurementSuspendLambda(MeasurementManagerBase manager, Continuation completion) {
        // Arity 2 matches the (scope, continuation) pair taken by invoke.
        super(2, completion);
        this.manager = manager;
    }

    /**
     * {@inheritDoc}
     *
     * @param value a value
     * @param completion sign of completion
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        MeasurementSuspendLambda createdValue = new MeasurementSuspendLambda(manager, completion);
        // The scope is kept in data so that invokeSuspend can read it back.
        createdValue.data = value;
        return createdValue;
    }

    /**
     * Invoking suspend.
     *
     * @param scope coroutine scope
     * @param continuation sign of continuation
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((MeasurementSuspendLambda) create((Scope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    /**
     * {@inheritDoc}
     *
     * @param result the result of {@link #invoke}
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before data is read.
        Results.throwOnFailure(result);
        Scope scope = (Scope) data;
        throw null;
    }
}
