/*
 * Runs one queued HTTP call on a worker thread and reports the outcome to a Callback. While the
 * call runs, the thread is renamed after the request's loggable URL and its old name is restored
 * afterwards. The call's timeout is entered, the interceptor chain produces the response, and the
 * dispatcher is told the call finished on every exit path.
 */
package net.eltaria;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import http.Callback;
import http.HttpResponse;
import http.Request;

import platform.Platform;
import exceptions.Util;

public final class AsyncCall implements Runnable {
	public final CardViewHolder client;
	public final Callback responseCallback;

	public volatile AtomicInteger callsPerHost = new AtomicInteger(0);

	public AsyncCall(final CardViewHolder client, final Callback responseCallback) {
		this.client = client;
		this.responseCallback = responseCallback;
	}

	@Override
	public final void run() {
		final String name = "OkHttp ".concat(((Request) this.client.request.url).toLoggableString());
		final CardViewHolder call = this.client;
		final Thread currentThread = Thread.currentThread();
		final String oldName = currentThread.getName();
		currentThread.setName(name);

		try {
			call.timeout.enter();
			boolean signalledCallback = false;

			try {
				final HttpResponse response = call.getResponseWithInterceptorChain();
				// Set before onResponse, so an IOException thrown by the callback itself is logged
				// instead of being reported again through onFailure.
				signalledCallback = true;
				this.responseCallback.onResponse(response);
			} catch (final IOException e) {
				if (signalledCallback) {
					Platform.log(4, "Callback failure for " + CardViewHolder.toLoggableString(call), e);
				} else {
					this.responseCallback.onFailure(e);
				}
			} catch (final Throwable t) {
				// Any other throwable cancels the call and is reported once as a wrapped
				// IOException if no callback has run yet; then it is rethrown.
				call.cancel();

				if (!signalledCallback) {
					final IOException canceledException = new IOException("canceled due to " + t);
					Util.addSuppressed(canceledException, t);
					this.responseCallback.onFailure(canceledException);
				}

				throw t;
			} finally {
				call.client.dispatcher.finished$okhttp(this);
			}
		} finally {
			currentThread.setName(oldName);
		}
	}
}
