/*
 * Timeout tied to one socket: when it fires, closing the socket makes any read or write blocked on
 * it fail.
 */
package app.io;

import com.google.android.gms.internal.measurement.v1_2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeout extends AsyncTimeout {

    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }
    public final IOException newTimeoutException(IOException cause) {
        final SocketTimeoutException socketTimeoutException =
                new SocketTimeoutException("timeout");
        // A null cause gives a bare SocketTimeoutException with the message timeout.
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }
    @Override
    public final void timedOut() {
        final Socket socket = this.socket;

        final String logMessage = "Failed to close timed out socket " + socket;
        try {
            socket.close();
        } catch (final Exception ex) {
            // Close failures are logged rather than rethrown, so timedOut ends normally.
            IoLogger.LOGGER.log(Level.WARNING, logMessage, ex);
        } catch (final AssertionError ex) {
            // An AssertionError is logged the same way when this check passes and is rethrown
            // otherwise.
            if (v1_2.h(ex)) {
                IoLogger.LOGGER.log(Level.WARNING, logMessage, ex);
            } else {
                throw ex;
            }
        }
    }

}
