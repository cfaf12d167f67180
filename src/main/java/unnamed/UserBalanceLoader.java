/*
 * Fetches the account balance from the server, writes it into the current user's bean as its
 * count, and broadcasts it as a diamondBeanBalance event.
 */
package unnamed;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.http.Api.ApiResponse;
import com.base.lib.util.EventUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.UserBean;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.util.Tools;

/**
 * 用户余额加载器
 * 从服务器获取用户钻石余额
 */
public final class UserBalanceLoader {
    public static void loadUserBalance() {
        UserRepository.getInstance().getUserAccount(new ApiObserver() {
            @Override
            public final void onNext(Object response) {
                GetUserAccountResponse resp = (GetUserAccountResponse) response;
                // A null response neither updates the user nor posts an event.
                if (resp == null) return;
                UserDetail user = MyApplication.getInstance().getCurrentUser();
                // With no current user the cached user is skipped, but the event is still posted.
                if (user != null) {
                    UserBean bean = user.getUserBean();
                    if (bean != null) bean.setCounts(resp.getAccountBalance());
                    // The user is stored back even when its bean was null, so setCurrentUser runs
                    // for any non-null user.
                    user.setUserBean(bean);
                    MyApplication.getInstance().setCurrentUser(user);
                }
                // Listeners of diamondBeanBalance receive the balance wrapped in BalanceEvent.
                EventUtils.getInstance().postEvent("diamondBeanBalance", new BalanceEvent(resp.getAccountBalance()));
            }

            @Override
            public final void onErrorResolved(Throwable t, String message) {
                // filterError decides whether the message is shown as a toast.
                if (ApiResponse.filterError(t, message)) {
                    Tools.showToast(message);
                }
            }
        });
    }
}
