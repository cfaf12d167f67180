/*
 * Declares the room endpoints as Retrofit POST calls; each sends its request object as the body
 * and emits the reply wrapped in ModelBridge through an RxJava Observable.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.Room;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.RefuseVideoInviteRequest;
import com.core.lib.http.model.request.RoomGetRequest;
import com.core.lib.http.model.request.SendInviteRequest;

import java.util.ArrayList;

public interface RoomApi {
    @POST("room/get")
    Observable<ModelBridge<Room>> getRoom(@Body RoomGetRequest body);
    @POST("room/refuseVideoInvite")
    Observable<ModelBridge<String>> refuseVideoInvite(@Body RefuseVideoInviteRequest body);
    /**
     * Both refusals take the same request type and differ only in their path.
     */
    @POST("room/refuseCallInvite")
    Observable<ModelBridge<String>> refuseCallInvite(@Body RefuseVideoInviteRequest body);
    @POST("room/sendInvite")
    Observable<ModelBridge<String>> sendInvite(@Body SendInviteRequest body);
    /** The dating rooms open now (the dating tab's list). */
    @POST("room/list")
    Observable<ModelBridge<ArrayList<Room>>> getRoomList(@Body BaseRequest body);
}
