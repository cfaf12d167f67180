package com.core.lib.http.model.request;

/**
 * A request with no fields of its own; the token header says who asks.
 */
public class BaseRequest {
}
