/*
 * Declares the messaging endpoints as a Retrofit service: sending text, gifts and media, marking
 * messages read, loading news and querying who is online. Every method except receiveMessage
 * returns an Observable of a ModelBridge reply. The v2 send variants reuse the same request shapes
 * but decode MessageData instead of Message.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MessageData;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.BatchReadRequest;
import com.core.lib.http.model.request.GetOnlineByUserIdsRequest;
import com.core.lib.http.model.request.LoadNewsRequest;
import com.core.lib.http.model.request.QAAnswerRequest;
import com.core.lib.http.model.request.ReadRequest;
import com.core.lib.http.model.request.ReceiveRequest;
import com.core.lib.http.model.request.SendGiftRequest;
import com.core.lib.http.model.request.SendTextRequest;
import com.core.lib.http.model.response.GetOnlineByUserIdsResponse;
import com.core.lib.http.model.response.LoadNewsResponse;

import java.util.ArrayList;
import java.util.Map;

public interface MessageApi {
    @POST("message/vipCustomerClick")
    Observable<ModelBridge<Message>> clickVipCustomer(@Body BaseRequest body);
    @POST("message/batchRead")
    Observable<ModelBridge<String>> batchRead(@Body BatchReadRequest body);
    @POST("message/getOnlineByUserIds")
    Observable<ModelBridge<ArrayList<GetOnlineByUserIdsResponse>>> getOnlineByUserIds(@Body GetOnlineByUserIdsRequest body);
    @POST("message/loadNews")
    Observable<ModelBridge<LoadNewsResponse>> loadNews(@Body LoadNewsRequest body);
    @POST("message/qaAnswer.json")
    Observable<ModelBridge<Message>> answerQa(@Body QAAnswerRequest body);
    @POST("message/read")
    Observable<ModelBridge<String>> markRead(@Body ReadRequest body);
    @POST("message/sendGift")
    Observable<ModelBridge<Message>> sendGift(@Body SendGiftRequest body);
    @POST("message/sendText")
    Observable<ModelBridge<Message>> sendText(@Body SendTextRequest body);
    /**
     * In this multipart upload each PartMap entry becomes a form part named by its map key, and
     * the single MultipartBody.Part carries its own name, headers and content.
     */
    @Multipart
    @POST("message/sendMedia")
    Observable<ModelBridge<Message>> sendMedia(@PartMap Map<String, RequestBody> media, @Part MultipartBody.Part part);
    /**
     * Unlike every other method here, this returns a Retrofit Call of a raw String with no
     * ModelBridge wrapper. Nothing is sent until the caller executes or enqueues it, and a Call
     * can run only once unless it is cloned.
     */
    @POST("message/receive")
    Call<String> receiveMessage(@Body ReceiveRequest body);
    @POST("message/sendText/v2")
    Observable<ModelBridge<MessageData>> sendTextV2(@Body SendTextRequest body);
    @Multipart
    @POST("message/sendMedia/v2")
    Observable<ModelBridge<MessageData>> sendMediaV2(@PartMap Map<String, RequestBody> media, @Part MultipartBody.Part part);
}
