/*
 * Keeps the push service class and uploads the push client ID for a logged-in user: the ID is
 * saved under receiverCid and sent through UserRepository.
 */
package unnamed;

import com.base.lib.logger.ILogger;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.request.SetClientIdRequest;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.service.PushService;

/**
 * 推送管理工具类
 * 处理推送接收者ID（CID）的管理
 */
public final class PushManageUtils {
    private static PushManageUtils instance;
    // 推送服务类
    public Class pushServiceClass;

    public PushManageUtils() {
        pushServiceClass = PushService.class;
    }

    public static PushManageUtils getInstance() {
        // Created on the first call; the constructor is also public, so other instances can exist.
        if (instance == null) instance = new PushManageUtils();
        return instance;
    }

    /**
     * 上传推送接收者ID到服务器
     * 用于接收推送消息
     * @param cid 推送客户端ID
     */
    public static void uploadClientId(String cid) {
        ILogger.w("PushManageUtils type 6, cid " + cid);
        // Without a saved token, or with an empty cid, nothing is stored or sent.
        if (StringUtils.isEmpty(PreferencesTools.getInstance().getString("token")) || StringUtils.isEmpty(cid))
            return;
        PreferencesTools.getInstance().putString("receiverCid", cid);
        SetClientIdRequest request = new SetClientIdRequest(cid);
        UserRepository.getInstance().setClientId(request);
    }
}
