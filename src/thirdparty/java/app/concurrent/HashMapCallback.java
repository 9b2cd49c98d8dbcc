/*
 * Adapts RelationFetcher's two map-taking methods to the Function interface: kind 0 calls
 * fetchLinkedRows, any other kind calls fetchLinkedValues, and invoke returns Unit.INSTANCE in
 * both cases.
 */
package app.concurrent;

import java.util.HashMap;

import app.lang.function.Function;

import app.lang.Unit;

/** Forwards a map to one of the two relation fetchers of {@link RelationFetcher}. */
public final class HashMapCallback implements Function {

    public final int kind;

    public final RelationFetcher fetcher;

    public HashMapCallback(RelationFetcher fetcher, int kind) {
        this.kind = kind;
        this.fetcher = fetcher;
    }

    @Override // app.lang.function.Function
    public final Object invoke(Object obj) {
        int taskers = this.kind;
        RelationFetcher arrived = this.fetcher;
        switch (taskers) {
            case 0:
                // The argument is cast to HashMap unchecked, so any other type throws
                // ClassCastException here.
                arrived.fetchLinkedRows((HashMap) obj);
                break;
            default:
                arrived.fetchLinkedValues((HashMap) obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
