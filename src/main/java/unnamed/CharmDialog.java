/*
 * Lets the user pick up to three entries from the type-17 dictionary list in an AlertDialog, then
 * reports the picks as comma-joined names and ids. openCharmDialog resets the per-open state,
 * builds one unchecked CharmCheckBean per entry and passes the list to showDialog. showDialog
 * routes adapter clicks to toggleCharm, which flips a bean's type flag and keeps selectedCount
 * equal to the number of checked beans. The confirm button joins the checked beans in list order
 * and hands the result to the listener. The dialog is held in a static field that every instance
 * shares.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.StringUtils;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.CharmCheckBean;
import com.core.lib.http.model.Dict;
import com.core.lib.util.Tools;
import com.core.lib.util.UserInfoTools;

import java.util.ArrayList;
import java.util.List;

public final class CharmDialog {
    private Activity activity;


    public OnSelectListener listener;
    /**
     * Upper limit enforced by toggleCharm; a fourth pick is refused with a toast.
     */
    private final int maxSelected = 3;
    /**
     * Number of beans whose type flag is true; set back to zero on each open.
     */
    private int selectedCount;


    public CharmDialog(Activity activity) {
        this.activity = activity;
    }

    public final void openCharmDialog() {
        // Cleared first because the confirm handler appends to names and ids rather than
        // rebuilding them.
        names = ids = null;
        selectedCount = 0;
        List<Dict> charms = UserInfoTools.getList(17);
        List<CharmCheckBean> beans = new ArrayList<>();
        // With no entries, no dialog is shown and the listener is never called.
        if (charms == null || charms.size() <= 0)
            return;
        for (int i = 0; i < charms.size(); i++) {
            CharmCheckBean checkBean = new CharmCheckBean();
            checkBean.setImageView(null);
            checkBean.setType(false);
            checkBean.setId(charms.get(i).getId());
            checkBean.setName(charms.get(i).getName());
            beans.add(checkBean);
        }
        showDialog(activity, beans);
    }


    /**
     * Comma-joined ids and names of the checked beans, built by the confirm handler; null until it
     * runs.
     */
    String ids;
    String names;
    /**
     * The cancel and confirm handlers dismiss whatever this static field holds when they are
     * clicked, which is the dialog most recently built by any instance.
     */
    static AlertDialog dialog;

    private void showDialog(final Activity activity, List<CharmCheckBean> beans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog);
        //获取布局
        View charmView = LayoutInflater.from(activity).inflate(R.layout.charm_dialog, null);
        //初始化控件
        final ImageView imageView = charmView.findViewById(R.id.iv_dialog_bg);
        IRecyclerView iRecyclerView = charmView.findViewById(R.id.irv_charm_dialog);
        TextView tvCharmCancel = charmView.findViewById(R.id.tv_charm_cancel);
        TextView tvCharmSure = charmView.findViewById(R.id.tv_charm_sure);
        iRecyclerView.setRefreshing(false);
        iRecyclerView.setLoadMoreEnabled(false);
        iRecyclerView.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        CharmAdapter charmAdapter = new CharmAdapter(activity, R.layout.charm_item);
        charmAdapter.setData(beans);
        iRecyclerView.setIAdapter(charmAdapter);
        // Clicks go to toggleCharm with the same beans list, so checked state lives in the beans
        // rather than in the row views.
        charmAdapter.itemClickListener = (parent, view, bean, position) -> toggleCharm(beans, charmAdapter, parent, view, (CharmCheckBean) bean, position);
        charmAdapter.checkListener = new CharmAdapter.OnCharmCheckListener() {
            @Override
            public final void onCheck(ImageView imageView, int position) {
                // Stores the row's ImageView on the bean at that position.
                beans.get(position).setImageView(imageView);
            }
        };

        builder.setView(charmView);
        dialog = builder.create();

        imageView.setImageResource(R.drawable.round_white_radius15);

        dialog.show();


        //设置布局为适应屏幕宽度
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        // Three quarters of the display width: for example, a 1080 px display gives an 810 px
        // dialog.
        dialogParams.width = (int) (d.getWidth() * 0.75);

        dialog.getWindow().setAttributes(dialogParams);

        //监听器
        tvCharmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                dialog.dismiss();
            }
        });

        tvCharmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Walks the beans in list order. If beans with ids 3 and 7, named A and B, are
                // checked, names becomes "A,B" and ids becomes "3,7".
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getType()) {
                        if (StringUtils.isEmpty(names)) {
                            names = beans.get(i).getName();
                            ids = beans.get(i).getId() + "";
                        } else {
                            if (names.length() > 0) {
                                names = names + "," + beans.get(i).getName();
                                ids = ids + "," + beans.get(i).getId();
                            }
                        }
                    }
                }

                dialog.dismiss();

                // When nothing is checked, names and ids are still null at this point and are
                // passed on as null.
                Tools.showToast(names);
                if (listener != null)
                    listener.onSelected(names, ids);
            }
        });
    }

    private void toggleCharm(List<CharmCheckBean> beans, CharmAdapter charmAdapter, ViewGroup parent, View view, CharmCheckBean bean, int position) {
        CharmCheckBean charmCheckBean = beans.get(position);
        // Unchecking is always allowed. Checking is refused once selectedCount reaches
        // maxSelected; the bean is then left unchanged and the refresh is skipped.
        if (charmCheckBean.getType()) {
            charmCheckBean.setType(false);
            selectedCount--;
        } else if (selectedCount >= maxSelected) {
            Tools.showToast("最多选择" + maxSelected + "个魅力部位");
            return;
        } else {
            charmCheckBean.setType(true);
            selectedCount++;
        }

        // Redraws every row so the adapter shows the changed flag.
        charmAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the comma-joined names and ids from the confirm button.
     */
    public interface OnSelectListener {
        public void onSelected(String names, String ids);
    }
}
