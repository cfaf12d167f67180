package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.base.lib.logger.ILogger;
import com.core.lib.http.model.request.GetVipServiceRequest;
import com.core.lib.http.model.response.GetVipServiceResponse;
import com.core.lib.http.repository.ApiCalls;

/**
 * VIP 套餐
 */
public class VipServiceViewModel extends RefreshViewModel {

    /**
     * Loads the plans for getServices.
     */
    public final void loadServices() {
        refresh();
    }

    /**
     * The plans of the request's type, loaded on each loadServices().
     */
    public final LiveData<ApiResult<GetVipServiceResponse>> getServices(final GetVipServiceRequest request) {
        return Transformations.switchMap(trigger, v -> ApiCalls.liveData(
                ApiClient.getInstance(ILogger.DEBUG).create(TradeApi.class).getVipService(request)));
    }
}
