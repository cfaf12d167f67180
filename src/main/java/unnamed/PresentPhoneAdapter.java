/*
 * Shows one row per UserVip item: a made-up masked phone number followed by a charge message, plus
 * the user's nickname in brackets. The number is random on every bind, so scrolling a row away and
 * back shows a different number. Text turns main_gray while grayText is 1, and this class never
 * changes that field. An empty data list leaves the row unbound.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.core.lib.http.model.UserVip;

public final class PresentPhoneAdapter extends BaseItemAdapter {
    public PresentPhoneAdapter(Context context) {
        super(context, R.layout.item_present_phone);

    }

    private static String phones = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153";
    /**
     * The split yields 19 prefixes.
     */
    private static String[] aryPhone = phones.split(",");


    private int position;

    private int grayText = 1;

    @Override
    public final void bindItem(BaseViewHolder holder, Object item) {
        UserVip user = ((UserVip) item);
        if (getData().isEmpty()) {
            return;
        }
        position = holder.getLayoutPosition() - 2;

        getData().get(position % getData().size());
        TextView tv = holder.findView(R.id.content);
        // Index runs from 0 to aryPhone.length - 1 inclusive, i.e. 0 to 18 for 19 prefixes.
        int randomIndex = randomInt(0, aryPhone.length - 1);


        // randomInt(1, 9100) + 10000 lies in 10001 to 19100. substring(1) drops the leading 1, so
        // 10042 gives "0042" and 19100 gives "9100", always four digits.
        String maskedPhone = aryPhone[randomIndex] + "****" + String.valueOf(randomInt(1, 9100) + 10000).substring(1);
        tv.setText(maskedPhone + context.getString(R.string.get_charge));

        if (grayText == 1) {
            tv.setTextColor(context.getResources().getColor(R.color.main_gray));
        }

        // The nickname is wrapped in square brackets, e.g. "[Amy]".
        holder.setText(R.id.title, "[" + user.getNickName() + "]");
    }

    /**
     * Returns a value from min to max inclusive. Math.random() is below 1, so truncation never
     * reaches max + 1.
     */
    private static int randomInt(int min, int max) {
        return (int) (Math.random() * (max - min + 1) + min);
    }

}
