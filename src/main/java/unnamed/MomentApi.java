/*
 * Declares the moment feed endpoints as a Retrofit service: listing general, own and others'
 * moments, fetching one moment, adding or deleting comments, praising, publishing and deleting
 * moments. Each call POSTs its request and returns an Observable of a ModelBridge reply.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.DynamicUnReadMessage;
import com.core.lib.http.model.Moment;
import com.core.lib.http.model.TComment;
import com.core.lib.http.model.TMomentPraise;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.DynamicCommentRequest;
import com.core.lib.http.model.request.DynamicDeleteCommentRequest;
import com.core.lib.http.model.request.DynamicListRequest;
import com.core.lib.http.model.request.DynamicMessageDetailRequest;
import com.core.lib.http.model.request.DynamicPraiseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MomentApi {
    @POST("moment/unReadList")
    Observable<ModelBridge<ArrayList<DynamicUnReadMessage>>> getUnReadList(@Body BaseRequest body);
    /**
     * The reply payload is a list of TComment here, and a list of TMomentPraise for addPraise,
     * rather than a status string.
     */
    @POST("moment/addComment")
    Observable<ModelBridge<ArrayList<TComment>>> addComment(@Body DynamicCommentRequest body);
    @POST("moment/delComment")
    Observable<ModelBridge<String>> deleteComment(@Body DynamicDeleteCommentRequest body);
    @POST("moment/list")
    Observable<ModelBridge<ArrayList<Moment>>> getMomentList(@Body DynamicListRequest body);
    @POST("moment/getMomentInfo")
    Observable<ModelBridge<Moment>> getMomentInfo(@Body DynamicMessageDetailRequest body);
    @POST("moment/addPraise")
    Observable<ModelBridge<ArrayList<TMomentPraise>>> addPraise(@Body DynamicPraiseRequest body);
    /**
     * In this multipart publish, PartMap entries become form parts named by their keys. The List
     * of parts lets one request carry several files, and the reply payload is a list of strings.
     */
    @Multipart
    @POST("moment/publish")
    Observable<ModelBridge<ArrayList<String>>> publishMoment(@PartMap Map<String, RequestBody> media, @Part List<MultipartBody.Part> parts);
    @POST("moment/me")
    Observable<ModelBridge<ArrayList<Moment>>> getMyMoments(@Body DynamicListRequest body);
    /**
     * deleteMoment reuses DynamicPraiseRequest as its body, so the same request fields identify
     * the moment for deletion as for praise.
     */
    @POST("moment/del")
    Observable<ModelBridge<String>> deleteMoment(@Body DynamicPraiseRequest body);
    @POST("moment/other")
    Observable<ModelBridge<ArrayList<Moment>>> getOtherMoments(@Body DynamicListRequest body);
}
