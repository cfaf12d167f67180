// Stand-in for the maker's payment SDK (not served here): receives a pay-server reply on the main thread.
package com.juzhionline.payment.net;

import com.juzhionline.payment.model.BaseEntity;

import unnamed.ApiResponse;

public interface BaseCallback<T> {

    void onResponse(ApiResponse<T, BaseEntity> response);
}
