/*
 * Exposes relationship, contact, like, block-list, friendship and chat slide-button queries as
 * LiveData driven by the inherited trigger. Each public method wraps trigger with
 * Transformations.switchMap. Nothing is fetched until refresh() sets trigger. After that, each
 * refresh calls the private static helper again, which asks the ContactRepository singleton using
 * the request captured when the wrapper was built, and the returned LiveData switches to that new
 * source. All methods share the one trigger, so a single refresh() re-runs every wrapper being
 * observed, not just one.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.core.lib.http.model.SlideInfo;
import com.core.lib.http.model.request.BlockListRequest;
import com.core.lib.http.model.request.ContactListRequest;
import com.core.lib.http.model.request.ContactRequest;
import com.core.lib.http.model.request.FriendShipRequest;
import com.core.lib.http.model.request.LeftSlideRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.ListOfMeRequest;
import com.core.lib.http.model.request.ListToMeRequest;
import com.core.lib.http.model.response.ContactListResponse;
import com.core.lib.http.model.response.FriendShipResponse;
import com.core.lib.http.model.response.LikeResponse;
import com.core.lib.http.model.response.ListOfMeResponse;
import com.core.lib.http.model.response.ListToMeResponse;
import com.core.lib.http.repository.ContactRepository;

import java.util.ArrayList;

/**
 * 关系
 */
public class ContactViewModel extends RefreshViewModel {

    /**
     * 关系列表
     *
     * @param request 关系列表请求模型
     * @return 关系列表数组
     */
    public final LiveData<ApiResult<ArrayList<ListToMeResponse>>> getListToMe(final ListToMeRequest request) {
        // Call once and keep the returned LiveData. Each call builds a separate switchMap chain on
        // the same trigger, so calling it again on every refresh would stack chains that all fire
        // together.
        return Transformations.switchMap(trigger, v -> getListToMe(request, v));
    }

    /**
     * The Boolean from trigger is always TRUE when set by refresh() and is ignored here; its
     * arrival only marks that a reload was asked for.
     */
    private static LiveData<ApiResult<ArrayList<ListToMeResponse>>> getListToMe(ListToMeRequest request, Boolean v) {
        return ContactRepository.getInstance().listToMe(request);
    }

    /**
     * 关注我的列表
     *
     * @param request 关注我列表请求
     * @return 关注我列表
     */
    public final LiveData<ApiResult<ArrayList<ListOfMeResponse>>> getListOfMe(final ListOfMeRequest request) {
        return Transformations.switchMap(trigger, v -> getListOfMe(request, v));
    }

    private static LiveData<ApiResult<ArrayList<ListOfMeResponse>>> getListOfMe(ListOfMeRequest request, Boolean v) {
        return ContactRepository.getInstance().listOfMe(request);
    }

    /**
     * 联系人列表
     *
     * @param request 联系人列表请求
     * @return 联系人列表模型
     */
    public final LiveData<ApiResult<ArrayList<ContactListResponse>>> getContactList(final ContactListRequest request) {
        // The lambda captures the request reference, so each refresh hands the repository that
        // same object, including any fields changed on it since the last refresh.
        return Transformations.switchMap(trigger, v -> getContactList(request, v));
    }

    private static LiveData<ApiResult<ArrayList<ContactListResponse>>> getContactList(ContactListRequest request, Boolean v) {
        return ContactRepository.getInstance().list(request);
    }

    /**
     * 发起联系请求
     *
     * @param request 联系请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> requestContact(final ContactRequest request) {
        // This sends a contact request rather than reading data. Every refresh() on this ViewModel
        // passes the request to the repository again while the returned LiveData is observed,
        // along with any other wrapped calls.
        return Transformations.switchMap(trigger, v -> requestContact(request, v));
    }

    private static LiveData<ApiResult<String>> requestContact(ContactRequest request, Boolean v) {
        return ContactRepository.getInstance().request(request);
    }

    /**
     * 点赞
     *
     * @param request 点赞请求模型
     * @return 是否点赞
     */
    public final LiveData<ApiResult<LikeResponse>> like(final LikeRequest request) {
        return Transformations.switchMap(trigger, v -> like(request, v));
    }

    private static LiveData<ApiResult<LikeResponse>> like(LikeRequest request, Boolean v) {
        return ContactRepository.getInstance().like(request);
    }

    /**
     * 黑名单列表
     *
     * @param request 黑名单列表请求模型
     * @return 黑名单列表
     */
    public final LiveData<ApiResult<ArrayList<ContactListResponse>>> getBlockList(final BlockListRequest request) {
        // Yields the same ContactListResponse element type as getContactList, so block-list
        // results and contact-list results share one model.
        return Transformations.switchMap(trigger, v -> getBlockList(request, v));
    }

    private static LiveData<ApiResult<ArrayList<ContactListResponse>>> getBlockList(BlockListRequest request, Boolean v) {
        return ContactRepository.getInstance().blockList(request);
    }

    /**
     * 好友关系
     *
     * @param request 好友关系请求模型
     * @return 关系状态
     */
    public final LiveData<ApiResult<FriendShipResponse>> getFriendShip(final FriendShipRequest request) {
        return Transformations.switchMap(trigger, v -> getFriendShip(request, v));
    }

    private static LiveData<ApiResult<FriendShipResponse>> getFriendShip(FriendShipRequest request, Boolean v) {
        return ContactRepository.getInstance().friendShip(request);
    }

    /**
     * 聊天左侧滑动显示按钮列表
     *
     * @param request 左滑请求模型
     * @return 滑动按钮信息
     */
    public final LiveData<ApiResult<SlideInfo>> getLeftSlide(final LeftSlideRequest request) {
        // trigger starts with no value, so an observer of this LiveData sees no result before the
        // first refresh().
        return Transformations.switchMap(trigger, v -> getLeftSlide(request, v));
    }

    private static LiveData<ApiResult<SlideInfo>> getLeftSlide(LeftSlideRequest request, Boolean v) {
        return ContactRepository.getInstance().leftSlide(request);
    }
}
