package unnamed;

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
    @chr(a = "message/vipCustomerClick")
    bty<ModelBridge<Message>> clickVipCustomer(@chd BaseRequest body);
    @chr(a = "message/batchRead")
    bty<ModelBridge<String>> batchRead(@chd BatchReadRequest body);
    @chr(a = "message/getOnlineByUserIds")
    bty<ModelBridge<ArrayList<GetOnlineByUserIdsResponse>>> getOnlineByUserIds(@chd GetOnlineByUserIdsRequest body);
    @chr(a = "message/loadNews")
    bty<ModelBridge<LoadNewsResponse>> loadNews(@chd LoadNewsRequest body);
    @chr(a = "message/qaAnswer.json")
    bty<ModelBridge<Message>> answerQa(@chd QAAnswerRequest body);
    @chr(a = "message/read")
    bty<ModelBridge<String>> markRead(@chd ReadRequest body);
    @chr(a = "message/sendGift")
    bty<ModelBridge<Message>> sendGift(@chd SendGiftRequest body);
    @chr(a = "message/sendText")
    bty<ModelBridge<Message>> sendText(@chd SendTextRequest body);
    @cho
    @chr(a = "message/sendMedia")
    bty<ModelBridge<Message>> sendMedia(@chu Map<String, cat> media, @cht cao.b part);
    @chr(a = "message/receive")
    cgg<String> receiveMessage(@chd ReceiveRequest body);
    @chr(a = "message/sendText/v2")
    bty<ModelBridge<MessageData>> sendTextV2(@chd SendTextRequest body);
    @cho
    @chr(a = "message/sendMedia/v2")
    bty<ModelBridge<MessageData>> sendMediaV2(@chu Map<String, cat> media, @cht cao.b part);
}
