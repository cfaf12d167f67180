/*
 * A dialog fragment that sells VIP service, built from a banner of five perk pages, a three-column
 * grid of plans loaded through VipServiceViewModel, and pay and close buttons. The int given to
 * newInstance is stored in the arguments and read in initView. A value of -1 auto-scrolls from
 * page 0; any other value opens the page whose model id matches and leaves auto-scroll off. The
 * chosen DictPayService is kept in selectedService and handed to PaymentManager by a pay button;
 * after a reported success, PaymentViewModel reloads the account, the cached user's VIP days are
 * updated and the dialog closes. MyApplication.isPaymentWidgetShowing is true from onResume until
 * onDestroyView.
 */
package unnamed;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.lib.logger.ILogger;
import com.base.lib.util.BaseTools;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.MyApplication;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.VipModel;
import com.core.lib.http.model.request.GetVipServiceRequest;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.model.response.GetVipServiceResponse;
import com.core.lib.ui.widget.autoscrollviewpage.AutoScrollViewPager;
import com.core.lib.ui.widget.indicator.IconPageIndicator;
import com.core.lib.util.LogMonitoringUtil;
import com.core.lib.util.Tools;
import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.callback.PaymentCallback;
import com.juzhionline.payment.constant.PayType;

import java.util.ArrayList;
import java.util.List;

