package unnamed;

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
    @chr(a = "contact/accessList")
    bty<ModelBridge<AccessListResponse>> getAccessList(@chd AccessListRequest body);
    @chr(a = "contact/access")
    bty<ModelBridge<String>> requestAccess(@chd AccessRequest body);
    @chr(a = "contact/addFollow")
    bty<ModelBridge<FollowResponse>> addFollow(@chd AddFollowRequest body);
    @chr(a = "contact/blockList")
    bty<ModelBridge<ArrayList<ContactListResponse>>> getBlockList(@chd BlockListRequest body);
    @chr(a = "contact/block")
    bty<ModelBridge<String>> block(@chd BlockRequest body);
    @chr(a = "contact/delete")
    bty<ModelBridge<String>> deleteContact(@chd ContactDeleteRequest body);
    @chr(a = "contact/list")
    bty<ModelBridge<ArrayList<ContactListResponse>>> getContactList(@chd ContactListRequest body);
    @chr(a = "contact/request")
    bty<ModelBridge<String>> requestContact(@chd ContactRequest body);
    @chr(a = "contact/friendShip")
    bty<ModelBridge<FriendShipResponse>> getFriendShip(@chd FriendShipRequest body);
    @chr(a = "contact/getFollowStatus")
    bty<ModelBridge<Integer>> getFollowStatus(@chd GetFollowStatusRequest body);
    @chr(a = "contact/isblock")
    bty<ModelBridge<String>> checkIsBlock(@chd IsblockRequest body);
    @chr(a = "contact/leftSlide")
    bty<ModelBridge<SlideInfo>> getLeftSlide(@chd LeftSlideRequest body);
    @chr(a = "contact/like")
    bty<ModelBridge<LikeResponse>> like(@chd LikeRequest body);
    @chr(a = "contact/listLikeMe")
    bty<ModelBridge<ArrayList<ListLikeMeResponse>>> getListLikeMe(@chd ListLikeMeRequest body);
    @chr(a = "contact/listOfMe")
    bty<ModelBridge<ArrayList<ListOfMeResponse>>> getListOfMe(@chd ListOfMeRequest body);
    @chr(a = "contact/listToMe")
    bty<ModelBridge<ArrayList<ListToMeResponse>>> getListToMe(@chd ListToMeRequest body);
    @chr(a = "contact/report")
    bty<ModelBridge<String>> report(@chd ReportRequest body);
    @chr(a = "contact/unblock")
    bty<ModelBridge<String>> unblock(@chd UnblockRequest body);
    @chr(a = "contact/friendList")
    bty<ModelBridge<FriendListResponse>> getFriendList(@chd ContactListRequest body);
}
