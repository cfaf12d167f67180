/*
 * Binds dating room cards in two layouts chosen by room type: types 1 to 3 show a matchmaker and
 * one guest, and types 4 to 6 show a host and a row of guest avatars. The single-room views and
 * the multi-room views are flagged as opposite sets, so one row layout serves both. The guest
 * chosen for a single room depends on the gender read from preferences at construction. guestCount
 * carries the multi-room guest total from the fill loop to the hide loop.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.lib.logger.ILogger;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.util.ResourceHelper;
import com.base.lib.widget.CircleImageView;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.Room;

public final class RoomAdapter extends BaseRecyclerAdapter {

  /**
   * Read once from currentGender, default 0, when the adapter is built; a later change in
   * preferences is not seen.
   */
  private int gender;

  public RoomAdapter(Context context) {
    super(context, R.layout.item_recycler_dating_room);
    gender = PreferencesTools.getInstance()
        .getInt("currentGender", 0);
  }

  /**
   * Set on each multi-room bind before the hide loop reads it; it is 0 when the room has no
   * guests.
   */
  private int guestCount;

  @Override
  public final void bindItem(BaseViewHolder holder, Object object) {
    Room item = (Room) object;
    // A null item returns before any view changes.
    if (item == null) {
      return;
    }
    // Single-room views take isMultiRoomType as their flag and multi-room views take its negation,
    // so exactly one set is flagged for any type.
    holder.setInvisible(R.id.tv_matchmaker_name,
        isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.tv_room_name,
        isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.ll_vacancy,
        isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.tv_matchmaker_name,
        isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.iv_lock, isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.civ_matchmaker_avatar,
        isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.tv_multi_room_name,
        !isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.ll_multi_guest,
        !isMultiRoomType(item.getRoomType()));
    holder.setInvisible(R.id.tv_multi_user_num,
        !isMultiRoomType(item.getRoomType()));

    if (item.getRoomType() == 1
        || item.getRoomType() == 2
        || item.getRoomType() == 3) {
      BaseUserView guest = null;
      // Gender 0 prefers hostGirl and any other value prefers hostBoy; if that is null the other
      // one is tried, then the host. E.g. gender 0 with no hostGirl but a hostBoy shows the boy.
      if (gender == 0) {
        guest = item.getHostGirl();
      } else {
        guest = item.getHostBoy();
      }
      if (guest == null) {
        if (gender == 0) {
          guest = item.getHostBoy();
        } else {
          guest = item.getHostGirl();
        }
      }
      if (guest == null) {
        guest = item.getHost();
      }

      // Only type 1 shows the VIP text, while types 2 and 3 show the common one; a null guest
      // shows the waiting text and hides age and city.
      holder.setText(R.id.tv_room_name, item.getRoomName())
          .setText(R.id.tv_room_type,
              item.getRoomType() == 1
                  ? ResourceHelper.getString(holder.itemView.getContext(),
                  R.string.room_type_vip)
                  : ResourceHelper.getString(holder.itemView.getContext(),
                      R.string.room_type_common))
          .setText(R.id.tv_matchmaker_name,
              item.getHost() == null ? "" : item.getHost().getNickName())
          .setText(R.id.tv_guest_nickname,
              guest == null ? ResourceHelper.getString(holder.itemView.getContext(),
                  R.string.str_wait_you_join) : guest.getNickName())
          .setVisible(R.id.tv_guest_age_city, guest != null)
          .setText(R.id.tv_guest_age_city,
              guest == null ? "" : guest.getAge() + " " + guest.getCity());

      int drawOvalRoomType = item.getRoomType() == 1
          ? R.drawable.oval_exclusive_left_round
          : R.drawable.oval_normal_left_round;
      holder.findView(R.id.tv_room_type).setBackgroundResource(drawOvalRoomType);

      // With a host, the vacancy area is hidden and the guest avatar is shown; its image loads
      // only when a guest was found.
      if (item.getHost() != null) {
        CircleImageView imageView = (CircleImageView) holder
            .findView(R.id.civ_matchmaker_avatar);
        // Type 1 gets color_d39a5f and other types get color_491e4b, matching the left-round
        // background picked above.
        imageView.setBorderColor(item.getRoomType() == 1
            ? ResourceHelper.getColor(holder.itemView.getContext(),
            R.color.color_d39a5f)
            : ResourceHelper.getColor(holder.itemView.getContext(),
                R.color.color_491e4b));
        ImgUtils.load(context, item.getHost().getIconUrlMininum(),
            imageView);

        holder.setVisible(R.id.ll_vacancy, false);
        holder.setVisible(R.id.civ_guest, true);
        if (guest != null) {
          ImgUtils.load(context, guest.getIconUrlMiddle(),
              (ImageView) holder.findView(R.id.civ_guest));
        }
      }
      // The lock icon shows only for type 3.
      holder.setVisible(R.id.iv_lock,
          item.getRoomType() == 3);
    } else if (item.getRoomType() == 4
        || item.getRoomType() == 5
        || item.getRoomType() == 6) {
      CircleImageView imageView = (CircleImageView) holder
          .findView(R.id.civ_guest);
      ImgUtils.load(context, item.getHost().getIconUrlMiddle(), imageView);

      // Defaults to the type 4 label and is replaced for types 5 and 6.
      String roomType = ResourceHelper
          .getString(context, R.string.str_room_type_4);
      if (item.getRoomType() == 5) {
        roomType = ResourceHelper.getString(context, R.string.str_room_type_5);
      } else if (item.getRoomType() == 6) {
        roomType = ResourceHelper.getString(context, R.string.str_room_type_6);
      }

      holder.setText(R.id.tv_multi_room_name, item.getRoomName())
          .setText(R.id.tv_multi_user_num,
              ResourceHelper.format(context, R.string.str_room_num_format,
                  item.getRoomUserCount()))
          .setText(R.id.tv_guest_nickname, item.getHost().getNickName())
          .setText(R.id.tv_guest_age_city,
              item.getHost().getAge() + " " + item.getHost().getCity())
          .setText(R.id.tv_room_type, roomType);

      holder.findView(R.id.tv_room_type)
          .setBackgroundResource(R.drawable.oval_multi_left_round);
      ViewGroup layout = (ViewGroup) holder.findView(R.id.ll_multi_guest);
      // count is the number of avatar slots in ll_multi_guest; at most that many guests are drawn.
      int count = layout.getChildCount();
      if (item.getGuestList() != null && !item.getGuestList().isEmpty()) {
        guestCount = item.getGuestList().size();
        // E.g. 6 guests and 4 slots draw 4; 2 guests and 4 slots draw 2.
        int realCount = guestCount > count ? count : guestCount;
        if (ILogger.DEBUG) {
          ILogger.d("getGuestList size " + guestCount + ", guestLayout size "
              + count + ", new size " + realCount);
        }

        for (int i = 0; i < realCount; i++) {
          View view = layout.getChildAt(i);
          if (ILogger.DEBUG) {
            ILogger.d("getGuestList view " + view.getId());
          }
          // A child that is not a CircleImageView is skipped, but its index still uses up a guest.
          if (view instanceof CircleImageView) {
            BaseUserView guest = item.getGuestList().get(i);
            ImgUtils.load(context, guest.getIconUrlMininum(),
                (CircleImageView) view);
            view.setVisibility(View.VISIBLE);
          }
        }
      } else {
        guestCount = 0;
      }

      // hide the trailing guest avatars that have no guest to show
      int emptySlots = count - guestCount;
      // Slots are hidden from the end: 4 slots and 1 guest hide indexes 3, 2 and 1; with as many
      // guests as slots or more, nothing is hidden.
      if (emptySlots > 0) {
        for (int i = 1; i <= emptySlots; i++) {
          View view = layout.getChildAt(count - i);
          if (ILogger.DEBUG) {
            ILogger.d("getGuestList noUpdate view " + view.getId());
          }
          if (view != null) {
            view.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * True only for 4, 5 and 6, the rooms with a row of guest avatars.
   */
  private static boolean isMultiRoomType(int roomType) {
    return roomType == 4
        || roomType == 5
        || roomType == 6;
  }

}
