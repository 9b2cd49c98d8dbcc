/*
 * One shared JDK logger; SocketTimeout logs failed socket closes to it at WARNING level.
 */
package app.io;

import java.util.logging.Logger;

public abstract class IoLogger {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");

}
