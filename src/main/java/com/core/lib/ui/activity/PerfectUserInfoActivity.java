/*
 * Shows the profile as five editable rows in the shared mine list and saves each edit on its own.
 * updateUserInfo rebuilds the rows from a UserDetail: once from the cached current user at start,
 * and again whenever a UserDetail event arrives. The row order must match the NICKNAME to PHOTO
 * constants, because edit switches on the tapped position. Each editor except the photo row fills
 * a fresh UpdateMyInfoRequest with just its one field and sends it through save, which asks for
 * the profile again on success. The photo row starts a gallery pick instead, and onActivityResult
 * compresses and uploads the result.
 */
package com.core.lib.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.core.lib.MyApplication;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.Label;
import com.core.lib.http.model.PerfectUserInfoBean;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.UpdateMyInfoRequest;
import com.core.lib.http.model.response.UploadPhotoResponse;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.ui.widget.pickerView.PickerHorizontalLayoutManager;
import com.core.lib.util.Tools;
import com.core.lib.util.UserInfoTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AgePickerAdapter;
import unnamed.BitmapCompressUtils;
import unnamed.CharmDialog;
import unnamed.LabelBinder;
import unnamed.LengthLimitInputFilter;
import unnamed.MyBaseActivity;
import unnamed.PerfectUserInfoAdapter;
import unnamed.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Where the user completes the profile: nickname, age, marriage (dictionary 5) and charm parts
 * (dictionary 17); a tapped field opens its editor and its value is saved through user/updatemyinfo.
 * The photos field picks an image from the gallery and adds it to my photos (user/uploadPhoto).
 */
