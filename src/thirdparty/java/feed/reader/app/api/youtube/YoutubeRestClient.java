// Retrofit's Builder.build() and create(), as the minifier inlined them into YoutubeRestClient (which now calls Retrofit):
import rest.BuiltInConverters;
import rest.BuiltInFactories;
import rest.CallbackExecutor;
import rest.Platform;
import rest.RestAdapter;
import rest.ServiceProxyHandler;
import converter.GsonConverter;

import remoteconfig.RemoteConfig;
import com.google.android.gms.internal.ads.Cb;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import http.HttpClient;
import http.ParsedUrl;

    private static RestAdapter retrofit = null;
            ArrayList converterFactories = new ArrayList();
            ArrayList callAdapterFactories = new ArrayList();
            Cb builder = new Cb();
            builder.c(null, baseUrl);
            ParsedUrl url = builder.a();
            ArrayList pathSegments = url.pathSegments;

            // A base URL without a trailing slash ends in a non-empty segment. Relative paths
            // would then replace that last segment, so it is rejected here.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                StringBuilder msg = new StringBuilder();
                msg.append("baseUrl must end in /: ");
                msg.append(url);
                throw new IllegalArgumentException(msg.toString());
            }

            Gson gson = new Gson();
            converterFactories.add(new GsonConverter(gson));
            HttpClient callFactory = new HttpClient();
            CallbackExecutor platform = Platform.callbackExecutor;
            BuiltInFactories calli = Platform.builtInFactories; //this finds platform defaults

            ArrayList callAdapterFactories2 = new ArrayList(callAdapterFactories);
            List defaultCallAdapterFactories = calli.createDefaultCallAdapterFactories(platform);
            callAdapterFactories2.addAll(defaultCallAdapterFactories);

            List defaultConverterFactories = calli.createDefaultConverterFactories();
            // Capacity counts the built-in converter first, then the custom and default factories.
            int size = defaultConverterFactories.size() + 1 + converterFactories.size();
            ArrayList converterFactories2 = new ArrayList(size);
            // Built-in converters go first, so they are tried before Gson, and the defaults go
            // last.
            converterFactories2.add(new BuiltInConverters(0));
            converterFactories2.addAll(converterFactories);
            converterFactories2.addAll(defaultConverterFactories);
            List unmodifiableList = Collections.unmodifiableList(converterFactories2);
            List unmodifiableList2 = Collections.unmodifiableList(callAdapterFactories2);
            int size2 = defaultCallAdapterFactories.size();
            // After reset() the next call rebuilds the adapter and reads the remote base URL
            // again.
            retrofit = new RestAdapter(callFactory, url, unmodifiableList, unmodifiableList2, platform);
        }

        RestAdapter retrofit = YoutubeRestClient.retrofit;
        // Throws a NullPointerException if the adapter is null.
        retrofit.getClass();

        if (!YoutubeInterface.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        ArrayDeque arrayDeque = new ArrayDeque(1);
        arrayDeque.add(YoutubeInterface.class);

        // Walks the interface and every super-interface breadth first. Any generic one is
        // rejected, because its method types could not be resolved.
        while (!arrayDeque.isEmpty()) {
            Class cls = (Class) arrayDeque.removeFirst();

            if (cls.getTypeParameters().length != 0) {
                StringBuilder msg = new StringBuilder("Type parameters are unsupported on ");
                msg.append(cls.getName());

                if (cls != YoutubeInterface.class) {
                    msg.append(" which is an interface of ");
                    msg.append(YoutubeInterface.class.getName());
                }

                throw new IllegalArgumentException(msg.toString());
            }

            Collections.addAll(arrayDeque, cls.getInterfaces());
        return (YoutubeInterface) Proxy.newProxyInstance(YoutubeInterface.class.getClassLoader(),
                new Class[]{YoutubeInterface.class}, new ServiceProxyHandler(retrofit));
