/*
 * Weakly references a CardViewHolder call while holding a strong reference to an object stored
 * with it.
 */
package net.eltaria;

import java.lang.ref.WeakReference;

public final class CallReference extends WeakReference {
	public final Object callStackTrace;

	public CallReference(CardViewHolder referent, Object callStackTrace) {
		super(referent);
		this.callStackTrace = callStackTrace;
	}
}
