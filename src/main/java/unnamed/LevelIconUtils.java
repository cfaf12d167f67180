/*
 * Maps a gender and level to a drawable resource ID by name.
 */
package unnamed;

import android.content.Context;

/**
 * 等级图标工具类
 * 用于获取用户等级对应的图标资源
 */
public final class LevelIconUtils {

    /**
     * 根据资源名称获取ID
     */
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 获取等级标签图标资源ID
     */
    public static int getLevelLabelResId(Context context, int gender, int level) {
        if (level == 7) return R.drawable.ic_host_level_label_7;
        // Gender 0 is male, any other value female; e.g. gender 1, level 3 looks up
        // ic_host_female_level_label_3, and a name with no drawable yields 0.
        String prefix = "ic_host_" + (gender == 0 ? "male" : "female") + "_level_label_";
        return getDrawableId(context, prefix + level);
    }
}
