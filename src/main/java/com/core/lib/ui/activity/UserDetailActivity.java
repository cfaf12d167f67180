/*
 * Reads "guid" from the intent, requests the profile through RecommendRepository.info, and fills
 * name, avatar, labels, photos and gifts in show once it arrives. Like, report and block each
 * build their own request keyed by guid and toast the outcome. Report reasons come from the cached
 * dictionary and are filtered in showReport. The more button builds a two-item MenuBuilder and
 * shows it as a popup over that button.
 */
package com.core.lib.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.base.lib.http.Api.ApiObserver;
import com.base.lib.util.ImgUtils;
import com.core.lib.MyApplication;
import com.core.lib.http.model.Dict;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.BlockRequest;
import com.core.lib.http.model.request.InfoRequest;
import com.core.lib.http.model.request.LikeRequest;
import com.core.lib.http.model.request.ReportRequest;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.repository.ContactRepository;
import com.core.lib.http.repository.RecommendRepository;
import com.core.lib.util.Tools;

import java.util.ArrayList;

import unnamed.CacheManager;
import unnamed.ContactViewModel;
import unnamed.LabelBinder;
import unnamed.MyBaseActivity;
import unnamed.PhotoBinder;
import unnamed.R;
import unnamed.ReceivedGiftAdapter;
import unnamed.ReportDictAdapter;
import unnamed.StandardMenuPopup;

/**
 * A user's profile, opened with the user's "guid" (plus the picture to start at:
 * "selectImgPosition", "imageUrl"). It takes part in the head menu, 25dp from the top.
 * It shows the user's labels, photos (a tap opens them full screen) and received gifts from
 * RecommendApi "recommend/info"; its buttons open the chat, like the user and report them, and its
 * more menu reports or blocks them.
 */
public class UserDetailActivity extends MyBaseActivity {
    /**
     * Parsed from the "guid" extra; it stays 0 when the extra is missing, and like, report and
     * block then send 0.
     */
    private long guid;
    /**
     * Null until info answers; the chat button checks it, so taps before then do nothing.
     */
    private UserDetail detail;

