package com.core.lib.http.model.response;

import com.core.lib.http.model.BaseUserView;

/**
 * A user the logged-in user has liked (a sent friend request).
 */
public class ListToMeResponse extends BaseUserView {
}
