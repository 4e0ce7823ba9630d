/*
 * Shows invite posters in a banner and lets the user share either the current poster image or an
 * invite link. initView wires the buttons on an empty adapter and then calls requestPosters. That
 * method sends a signed ISA218 request on the io scheduler. On the main thread it fills the banner
 * and stores shareUrl, but only from a reply whose result code is "0000". Until that reply
 * arrives, both share buttons do nothing, because the adapter is empty and shareUrl is null.
 */
package com.cmic.supersim.activity;

import android.text.TextUtils;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.InviteAdapter;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.GetPosterImgResponseBean;
import com.cmic.supersim.bean.InviteImageBean;
import com.cmic.supersim.dialog.ShareImageDialog;
import com.cmic.supersim.dialog.ShareUrlDialog;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.JsonSplitUtil;
import com.youth.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 邀请好友：轮播邀请海报，分享当前海报图片或邀请链接
 */
public class InviteFriendActivity extends BaseActivity {

    private Banner<InviteImageBean, InviteAdapter> banner;
    private InviteAdapter adapter;
    /**
     * Invite link from the last successful reply; it stays null until then, and also if the
     * request fails.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        banner = findViewById(R.id.banner);
        adapter = new InviteAdapter(new ArrayList<>());
        banner.setAdapter(adapter);
        findViewById(R.id.tvSharePoster).setOnClickListener(v -> {
            if (adapter.getRealCount() > 0) {
                // getCurrentItem gives the banner position, and getRealData turns it into an entry
                // of the poster list; the getRealCount check keeps this from running on an empty
                // list.
                String url = adapter.getRealData(banner.getCurrentItem()).getContent();
                new ShareImageDialog(this).showWithImage(this, url);
            }
        });
        findViewById(R.id.tvShareLink).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(shareUrl)) {
                new ShareUrlDialog(this).showShare(this, shareUrl, DataUtil.getUserAccount(this), null);
            }
        });
        requestPosters();
    }

    private void requestPosters() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", 1);
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                JsonSplitUtil.buildContractRequest(this, "ISA218", params));
        new MainModel().getPosterImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetPosterImgResponseBean>() {
                    @Override
                    public void onNext(GetPosterImgResponseBean bean) {
                        // A missing contractRoot or body is handled like a failed result code: the
                        // page keeps its empty banner and no link, and no toast is shown, since
                        // only onError shows one.
                        GetPosterImgResponseBean.Body result = bean.getContractRoot() == null ? null : bean.getContractRoot().getBody();
                        if (result == null || !"0000".equals(result.getResultCode())) {
                            return;
                        }
                        shareUrl = result.getShareUrl();
                        // A null list leaves the banner as it was, while shareUrl has already been
                        // taken from the reply.
                        if (result.getDataList() != null) {
                            banner.setDatas(result.getDataList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("邀请海报获取失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
