// Glide's RequestBuilder.submit(), as the minifier inlined it into NotificationWorker.showNotification (which now calls uri.submit()):
import request.RequestFuture;
            RequestFuture future = new RequestFuture();
            /**
             * The same RequestFuture is both of uri.B's first two arguments.
             */
            uri.B(future, future, uri, CallbackExecutors.direct);
