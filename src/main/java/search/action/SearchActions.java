/*
 * Starts search actions on the background dispatcher and hands them back as ListenableFutures.
 * clearHistory, reportClick and indexUri each build a block holding this instance, plus the given
 * Uri where there is one. They start that block asynchronously in a scope over
 * DispatcherPool.background and convert the resulting deferred into a future. The blocks reach the
 * service through this instance.
 */
package search.action;

import android.net.Uri;
import android.view.InputEvent;

import jobs.UriEventBlock;

import blocks.PlainBlock;
import blocks.UriBlock;

import com.google.common.util.concurrent.ListenableFuture;

import app.support.AppHelpers;

import app.scan5.ScanHelpers;

import coroutines.DispatcherPool;
import coroutines.Scopes;

import requests.QueryRequest;
import requests.SessionRequest;
import requests.SubmitRequest;
import requests.SuggestionRequest;

public final class SearchActions {
    /**
     * The ScanHelpers instance that the started blocks work through.
     */
    public final ScanHelpers service;

    public SearchActions(ScanHelpers service) {
        this.service = service;
    }

    public ListenableFuture runQuery(QueryRequest request) {
        throw null;
    }

    public ListenableFuture clearHistory() {
        return AppHelpers.deferredToListenableFuture(Scopes.startAsync(Scopes.scopeOf(DispatcherPool.background), new PlainBlock(this, null, 1)));
    }

    /**
     * A null clickedUri throws NullPointerException before any work starts, so the caller gets an
     * exception rather than a failed future.
     */
    public ListenableFuture reportClick(Uri clickedUri, InputEvent event) {
        clickedUri.getClass();
        return AppHelpers.deferredToListenableFuture(Scopes.startAsync(Scopes.scopeOf(DispatcherPool.background), new UriEventBlock(this, clickedUri, event, null, 4)));
    }

    public ListenableFuture reportSession(SessionRequest context) {
        throw null;
    }

    public ListenableFuture indexUri(Uri uri) {
        // As in reportClick, a null uri throws synchronously, before any background work starts.
        uri.getClass();
        return AppHelpers.deferredToListenableFuture(Scopes.startAsync(Scopes.scopeOf(DispatcherPool.background), new UriBlock(this, uri, null, 4)));
    }

    public ListenableFuture submitQuery(SubmitRequest query) {
        throw null;
    }

    public ListenableFuture fetchSuggestions(SuggestionRequest request) {
        throw null;
    }
}
