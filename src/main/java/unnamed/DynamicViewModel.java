/*
 * Wraps deletion of a dynamic post and of a comment in LiveData driven by the inherited trigger.
 * Each public method switchMaps trigger onto a DynamicRepository call that carries the captured
 * request. Both run only after refresh(), and one refresh() repeats every observed deletion on
 * this ViewModel.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.core.lib.http.model.request.DynamicDeleteCommentRequest;
import com.core.lib.http.model.request.DynamicPraiseRequest;
import com.core.lib.http.repository.DynamicRepository;

/**
 * 动态
 */
public class DynamicViewModel extends RefreshViewModel {

    /**
     * 删除动态
     *
     * @param request 请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> deleteDynamic(final DynamicPraiseRequest request) {
        return Transformations.switchMap(trigger, v -> deleteDynamic(request, v));
    }

    /**
     * The trigger value is ignored; a post deletion is described by a DynamicPraiseRequest passed
     * to dynamicDelete.
     */
    private static LiveData<ApiResult<String>> deleteDynamic(DynamicPraiseRequest request, Boolean v) {
        return DynamicRepository.getInstance().dynamicDelete(request);
    }

    /**
     * 删除评论
     *
     * @param request 删除评论请求
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> deleteDynamicComment(final DynamicDeleteCommentRequest request) {
        // Bound to the same trigger as deleteDynamic in this instance.
        return Transformations.switchMap(trigger, v -> deleteDynamicComment(request, v));
    }

    private static LiveData<ApiResult<String>> deleteDynamicComment(DynamicDeleteCommentRequest request, Boolean v) {
        return DynamicRepository.getInstance().deleteComment(request);
    }
}
