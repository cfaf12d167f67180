package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.MobileAuthenticationRequest;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.repository.ApiCalls;

/**
 * 支付后的账户与手机号绑定
 */
public class PaymentViewModel extends RefreshViewModel {

    /**
     * Reloads the account (balance and VIP days) after a payment, for getPayResult.
     */
    public final void load() {
        refresh();
    }

    /**
     * The account reloaded by each load(): loading, then success or failure.
     */
    public final LiveData<ApiResult<GetUserAccountResponse>> getPayResult() {
        return Transformations.switchMap(trigger, v -> ApiCalls.liveData(userApi().getUserAccount(new BaseRequest())));
    }

    /**
     * Binds a mobile number with the SMS code sent to it, on each refresh().
     */
    public final LiveData<ApiResult<String>> authenticateMobile(final MobileAuthenticationRequest request) {
        return Transformations.switchMap(trigger, v -> ApiCalls.liveData(userApi().mobileAuthentication(request)));
    }

    private static UserApi userApi() {
        return ApiClient.getInstance(ILogger.DEBUG).create(UserApi.class);
    }
}