public class PerfectUserInfoActivity extends MyBaseActivity {
    /**
     * These are row positions in the list built by updateUserInfo; PHOTO is also the request code
     * of the gallery pick.
     */
    private static final int NICKNAME = 0;
    private static final int AGE = 1;
    private static final int MARRIAGE = 2;
    private static final int CHARM = 3;
    private static final int PHOTO = 4;
    private PerfectUserInfoAdapter fields;
    /**
     * Never null after onCreate, because updateUserInfo swaps a null for an empty UserDetail; the
     * editors read it for their starting values.
     */
    private UserDetail user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = new PerfectUserInfoAdapter(this);
        MyListActivity.showList(this, R.string.str_my_profile, fields);
        fields.itemClickListener = (parent, view, field, position) -> edit(position);
        updateUserInfo(MyApplication.getInstance().getCurrentUser());
        // Asks for the latest profile; the cached user is shown in the meantime.
        UserRepository.getInstance().myinfo();
    }

    /** The loaded user's fields. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserDetail event) {
        user = event != null ? event : new UserDetail();
        // A missing base part shows an empty nickname instead of failing.
        String nickName = user.getUserBase() != null ? user.getUserBase().getNickName() : "";
        String marriage = "";
        // Marriage is matched by id against dictionary 5. With no match the row stays empty, and
        // if several entries matched, the last one would win.
        for (Dict dict : UserInfoTools.getList(5)) {
            if (dict.getId() == user.getMarriage()) marriage = dict.getName();
        }
        List<String> charms = new ArrayList<>();
        // The charm ids are a comma string. For example, "7,3" picks the dictionary 17 entries
        // with ids 3 and 7, listed in dictionary order rather than string order.
        List<String> ids = user.getCharm() != null ? Arrays.asList(user.getCharm().split(",")) : new ArrayList<>();
        for (Dict dict : UserInfoTools.getList(17)) {
            if (ids.contains(String.valueOf(dict.getId()))) charms.add(dict.getName());
        }
        // Builds five rows in NICKNAME, AGE, MARRIAGE, CHARM, PHOTO order. An age of 0 or below
        // shows empty, and the photos row shows the upload prompt instead of a value.
        fields.setData(new ArrayList<>(Arrays.asList(
                field(R.string.str_profile_nickname, nickName),
                field(R.string.str_profile_age, user.getAge() > 0 ? String.valueOf(user.getAge()) : ""),
                field(R.string.str_profile_marriage, marriage),
                field(R.string.str_profile_charm, String.join(",", charms)),
                field(R.string.str_profile_photos, getString(R.string.str_upload_img)))));
    }

    private PerfectUserInfoBean field(int label, String value) {
        PerfectUserInfoBean field = new PerfectUserInfoBean();
        field.setLabel(getString(label));
        field.setLabelValue(value);
        // Every row gets the arrow and is shown, since each one opens an editor.
        field.setRightArrowVisible(true);
        field.setShow(true);
        return field;
    }

    private void edit(int position) {
        // Only the edited field is set, so each save sends a single change.
        UpdateMyInfoRequest request = new UpdateMyInfoRequest();
        switch (position) {
            case NICKNAME: {
                EditText input = new EditText(this);
                // Caps the nickname length while typing; the text is trimmed only when saved.
                input.setFilters(new InputFilter[]{new LengthLimitInputFilter()});
                input.setText(user.getUserBase() != null ? user.getUserBase().getNickName() : "");
                ask(R.string.str_profile_nickname, input, () -> {
                    request.setNickName(input.getText().toString().trim());
                    save(request);
                });
                break;
            }
            case AGE: {
                RecyclerView ages = new RecyclerView(this);
                PickerHorizontalLayoutManager picker = new PickerHorizontalLayoutManager(this);
                ages.setLayoutManager(picker);
                ages.setAdapter(new AgePickerAdapter(this, picker));
                ask(R.string.str_profile_age, ages, () -> {
                    // The picked age is whichever row sits under the centre of the picker at
                    // confirm time; if no row is there, nothing is saved.
                    View middle = ages.findChildViewUnder(ages.getWidth() / 2f, ages.getHeight() / 2f);
                    if (middle != null) {
                        request.setAge(Integer.valueOf(((TextView) middle).getText().toString()));
                        save(request);
                    }
                });
                // Posted so the picker has its size before scrolling. The row index is age minus
                // 18, floored at 0: age 25 goes to row 7, and an age of 0 goes to row 0.
                ages.post(() -> picker.scrollToItem(Math.max(user.getAge() - 18, 0), 0L));
                break;
            }
            case MARRIAGE: {
                List<Dict> dicts = UserInfoTools.getList(5);
                // Labels are built in dictionary order, so label i and dicts entry i stay paired
                // for the confirm step.
                List<Label> labels = new ArrayList<>();
                for (Dict dict : dicts) {
                    Label label = new Label();
                    label.setName(dict.getName());
                    label.setSelected(dict.getId() == user.getMarriage());
                    labels.add(label);
                }
                LabelBinder binder = new LabelBinder(this, 1);
                binder.setData(labels);
                // Tapping a label makes it the only selected one, compared by reference.
                binder.itemClickListener = (parent, view, label, index) -> {
                    for (Label other : labels) other.setSelected(other == label);
                    binder.notifier.refresh();
                };
                RecyclerView list = new RecyclerView(this);
                list.setLayoutManager(new GridLayoutManager(this, 3));
                list.setAdapter(binder);
                ask(R.string.str_profile_marriage, list, () -> {
                    // With no label selected, the request goes out without a marriage value.
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).isSelected()) request.setMarriage(dicts.get(i).getId());
                    }
                    save(request);
                });
                break;
            }
            case CHARM: {
                CharmDialog charm = new CharmDialog(this);
                charm.listener = (names, ids) -> {
                    // A null id string from the dialog is sent as an empty one.
                    request.setCharm(ids != null ? ids : "");
                    save(request);
                };
                charm.openCharmDialog();
                break;
            }
            case PHOTO:
                // Picks from the shared image store; the result comes back to onActivityResult
                // under request code PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO);
                break;
            default:
                break;
        }
    }

    /** An editor dialog over view; confirming runs onSure. */
    private void ask(int title, View view, Runnable onSure) {
        // The negative button has no handler, so cancelling just closes the dialog and nothing is
        // saved.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.str_sure, (dialog, which) -> onSure.run())
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }

    private void save(UpdateMyInfoRequest request) {
        UserRepository.getInstance().updateMyInfo(request, new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                Tools.showToast(R.string.str_profile_saved);
                // On success the profile is requested again rather than patched locally.
                UserRepository.getInstance().myinfo();
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    /** The picked image, compressed to a JPEG of at most 200 KB, is uploaded; a cancelled pick uploads nothing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled or failed pick, return here.
        if (requestCode != PHOTO || resultCode != RESULT_OK) {
            return;
        }
        // A mutable bitmap, as BitmapCompressUtils makes a JPEG only of those.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap;
        // try-with-resources closes the stream after decoding; an IOException shows its message as
        // a toast, and nothing is uploaded.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Tools.showToast(e.getMessage());
            return;
        }
        // The limit is 200 × 1024 = 204800 bytes.
        byte[] jpeg = BitmapCompressUtils.compressBitmap(bitmap, 200 * 1024);
        // Sent as the multipart form part "file", named photo.jpg, with type image/jpeg.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", "photo.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
        UserRepository.getInstance().uploadPhoto(photo, new ApiObserver<UploadPhotoResponse>() {
            @Override
            public void onNext(UploadPhotoResponse result) {
                Tools.showToast(R.string.str_profile_saved);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }
}
