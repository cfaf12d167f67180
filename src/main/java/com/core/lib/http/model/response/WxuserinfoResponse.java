/*
 * A response class with no fields and no methods.
 */
package com.core.lib.http.model.response;

public class WxuserinfoResponse {
}
