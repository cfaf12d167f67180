/*
 * Declares no fields; ContactRepository.listToMe passes an instance of it unchanged.
 */
package com.core.lib.http.model.request;

public class ListToMeRequest {
}
