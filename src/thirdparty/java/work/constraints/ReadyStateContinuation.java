/*
 * Resumption state for ReadyStateOwner.awaitReady: each resume records the result, sets the top
 * bit of labelBits and calls awaitReady again with a null first argument and this continuation.
 */
package work.constraints;

import continuation.Continuation2;
import coroutines.ContinuationBase;
import state.ReadyStateOwner;

public final class ReadyStateContinuation extends ContinuationBase {
	public Object result;
    public int labelBits;
    public final ReadyStateOwner owner;

	public ReadyStateContinuation(ReadyStateOwner owner, Continuation2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.labelBits |= 0x80000000;
		return this.owner.awaitReady(null, this);
	}
}
