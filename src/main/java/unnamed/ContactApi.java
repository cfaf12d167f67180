/*
 * Declares the contact, follow, block, like and report endpoints as a Retrofit service. Each
 * method POSTs its request object to a path under contact/, resolved against the base URL of the
 * Retrofit instance. The Retrofit instance's converter serializes the body, and the reply comes
 * back as an RxJava Observable of the ModelBridge wrapper. Calling a method sends nothing; the
 * request goes out when the Observable is subscribed, and each new subscription issues its own
 * HTTP call.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.request.AccessListRequest;
import com.core.lib.http.model.request.AccessRequest;
import com.core.lib.http.model.request.AddFollowRequest;
import com.core.lib.http.model.request.BlockListRequest;
import com.core.lib.http.model.request.BlockRequest;
import com.core.lib.http.model.request.ContactDeleteRequest;
import com.core.lib.http.model.request.ContactListRequest;
import com.core.lib.http.model.request.ContactRequest;
import com.core.lib.http.model.request.FriendShipRequest;
import com.core.lib.http.model.request.GetFollowStatusRequest;
import com.core.lib.http.model.request.IsblockRequest;
import com.core.lib.http.model.request.LeftSlideRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.ListLikeMeRequest;
import com.core.lib.http.model.request.ListOfMeRequest;
import com.core.lib.http.model.request.ListToMeRequest;
import com.core.lib.http.model.request.ReportRequest;
import com.core.lib.http.model.request.UnblockRequest;
import com.core.lib.http.model.response.AccessListResponse;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.http.model.response.FollowResponse;
import com.core.lib.http.model.response.FriendListResponse;
import com.core.lib.http.model.response.FriendShipResponse;
import com.core.lib.http.model.response.LikeResponse;
import com.core.lib.http.model.response.ListLikeMeResponse;
import com.core.lib.http.model.response.ListOfMeResponse;
import com.core.lib.http.model.response.ListToMeResponse;

import java.util.ArrayList;

public interface ContactApi {
    @POST("contact/accessList")
    Observable<ModelBridge<AccessListResponse>> getAccessList(@Body AccessListRequest body);
    /**
     * The state-changing calls (requestAccess, block, deleteContact, requestContact, report,
     * unblock) carry only a String payload, so an updated list has to come from a separate call
     * such as getBlockList or getContactList.
     */
    @POST("contact/access")
    Observable<ModelBridge<String>> requestAccess(@Body AccessRequest body);
    @POST("contact/addFollow")
    Observable<ModelBridge<FollowResponse>> addFollow(@Body AddFollowRequest body);
    /**
     * getBlockList and getContactList decode into the same ContactListResponse element type, so a
     * change to that model alters how both lists are parsed.
     */
    @POST("contact/blockList")
    Observable<ModelBridge<ArrayList<ContactListResponse>>> getBlockList(@Body BlockListRequest body);
    @POST("contact/block")
    Observable<ModelBridge<String>> block(@Body BlockRequest body);
    @POST("contact/delete")
    Observable<ModelBridge<String>> deleteContact(@Body ContactDeleteRequest body);
    @POST("contact/list")
    Observable<ModelBridge<ArrayList<ContactListResponse>>> getContactList(@Body ContactListRequest body);
    @POST("contact/request")
    Observable<ModelBridge<String>> requestContact(@Body ContactRequest body);
    @POST("contact/friendShip")
    Observable<ModelBridge<FriendShipResponse>> getFriendShip(@Body FriendShipRequest body);
    /**
     * The follow status arrives as a bare boxed Integer rather than a response model, so unboxing
     * it needs a null check.
     */
    @POST("contact/getFollowStatus")
    Observable<ModelBridge<Integer>> getFollowStatus(@Body GetFollowStatusRequest body);
    @POST("contact/isblock")
    Observable<ModelBridge<String>> checkIsBlock(@Body IsblockRequest body);
    @POST("contact/leftSlide")
    Observable<ModelBridge<SlideInfo>> getLeftSlide(@Body LeftSlideRequest body);
    @POST("contact/like")
    Observable<ModelBridge<LikeResponse>> like(@Body LikeRequest body);
    /**
     * listLikeMe, listOfMe and listToMe each have their own request and element types, so each of
     * the three lists is parsed by its own model.
     */
    @POST("contact/listLikeMe")
    Observable<ModelBridge<ArrayList<ListLikeMeResponse>>> getListLikeMe(@Body ListLikeMeRequest body);
    @POST("contact/listOfMe")
    Observable<ModelBridge<ArrayList<ListOfMeResponse>>> getListOfMe(@Body ListOfMeRequest body);
    @POST("contact/listToMe")
    Observable<ModelBridge<ArrayList<ListToMeResponse>>> getListToMe(@Body ListToMeRequest body);
    @POST("contact/report")
    Observable<ModelBridge<String>> report(@Body ReportRequest body);
    @POST("contact/unblock")
    Observable<ModelBridge<String>> unblock(@Body UnblockRequest body);
    /**
     * Reuses the ContactListRequest body of getContactList, but the reply is a single
     * FriendListResponse object rather than an ArrayList.
     */
    @POST("contact/friendList")
    Observable<ModelBridge<FriendListResponse>> getFriendList(@Body ContactListRequest body);
}