    @Override
    protected boolean shouldShowHeadMenu() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        String id = getIntent().getStringExtra("guid");
        // The caller's "imageUrl" is shown at once; show later replaces it with the user's own
        // icon when the profile has a userBase.
        ImgUtils.load(this, getIntent().getStringExtra("imageUrl"), R.drawable.bg_gary, (ImageView) findViewById(R.id.iv_user_avatar));
        findViewById(R.id.btn_user_chat).setOnClickListener(v -> {
            if (detail != null && detail.getUserBase() != null) {
                DatingPluginRouter.openChat(detail.getUserBase().getNickName(), detail.getUserBase().getIconUrlMiddle(),
                        String.valueOf(guid), "UserDetailActivity");
            }
        });
        // These listeners are set before the missing-guid return, so the buttons stay live even
        // when no profile loads.
        findViewById(R.id.btn_user_like).setOnClickListener(v -> like());
        findViewById(R.id.btn_user_report).setOnClickListener(v -> showReport());
        findViewById(R.id.btn_user_more).setOnClickListener(this::showMore);
        if (id == null) {
            return;
        }
        // Long.parseLong throws NumberFormatException for a non-numeric extra.
        guid = Long.parseLong(id);
        InfoRequest request = new InfoRequest();
        request.setGuid(guid);
        RecommendRepository.getInstance().info(request, new ApiObserver<UserDetail>() {
            @Override
            public void onNext(UserDetail user) {
                // A reply that arrives after finish would fill the views of a closing screen, so
                // it is dropped.
                if (!isFinishing()) {
                    show(user);
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    private void show(UserDetail user) {
        detail = user;
        // Without a userBase the name stays blank and the avatar from the intent stays.
        if (user.getUserBase() != null) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(user.getUserBase().getNickName());
            ImgUtils.load(this, user.getUserBase().getIconUrlMiddle(), R.drawable.bg_gary, (ImageView) findViewById(R.id.iv_user_avatar));
        }
        RecyclerView labels = findViewById(R.id.rv_user_labels);
        labels.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LabelBinder labelBinder = new LabelBinder(this, 0);
        // A null list becomes an empty one, so each section still gets an adapter and simply shows
        // no rows.
        labelBinder.setData(user.getLabels() == null ? new ArrayList<>() : user.getLabels());
        labels.setAdapter(labelBinder);

        RecyclerView photos = findViewById(R.id.rv_user_photos);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        PhotoBinder photoBinder = new PhotoBinder(this);
        photoBinder.setData(user.getPhotos() == null ? new ArrayList<>() : user.getPhotos());
        // The preview gets the whole photo list as JSON plus the tapped index, so it can page
        // through every photo starting at that one.
        photoBinder.itemClickListener = (parent, view, photo, position) -> {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photos", JSON.toJSONString(user.getPhotos()));
            intent.putExtra("position", position);
            intent.putExtra("nickName", user.getUserBase() == null ? null : user.getUserBase().getNickName());
            startActivity(intent);
        };
        photos.setAdapter(photoBinder);
        // Defaults to 0, the first photo, when the caller gave no "selectImgPosition".
        photos.scrollToPosition(getIntent().getIntExtra("selectImgPosition", 0));

        RecyclerView gifts = findViewById(R.id.rv_user_gifts);
        gifts.setLayoutManager(new GridLayoutManager(this, 4));
        ReceivedGiftAdapter giftAdapter = new ReceivedGiftAdapter(this);
        giftAdapter.setData(user.getGifts() == null ? new ArrayList<>() : user.getGifts());
        gifts.setAdapter(giftAdapter);
    }

    private void like() {
        LikeRequest request = new LikeRequest();
        request.setUserId(guid);
        // Each tap makes a fresh ContactViewModel, and the observer is attached before refresh so
        // this request's outcome is seen. Code 2 toasts the done text, code 3 toasts the exception
        // message, and other codes do nothing.
        ContactViewModel vm = new ContactViewModel();
        vm.like(request).observe(this, result -> {
            if (result.code == 2) {
                Tools.showToast(R.string.str_like_done);
            } else if (result.code == 3 && result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
        });
        vm.refresh();
    }

    private void showMore(View anchor) {
        MenuBuilder menu = new MenuBuilder(this);
        menu.add(R.string.str_profile_report).setOnMenuItemClickListener(item -> {
            showReport();
            return true;
        });
        menu.add(R.string.str_profile_block).setOnMenuItemClickListener(item -> {
            block();
            return true;
        });
        // The popup is anchored on the tapped more button.
        new StandardMenuPopup(this, menu, anchor, androidx.appcompat.R.attr.popupMenuStyle, 0, false).show();
    }

    /** Lists the dictionary's report reasons (type 3); a tap on one reports the user for it. */
    private void showReport() {
        // The dictionary is read from the disk cache under "dictionary"; when it is absent or has
        // no list, the dialog opens with no reasons.
        DictionaryResponse dictionary = (DictionaryResponse) CacheManager.getInstance(MyApplication.getInstance()).getAsObject("dictionary");
        ArrayList<Dict> reasons = new ArrayList<>();
        if (dictionary != null && dictionary.getDictList() != null) {
            for (Dict dict : dictionary.getDictList()) {
                // Only entries of type 3 become report reasons; other dictionary types are
                // skipped.
                if (dict.getType() == 3) {
                    reasons.add(dict);
                }
            }
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ReportDictAdapter adapter = new ReportDictAdapter(this, R.layout.item_report_dict);
        // The dialog is created before the callback is set so the row click can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.str_profile_report).setView(list).create();
        // The adapter hands over each row's text view; a tap finds the reason whose name equals
        // that row's text and reports with its id.
        adapter.reportCallback = reportView -> reportView.setOnClickListener(v -> {
            for (Dict reason : reasons) {
                if (reason.getName().contentEquals(reportView.getText())) {
                    dialog.dismiss();
                    report(reason.getId());
                }
            }
        });
        adapter.setData(reasons);
        list.setAdapter(adapter);
        dialog.show();
    }

    private void report(int reasonId) {
        ReportRequest request = new ReportRequest();
        request.setUserId(guid);
        request.setReasonId(reasonId);
        // Report and block handle answers the same way like does: code 2 toasts the done text,
        // code 3 toasts the exception message.
        ContactRepository.getInstance().report(request).observe(this, result -> {
            if (result.code == 2) {
                Tools.showToast(R.string.str_report_done);
            } else if (result.code == 3 && result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
        });
    }

    /**
     * A block does not close the screen or change what it shows; only the toast reports it.
     */
    private void block() {
        BlockRequest request = new BlockRequest();
        request.setUserId(guid);
        ContactRepository.getInstance().block(request).observe(this, result -> {
            if (result.code == 2) {
                Tools.showToast(R.string.str_block_done);
            } else if (result.code == 3 && result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
        });
    }
}
