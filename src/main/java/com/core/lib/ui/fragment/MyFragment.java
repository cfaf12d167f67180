/*
 * Runs the mine tab. initView sets up each row's label, arrow and tap action, then calls
 * UserRepository.myinfo(), which takes no callback. The UserDetail that updateUserInfo receives on
 * the event bus fills the header and row values and is cached in user. The WeChat row shows a
 * LoadingDialog and starts a WeChat login. WxThirdLoginEvent closes the dialog and sends the
 * returned code to wchatAuthentication. StampNumEvent asks for the info again, ScrollUpEvent
 * scrolls to the top, and UploadImgEvent opens the photo guide with the cached user.
 */
package com.core.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.ResourceHelper;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.ui.activity.MyDiamondActivity;
import com.core.lib.ui.activity.MyListActivity;
import com.core.lib.ui.activity.MyTeamActivity;
import com.core.lib.ui.activity.PerfectUserInfoActivity;
import com.core.lib.ui.activity.VipActivity;
import com.core.lib.ui.activity.WebViewActivity;
import com.core.lib.ui.widget.ItemView;
import com.core.lib.util.Tools;

import unnamed.BaseFragment;
import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.ScrollUpEvent;
import unnamed.StampNumEvent;
import unnamed.WxThirdLoginEvent;
import unnamed.UploadImgEvent;
import unnamed.UploadUserInfoGuideDialog;
import unnamed.UrlHelper;
import unnamed.WxApiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The mine tab: my info from the server and a row per entry (VIP, diamonds, profile, team, lists, WeChat, H5). */
public class MyFragment extends BaseFragment {
    /**
     * The last UserDetail received. Until the first one arrives it is null, and showUploadImg then
     * passes an empty BaseUserView.
     */
    private UserDetail user;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each row gets a string label, a right arrow and its tap action; most open an activity.
        entry(R.id.item_my_vip, R.string.str_my_vip, v -> startActivity(new Intent(getActivity(), VipActivity.class)));
        entry(R.id.item_my_diamond, R.string.str_my_diamond, v -> startActivity(new Intent(getActivity(), MyDiamondActivity.class)));
        entry(R.id.item_my_profile, R.string.str_my_profile, v -> startActivity(new Intent(getActivity(), PerfectUserInfoActivity.class)));
        entry(R.id.item_my_team, R.string.str_my_team, v -> startActivity(new Intent(getActivity(), MyTeamActivity.class)));
        // Both list rows open MyListActivity, and the "list" extra picks which list it shows.
        entry(R.id.item_my_black_list, R.string.str_my_black_list,
                v -> startActivity(new Intent(getActivity(), MyListActivity.class).putExtra("list", MyListActivity.BLACK_LIST)));
        entry(R.id.item_my_withdraw, R.string.str_my_withdraw_record,
                v -> startActivity(new Intent(getActivity(), MyListActivity.class).putExtra("list", MyListActivity.WITHDRAW_RECORD)));
        entry(R.id.item_my_wechat, R.string.str_my_wechat, v -> {
            // Shown on the parent fragment manager; wxThirdLogin dismisses it when the login
            // answer arrives.
            LoadingDialog.getInstance().show(getParentFragmentManager());
            WxApiHelper.getInstance().loginWithWeChat();
        });
        entry(R.id.item_my_h5, R.string.str_my_h5,
                v -> startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", UrlHelper.getH5Url())));
        // No callback is given; the answer reaches the screen through updateUserInfo.
        UserRepository.getInstance().myinfo();
    }

    /**
     * Looks the row up by id in rootView, so the id must be an ItemView in fragment_my.
     */
    private void entry(int id, int label, View.OnClickListener listener) {
        ItemView item = rootView.findViewById(id);
        item.setLabel(getString(label));
        item.setRightArrowVisible(true);
        item.setOnClickListener(listener);
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Shows the loaded user: icon, nickname, id, VIP days and diamond balance. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserDetail event) {
        // Cached before the views change, so showUploadImg can read it later.
        user = event;
        // Without userBase, the icon, nickname and id keep their last content, but VIP and
        // diamonds still update. For example, vipDays 5 shows the days format with 5, vipDays 0
        // shows the no-VIP text, and a missing userBean shows "0" diamonds.
        if (event.getUserBase() != null) {
            ImgUtils.loadCircle(getContext(), event.getUserBase().getIconUrl(), (ImageView) rootView.findViewById(R.id.iv_my_icon));
            ((TextView) rootView.findViewById(R.id.tv_my_nickname)).setText(event.getUserBase().getNickName());
            ((TextView) rootView.findViewById(R.id.tv_my_id)).setText(
                    ResourceHelper.getString(getContext(), R.string.str_my_id_format, event.getUserBase().getUserId()));
        }
        ((ItemView) rootView.findViewById(R.id.item_my_vip)).setLabelValue(event.getVipDays() > 0
                ? ResourceHelper.getString(getContext(), R.string.str_my_vip_days_format, event.getVipDays())
                : getString(R.string.str_my_vip_none));
        ((ItemView) rootView.findViewById(R.id.item_my_diamond)).setLabelValue(
                event.getUserBean() != null ? String.valueOf(event.getUserBean().getCounts()) : "0");
    }

    /** WeChat's answer to the bind row: binds its code to this account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxThirdLogin(WxThirdLoginEvent event) {
        // Dismisses only a dialog that is currently added, which covers an event that arrives when
        // the row's dialog is not showing.
        if (LoadingDialog.getInstance().isAdded()) {
            LoadingDialog.getInstance().dismiss();
        }
        // Sends WeChat's code to the server. Success toasts the bound message, and any error
        // toasts the server's message with no filterError check.
        UserRepository.getInstance().wchatAuthentication(event.code, new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                Tools.showToast(R.string.str_my_wechat_bound);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    /** The counts changed: my info is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStampNum(StampNumEvent event) {
        // Asks for the info again; the new values arrive through updateUserInfo.
        UserRepository.getInstance().myinfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollUp(ScrollUpEvent event) {
        ((ScrollView) rootView.findViewById(R.id.sv_my)).smoothScrollTo(0, 0);
    }

    /** Asks me to upload a photo (UploadUserInfoGuideDialog, which opens the profile editor). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadImg(UploadImgEvent event) {
        // A new object for the dialog; without cached user data its fields stay unset.
        BaseUserView me = new BaseUserView();
        if (user != null && user.getUserBase() != null) {
            me.setNickName(user.getUserBase().getNickName());
            me.setIconUrlMiddle(user.getUserBase().getIconUrlMiddle());
            me.setAge(user.getAge());
        }
        // Shown on the child fragment manager under the tag "uploadImg".
        UploadUserInfoGuideDialog.newInstance(0, me).show(getChildFragmentManager(), "uploadImg");
    }
}
