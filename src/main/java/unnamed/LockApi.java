package unnamed;

import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.request.GetSuitUserListRequest;
import com.core.lib.http.model.request.RemoveLockLoversRequest;
import com.core.lib.http.model.request.SaveLockLoversRequest;

import java.util.ArrayList;

public interface LockApi {
    @chr(a = "lock/getSuitUserList")
    bty<ModelBridge<ArrayList<BaseUserView>>> getSuitUserList(@chd GetSuitUserListRequest body);
    @chr(a = "lock/removeLockLovers")
    bty<ModelBridge<String>> removeLockLovers(@chd RemoveLockLoversRequest body);
    @chr(a = "lock/saveLockLovers")
    bty<ModelBridge<String>> saveLockLovers(@chd SaveLockLoversRequest body);
}
