/*
 * Callback for choosing a diamond recharge, given the service, its index and the dialog.
 */
package unnamed;

import android.app.Dialog;

import com.core.lib.http.model.DictPayService;

public interface OnRechargeListener {


    void onRechargeDiamond(DictPayService dictPayService, int index, Dialog dialog);
}
