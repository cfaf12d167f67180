/*
 * Fills a horizontal picker with the ages 18 through 75 as text rows and scrolls the picker to any
 * row that is tapped. The age list is built once in the constructor by createAgeList.
 * onBindViewHolder writes each row's position onto its text view as a string tag. The click
 * handler reads that tag back and passes it to the layout manager's scrollToItem. When the layout
 * manager is null, taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.core.lib.ui.widget.pickerView.PickerHorizontalLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class AgePickerAdapter extends RecyclerView.Adapter {
    private List<String> ages;
    private Context context;
    private PickerHorizontalLayoutManager layoutManager;

    public AgePickerAdapter(Context context, PickerHorizontalLayoutManager layoutManager) {
        this.context = context;
        this.ages = createAgeList();
        this.layoutManager = layoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View picker =
                LayoutInflater.from(context).inflate(R.layout.age_picker_item_layout, parent, false);
        return new AgeViewHolder(picker);
    }

    /**
     * The tag is rewritten on every bind, so a recycled view reports the position it shows now,
     * not the one it was created for.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((AgeViewHolder) holder).ageText.setText(ages.get(position));
        ((AgeViewHolder) holder).ageText.setTag(String.valueOf(position));
        ((AgeViewHolder) holder).ageText.setOnClickListener(view -> onAgeClick(view));
    }

    private void onAgeClick(View view) {
        // The tag holds the decimal form of the bound position, e.g. "3" for the row showing "21".
        // Integer.valueOf turns it back into an index.
        final String position = (String) view.getTag();
        if (layoutManager != null) {
            layoutManager.scrollToItem(Integer.valueOf(position), 0L);
        }
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    /**
     * 初始化年龄列表
     */
    public static ArrayList<String> createAgeList() {
        ArrayList<String> ages;
        int age;
        // Ages 18 to 75 inclusive give 58 entries: index 0 holds "18" and index 57 holds "75". The
        // ArrayList grows past the initial capacity as needed.
        ages = new ArrayList<>(57);
        for (age = 18; age <= 75; age++) {
            ages.add(String.valueOf(age));
        }
        return ages;
    }

    final class AgeViewHolder extends RecyclerView.ViewHolder {
        TextView ageText;
        public AgeViewHolder(View itemView) {
            super(itemView);
            ageText = itemView.findViewById(R.id.picker_item);
        }
    }
}
