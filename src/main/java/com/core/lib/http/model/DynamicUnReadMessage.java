/*
 * Declares an empty model type that has no fields and no methods of its own.
 */
package com.core.lib.http.model;

public class DynamicUnReadMessage {
}
