/*
 * Coroutine context element registered under ExceptionHandlerKey that passes a throwable to the
 * platform's uncaught-exception pre-handler, when the running Android release exposes one through
 * a public static Thread method. The reflective lookup runs on the first call that passes the SDK
 * check, and its outcome, a Method or null, is cached in _preHandler for every later call.
 */
package runtime.errors;

import android.os.Build;

import coroutines.AbstractContextElement;
import coroutines.ExceptionHandlerElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import jobs.ExceptionHandlerKey;

public final class AndroidExceptionHandler extends AbstractContextElement implements ExceptionHandlerElement {

    // cached lookup result; "this" means the method has not been looked up yet
    private volatile Object _preHandler = this;

    public AndroidExceptionHandler()
    {
        super(ExceptionHandlerKey.INSTANCE);
    }

    // the pre-handler is only used on API 26 and 27
    public final void invokeUncaughtPreHandler(Throwable throwable)
            throws IllegalAccessException, InvocationTargetException
    {

        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }

        Method method;
        Object object = _preHandler;
        // A cached null means an earlier lookup failed, so reflection is not retried.
        if (object != this) {
            method = (Method) object;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
                    method = null;
                }
            } catch (Throwable unused) {
                method = null;
            }
            _preHandler = method;
        }

        if (method != null) {
            // Calling invoke with a null target works because the method was checked to be static.
            object = method.invoke(null);
        } else {
            object = null;
        }

        // A null result or one that is not a handler means nothing is forwarded.
        Thread.UncaughtExceptionHandler handler =
                object instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) object : null;

        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
