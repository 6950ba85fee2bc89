/*
 * Holds one shared HTTP client and one parsed URL, both created when the class loads, and builds
 * fresh HTTP requests whose URL, method and two headers all come from StringResolver lookups. Each
 * call to buildLogRequest returns a new request.
 */
package app.core;

import http.HttpClient;
import http.HttpRequest;
import http.HttpUrl;

import app.zip.StringResolver;

public final class ApiClient {
    static {
        // Runs one resolver lookup at class load and discards its result.
        StringResolver.get(-25278603489749L);
    }

    public static final HttpClient logPrinter = new HttpClient();

    public static final HttpUrl logConfig = HttpUrl.Companion.get(StringResolver.get(-25227063882197L));

    public static HttpRequest buildLogRequest() {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();

        builder.url(StringResolver.get(-24290761011669L));
        builder.method(StringResolver.get(-24264991207893L));

        builder.addHeader(StringResolver.get(-24350890553813L));
        builder.addHeader(StringResolver.get(-24333710684629L));

        return builder.build();
    }
}