public final class VipDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Banner page interval, applied only when position is -1.
     */
    private int interval = 2000;
    private AutoScrollViewPager banner;
    /**
     * Plan the pay buttons charge for; null until a recommended plan loads or the user taps one,
     * and pay taps are ignored while it is null.
     */
    private DictPayService selectedService;
    /**
     * Page id from newInstance, or -1; the values 0 and 1 also make the close button back out of
     * the host activity.
     */
    private int position = -1;

    public VipDialog() {

    }



    /**
     * Keeps the page id in the arguments so it survives the system recreating the fragment through
     * the empty constructor.
     */
    public static VipDialog newInstance(int position) {
        VipDialog fragment = new VipDialog();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.buy_vip_dialog_layout;
    }

    @Override
    public void initView() {
        // The back key is consumed, so the dialog is left only through the close button or a
        // completed payment.
        this.dialog.setOnKeyListener(VipDialog::isBackKey);


        // Default -1 covers arguments that lack the key.
        position = getArguments().getInt("position", -1);

        banner = (AutoScrollViewPager) rootView.findViewById(R.id.auto_scroll_viewpager);
        VipGuideAdapter vipGuideAdapter = new VipGuideAdapter();
        List<VipModel> models = new ArrayList<>();
        models.add(new VipModel(1, "查看最近访客", "有人悄悄看过你，赶紧抓住机会", R.drawable.shape_vip_see_me_bg));
        models.add(new VipModel(2, "VIP尊享身份标识", "成为列表中最耀眼的那颗星", R.drawable.shape_vip_privilege_bg));
        models.add(new VipModel(3, "直播进场特效", "直播间入场特效，吸引全场眼球", R.drawable.shape_vip_enter_room_bg));
        models.add(new VipModel(4, "首页优先推荐", "让更多异性看到你，提高曝光率", R.drawable.shape_vip_home_recommend_bg));
        models.add(new VipModel(0, "查看喜欢我的人", "回赞成为好友，提高相亲成功率", R.drawable.shape_vip_like_me_bg));
        vipGuideAdapter.models = models;
        banner.setAdapter(vipGuideAdapter);
        // Auto-scroll is configured only for the default entry; a requested page stays still so
        // that perk stays in view.
        if(position == -1){
            banner.setInterval(interval);
            banner.setAutoScrollDurationFactor(3.0);
        }

        IconPageIndicator indicator = (IconPageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(banner);
        if(position == -1){
            indicator.setCurrentItem(0);
        } else {
            // The position names a page by its model's id (0 liked me, 1 saw me).
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getId() == position) {
                    indicator.setCurrentItem(i);
                }
            }
        }

        // Scoped to this fragment, so the same view model is handed back while the fragment lives.
        VipServiceViewModel vipViewModel = ViewModelProviders.of(this).get(VipServiceViewModel.class);
        vipViewModel.loadServices();

        ProgressBar loading  = (ProgressBar) rootView.findViewById(R.id.progressbar);
        IRecyclerView recyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_price_list);
        recyclerView.configureLayout(IRecyclerView.LAYOUT_GRID, 3);
        // Built with the application context, not the activity.
        PriceBinder priceAdapter = new PriceBinder(MyApplication.getInstance(), R.layout.vip_dialog_item_list);
        recyclerView.setIAdapter(priceAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        priceAdapter.itemClickListener = (parent, view, data, position) -> onServiceSelected(priceAdapter, parent, view, (DictPayService) data, position);
        // The observer is tied to this fragment's lifecycle; each ApiResult goes to
        // onServiceLoaded together with the progress bar and the adapter.
        vipViewModel.getServices(new GetVipServiceRequest(1)).observe(this, result -> onServiceLoaded(loading, priceAdapter, result));

        rootView.findViewById(R.id.btn_alipay).setOnClickListener(this);
        rootView.findViewById(R.id.btn_wx_pay).setOnClickListener(this);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);

        ConfigResponse configResponse = Tools.getConfig();
        // A switch value of -1 hides that pay button; with no config, both buttons stay visible.
        if(configResponse != null){
            if(configResponse.getAlipaySwitch() == -1)
                rootView.findViewById(R.id.btn_alipay).setVisibility(View.GONE);
            if(configResponse.getWeixinpaySwitch() == -1)
                rootView.findViewById(R.id.btn_wx_pay).setVisibility(View.GONE);
        }

        LogMonitoringUtil.getInstance().onEvent("vipDialog");
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back-key event, down and up, so the dialog never acts on it; all
        // other keys return false and are handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    private void onServiceSelected(PriceBinder adapter, ViewGroup parent, View view, DictPayService model, int position) {
        // Tapping the plan that is already selected does nothing; otherwise the old plan is
        // cleared, the new one is marked, and the grid is refreshed so the row states follow.
        if(model != null && this.selectedService != model){
            if(this.selectedService != null){
                this.selectedService.setSelected(false);
                adapter.notifier.refresh();
            }
            model.setSelected(true);
            this.selectedService = model;
            adapter.notifier.refresh();
        }
    }

    private void onServiceLoaded(ProgressBar loading,  PriceBinder adapter, ApiResult apiResult) {
        // Code 1 shows the progress bar, code 2 carries a GetVipServiceResponse, and code 3 only
        // hides the bar.
        switch (apiResult.code){
            case 1:
                loading.setVisibility(View.VISIBLE);
                break;
            case 2:
                List<DictPayService> services = ( (GetVipServiceResponse) apiResult.data).getServiceList();
                // With a null or empty list the method returns before hiding the progress bar and
                // leaves the adapter unchanged.
                if(services == null || services.isEmpty())
                    return;
                // Only the first plan flagged as recommended is preselected, so a pay button works
                // without a tap; if none is flagged, selectedService stays as it was.
                for (DictPayService model  : services){
                    if(model.getIsRecommend() == 1){
                        model.setSelected(true);
                        this.selectedService = model;
                        break;
                    }
                }
                adapter.setData(services);
                // falls through to hide the progress bar
            case 3:
                loading.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_close){
            dismissDialog();
            // When the dialog was opened on page id 0 or 1, closing also backs the host activity
            // out; any exception from that call is caught and printed.
            if(position == 0 || position == 1){
                try{
                    getActivity().onBackPressed();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if(id == R.id.btn_alipay || id == R.id.btn_wx_pay){
            if(selectedService != null){
                // The clicked button's id picks PayType.ALIPAY or PayType.WXPAY, and the plan's
                // service id is the only plan data passed.
                PaymentManager.pay(getActivity(), id == R.id.btn_alipay ? PayType.ALIPAY : PayType.WXPAY, selectedService.getServiceId(), new PaymentCallback() {
                    @Override
                    public void onPaymentSuccess() {
                        // Success here only starts an account reload; the toast and the dismissal
                        // wait for onPayResult.
                        PaymentViewModel paymentViewModel = ViewModelProviders.of(VipDialog.this).get(PaymentViewModel.class);
                        paymentViewModel.load();
                        paymentViewModel.getPayResult().observe(VipDialog.this, result -> onPayResult(result));
                    }

                    @Override
                    public void onPaymentFailure(int code, String message) {
                        BaseTools.showToast(message);
                    }

                    @Override
                    public void onPaymentCancel() {
                        BaseTools.showToast(R.string.pay_cancel);
                    }
                });
            }
        }
    }

    private void onPayResult(ApiResult apiResult) {
        // Codes other than 2 and 3 are ignored, so the dialog stays open until one of them
        // arrives.
        switch (apiResult.code){
            case 2:
                GetUserAccountResponse getUserAccountResponse = (GetUserAccountResponse) apiResult.data;
                if(getUserAccountResponse != null){
                    int vipDays = getUserAccountResponse.getVipDays();
                    // Positive day counts and -1 are written to the cached current user; e.g. 0
                    // leaves the user unchanged, but success is still shown.
                    if(vipDays > 0 || vipDays == -1){
                        UserDetail userDetail = MyApplication.getInstance().getCurrentUser();
                        if(userDetail != null){
                            userDetail.setVipDays(vipDays);
                            MyApplication.getInstance().setCurrentUser(userDetail);
                        }
                    }
                }
                BaseTools.showToast(R.string.pay_success);
                dismissDialog();
                break;
            // The payment was already reported as done, so success is shown and the dialog closes
            // even though the account fetch failed.
            case 3:
                if(ILogger.DEBUG) ILogger.e("支付成功，但获取VIP天数失败");
                BaseTools.showToast(R.string.pay_success);
                dismissDialog();
                break;
        }
    }

    /**
     * Pager adapter for the perk banner; each page is inflated fresh from vip_guide_item, and the
     * inflated view itself is the page key.
     */
    final class VipGuideAdapter extends PagerAdapter {
        List<VipModel> models;

        VipGuideAdapter() {           //定义一个构造器
            super();
        }

        @Override
        public int getCount() {
            return models != null ? models.size() : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(MyApplication.getInstance(), R.layout.vip_guide_item, null);
            // A position past the end of the list leaves the page unfilled instead of throwing.
            VipModel model = models != null && position < models.size() ? models.get(position) : null;
            if(model != null){
                ((ImageView) view.findViewById(R.id.id_image)).setBackgroundResource(model.getBgResId());
                ((TextView) view.findViewById(R.id.id_title)).setText(model.getTitle());
                ((TextView) view.findViewById(R.id.id_desc)).setText(model.getDesc());
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject( View view,  Object object) {
            // Holds because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        @Override
        public void destroyItem( ViewGroup container, int position,  Object object) {
            container.removeView((View)object);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the dialog is paused and restarts on resume only for the default
        // entry.
        if(banner != null && banner.isAutoScroll){
            banner.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banner != null && !banner.isAutoScroll && position == -1){
            banner.startAutoScroll();
        }
        // Set on every resume and cleared only in onDestroyView.
        MyApplication.isPaymentWidgetShowing = true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.isPaymentWidgetShowing = false;
    }

    /**
     * Binds one plan cell: recommended badge, day count, description, and the currency tag
     * followed by the price with no cast. The enabled state of every view in the cell mirrors
     * model.isSelected(), which is how the chosen plan is set apart.
     */
    public final class PriceBinder extends BaseItemBinder {
        public PriceBinder(Context context, int viewTypeLayoutId) {
            super(context, viewTypeLayoutId);
            this.context = context;
        }

        @Override
        public final void bindData(BaseViewHolder helper, Object data) {
            DictPayService model = (DictPayService) data;

            ViewGroup llPriceLayout = (ViewGroup) helper.findView(R.id.ll_price_layout);
            TextView tvVipCompany = (TextView) helper.findView(R.id.tv_vip_company);
            TextView tvRecommendPay = (TextView) helper.findView(R.id.tv_recommend_pay);
            TextView tvVipTitle = (TextView) helper.findView(R.id.tv_vip_title);
            TextView tvVipMsg = (TextView) helper.findView(R.id.tv_vip_msg);
            TextView tvVipPayMoney = (TextView) helper.findView(R.id.tv_vip_pay_money);
            if(model != null){
                tvRecommendPay.setVisibility(model.getIsRecommend() == 1 ? View.VISIBLE : View.INVISIBLE);
                tvVipTitle.setText(String.valueOf(model.getDayNumber()));
                tvVipMsg.setText(model.getServiceDesc());
                tvVipPayMoney.setText(model.getCurrencyTag() + model.getPrice());

                if(model.isSelected()){
                    llPriceLayout.setEnabled(true);
                    tvRecommendPay.setEnabled(true);
                    tvVipTitle.setEnabled(true);
                    tvVipMsg.setEnabled(true);
                    tvVipPayMoney.setEnabled(true);
                    tvVipCompany.setEnabled(true);
                } else {
                    llPriceLayout.setEnabled(false);
                    tvRecommendPay.setEnabled(false);
                    tvVipTitle.setEnabled(false);
                    tvVipMsg.setEnabled(false);
                    tvVipPayMoney.setEnabled(false);
                    tvVipCompany.setEnabled(false);
                }
            }
        }
    }
}
