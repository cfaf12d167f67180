package unnamed;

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
    @chr(a = "moment/unReadList")
    bty<ModelBridge<ArrayList<DynamicUnReadMessage>>> getUnReadList(@chd BaseRequest body);
    @chr(a = "moment/addComment")
    bty<ModelBridge<ArrayList<TComment>>> addComment(@chd DynamicCommentRequest body);
    @chr(a = "moment/delComment")
    bty<ModelBridge<String>> deleteComment(@chd DynamicDeleteCommentRequest body);
    @chr(a = "moment/list")
    bty<ModelBridge<ArrayList<Moment>>> getMomentList(@chd DynamicListRequest body);
    @chr(a = "moment/getMomentInfo")
    bty<ModelBridge<Moment>> getMomentInfo(@chd DynamicMessageDetailRequest body);
    @chr(a = "moment/addPraise")
    bty<ModelBridge<ArrayList<TMomentPraise>>> addPraise(@chd DynamicPraiseRequest body);
    @cho
    @chr(a = "moment/publish")
    bty<ModelBridge<ArrayList<String>>> publishMoment(@chu Map<String, cat> media, @cht List<cao.b> parts);
    @chr(a = "moment/me")
    bty<ModelBridge<ArrayList<Moment>>> getMyMoments(@chd DynamicListRequest body);
    @chr(a = "moment/del")
    bty<ModelBridge<String>> deletePraise(@chd DynamicPraiseRequest body);
    @chr(a = "moment/other")
    bty<ModelBridge<ArrayList<Moment>>> getOtherMoments(@chd DynamicListRequest body);
}
