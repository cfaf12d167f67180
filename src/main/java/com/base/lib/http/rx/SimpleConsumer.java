package com.base.lib.http.rx;

import io.reactivex.functions.Consumer;

/**
 * A base for the consumers given to Observable.subscribe(Consumer).
 */
public abstract class SimpleConsumer<T> implements Consumer<T> {
}
