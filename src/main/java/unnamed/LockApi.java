/*
 * Declares three lock endpoints as a Retrofit service. One fetches a list of BaseUserView users,
 * while the save and remove calls return only a String payload; each is sent when its Observable
 * is subscribed.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.request.GetSuitUserListRequest;
import com.core.lib.http.model.request.RemoveLockLoversRequest;
import com.core.lib.http.model.request.SaveLockLoversRequest;

import java.util.ArrayList;

public interface LockApi {
    @POST("lock/getSuitUserList")
    Observable<ModelBridge<ArrayList<BaseUserView>>> getSuitUserList(@Body GetSuitUserListRequest body);
    @POST("lock/removeLockLovers")
    Observable<ModelBridge<String>> removeLockLovers(@Body RemoveLockLoversRequest body);
    @POST("lock/saveLockLovers")
    Observable<ModelBridge<String>> saveLockLovers(@Body SaveLockLoversRequest body);
}
