/*
 * Two unrelated tasks share this class, and each works only for objects built with its matching
 * constructor. From an uploader and a context, execute() asks the uploader's scheduler to schedule
 * that context again with the attempt number raised by one. From an execution context and a
 * suspend block, attachCompleter() ties the callback's future to the context's task handle and
 * starts the block in that context's scope.
 */
package app.scheduling;

import app.functions.TwoArgFunction;

import app.core.EventContext;

import app.coroutines.DispatcherProvider;
import app.coroutines.TaskHandle;
import app.coroutines.TaskHandleKey;

import app.runtime.ExecutionContext;

import app.blocks.SuspendBlock;

import app.scope.TaskScope;

import app.sync.GuardedTask;

import app.tasks.TaskRunnable;

import app.work.CompleterBlock;
import app.work.InlineExecutor;

import app.futures.Callback;
import app.futures.FutureHandle;
import app.futures.FutureResolver;

public final class RetryTask implements GuardedTask, FutureResolver {
    public final Object owner;
    public final int attempt;
    public final Object payload;

    public RetryTask(EventUploader uploader, EventContext eventContext, int attempt) {
        this.owner = uploader;
        this.payload = eventContext;
        this.attempt = attempt;
    }

    public RetryTask(ExecutionContext executionContext, int attempt, TwoArgFunction function) {
        this.owner = executionContext;
        this.attempt = attempt;
        this.payload = (SuspendBlock) function;
    }

    @Override
    public Object execute() {
        EventUploader uploader = (EventUploader) this.owner;
        EventContext eventContext = (EventContext) this.payload;
        // For example, attempt 2 schedules attempt 3, and the false flag is passed on unchanged.
        uploader.scheduler.schedule(eventContext, this.attempt + 1, false);
        return null;
    }

    @Override
    public Object attachCompleter(Callback callback) {
        ExecutionContext executionContext = (ExecutionContext) this.owner;
        SuspendBlock block = (SuspendBlock) this.payload;
        TaskHandle taskHandle = (TaskHandle) executionContext.getElement(TaskHandleKey.KEY);
        TaskRunnable taskRunnable = new TaskRunnable(2, taskHandle);
        FutureHandle future = callback.future;
        // Without a future no listener is registered, but the block is still started.
        if (future != null) {
            // The listener is a TaskRunnable of code 2 holding the handle, and it runs inline on
            // whichever thread completes the future.
            future.addListener(taskRunnable, InlineExecutor.INSTANCE);
        }
        TaskScope scope = DispatcherProvider.scopeOf(executionContext);
        // The block is wrapped together with the callback, and attempt is passed through as the
        // start argument.
        return DispatcherProvider.startTask(scope, null, this.attempt, new CompleterBlock((TwoArgFunction) block, callback, null), 1);
    }
}
