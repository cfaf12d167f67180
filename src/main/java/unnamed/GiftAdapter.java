/*
 * Shows gifts as GiftView cells and keeps one gift selected. setGifts swaps the list and redraws
 * everything; a tap selects the gift, clears the previous selection, redraws and reports the gift
 * to selectionListener. New cells get the value of columns, 4 here.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.http.model.Gift;

import java.util.List;

public final class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Gift> gifts;
  /**
   * Compared by reference with tapped gifts; holds the only gift this adapter has flagged
   * selected.
   */
  private Gift selectedGift;
  private int columns = 4;
  public interface OnGiftSelectedListener {

    void onGiftSelected(Gift gift);
  }
  public OnGiftSelectedListener selectionListener;

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    GiftViewHolder giftHolder = (GiftViewHolder) holder;
    Gift gift = gifts.get(position);
    // A null entry hides its cell rather than binding it.
    if (gift != null) {
      giftHolder.itemView.setVisibility(View.VISIBLE);
      giftHolder.giftView.setData(gift);
      // The tap handler is attached only when a listener exists at bind time, and onGiftClick
      // calls the listener without checking it.
      if (selectionListener != null) {
        giftHolder.giftView.setOnClickListener((v) -> {
          onGiftClick(gift, v);
        });
      }
    } else {
      giftHolder.itemView.setVisibility(View.GONE);
    }
  }

  public final void setGifts(List<Gift> gifts) {
    this.gifts = gifts;
    notifyDataSetChanged();
  }

  private void onGiftClick(Gift gift, View v) {
    // Tapping the selected gift again skips the flag changes and the redraw, but the gift is still
    // reported.
    if (selectedGift != gift) {
      gift.setSelected(true);
      if (selectedGift != null) {
        selectedGift.setSelected(false);
      }
      selectedGift = gift;
      notifyDataSetChanged();
    }
    selectionListener.onGiftSelected(gift);
  }

  @Override
  public final int getItemCount() {
    if (gifts == null) {
      return 0;
    }
    return gifts.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    GiftView view = new GiftView(parent.getContext());
    view.setColumns(columns);
    return new GiftViewHolder(view);
  }

  static final class GiftViewHolder extends RecyclerView.ViewHolder {

    private GiftView giftView;

    GiftViewHolder(View itemView) {
      super(itemView);
      giftView = (GiftView) itemView;
    }
  }
}
