package com.core.lib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.lib.util.EventUtils;
import com.core.lib.util.Tools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.WxThirdLoginEvent;
import unnamed.WxApiHelper;

/**
 * Where WeChat answers the app (the SDK's convention: the app package's wxapi.WXEntryActivity).
 * A granted login posts its code as WxThirdLoginEvent (wxThirdLogin of the login and register screens and
 * of the mine tab); any other answer closes the loading dialog.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHelper.getInstance().api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiHelper.getInstance().api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventUtils.getInstance().postEvent("wxThirdLogin", new WxThirdLoginEvent(((SendAuth.Resp) resp).code));
            return;
        }
        if (LoadingDialog.getInstance().isAdded()) {
            LoadingDialog.getInstance().dismiss();
        }
        Tools.showToast(R.string.str_wx_auth_failed);
    }
}
