/*
 * Fetches the seal images for an account type from a remote query and shows them in a grid.
 * Tapping one reports its position and bean to the listener and then dismisses the dialog. Unlike
 * the other dialogs here, the layout is built in the constructor, which also starts the first
 * fetch. show() fetches again only while sealList is still empty, for example after a failed
 * request. The request runs on the io scheduler and the result is handled on the main thread,
 * where sealList is refilled and a new grid adapter is set. The loading flag prevents overlapping
 * requests.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.SealImageBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.ImageUtils;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SealSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Kept for building the request head and for showing the error toast.
     */
    private Context context;
    private ImageView deleteView;
    /**
     * Backing data for the grid. ImageAdapter reads it directly, so it is changed only in
     * handleResponse, which observeOn runs on the main thread.
     */
    private ArrayList<SealImageBean> sealList = new ArrayList<>();
    private GridView gridView;
    private ClickListenerInterface listener;
    private String accountType;
    private String extraInfo;
    /**
     * Set when a request starts and cleared in onNext or onError. loadSeals returns at once while
     * it is true.
     */
    private boolean loading = false;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        listener.onSealSelected(i, sealList.get(i));
        dismiss();
        NBSActionInstrumentation.onItemClickExit();
    }

    public interface ClickListenerInterface {
        void onDeleteClick();
        void onSealSelected(int position, SealImageBean bean);
    }

    /**
     * initView runs here, so the network request starts when the dialog is constructed, before
     * show is called.
     */
    public SealSelectDialog(@NonNull Context context, String accountType, String extraInfo) {
        super(context,R.style.PrivateDialogStyle);
        this.context = context;
        this.accountType = accountType;
        this.extraInfo = extraInfo;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sealview_select,null);
        deleteView = view.findViewById(R.id.dialog_sealview_delete);
        setContentView(view);

        deleteView.setOnClickListener(new CustomDialogClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        lp.width = (int) (width*0.8);
        window.setAttributes(lp);
        // Runs before gridView is assigned. This works because the result is delivered through the
        // main-thread scheduler, so setupGrid can only run after initView has returned.
        loadSeals();
        gridView = findViewById(R.id.dialog_sealview_gridView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLogUtil.log("dialog = onCreate");
    }

    @Override
    public void show() {
        super.show();
        // Only an empty list triggers a fetch, so showing the dialog again after a successful load
        // reuses the images already fetched.
        if (sealList.isEmpty()) {
            loadSeals();
        }
    }

    private void loadSeals() {
        if (loading) {
            return;
        }
        loading = true;
        RequestBody requestBody = buildRequestBody();
        if (requestBody == null) {
            return;
        }
        MainModel model = new MainModel();
        model.queryTopSeven(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onNext(TopBean topBean) {
                        // Cleared before the response is handled, so a later show can fetch again.
                        loading = false;
                        handleResponse(topBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // On error sealList is left as it was. If it is still empty, the next
                        // show() retries.
                        ToastUtil.show(context, "获取印章网络错误");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setupGrid() {
        // A new adapter is created for each successful response. It reads the refreshed sealList.
        gridView.setAdapter(new ImageAdapter(getContext()));
        gridView.setOnItemClickListener(this);
    }

    private void handleResponse(TopBean topBean) {
        Log.e("lockContract", topBean.toString());
        // Requires a non-null contractRoot and body. The list is replaced only when the result
        // code is "0000" and isSuccess() is true. Otherwise the current list and grid stay as they
        // are.
        if (topBean != null && topBean.getContractRoot() != null && topBean.getContractRoot().getBody() != null) {
            PdfFileResultBean body = topBean.getContractRoot().getBody();
            if ("0000".equals(body.getResultCode()) && body.isSuccess()) {
                sealList.clear();
                List<SealImageBean> resultList = body.getBeans();
                if (resultList != null) {
                    sealList.addAll(resultList);
                    setupGrid();
                }
            }
        } else {
            Log.e("error", "锁定合同请求bean为null");
        }
    }

    @Nullable
    private RequestBody buildRequestBody() {
        // Builds
        // {"contractRoot":{"head":...,"body":{"accountType":...,"pageSize":"100","pageNo":"1"}}}.
        // The page values are sent as strings, and the head comes from Utils.buildHead with the
        // code "ISA120". A JSONException is only printed, and whatever was built so far is still
        // passed on.
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObjectHead = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("pageSize", "100");
            body.put("pageNo", "1");
            jsonObjectHead.put("head", Utils.buildHead(context, "ISA120"));
            jsonObjectHead.put("body", body);
            jsonObjectMain.put("contractRoot", jsonObjectHead);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as JSON with UTF-8 charset, through SignRequestBody.
        return SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObjectMain);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface){
        this.listener = clickListenerInterface;
    }

    private class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The grid size follows sealList, so a refill followed by a new adapter changes the
            // number of cells.
            return sealList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            ImageView imageView;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Standard view-holder reuse: a new cell is inflated only when the grid offers no
            // recycled view. Otherwise the ImageView is taken from the tag.
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).
                        inflate(R.layout.layout_grid_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = view.findViewById(R.id.iv_head);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The size check means a position beyond the list leaves the recycled image unchanged
            // instead of throwing. The base64 image is decoded again on every bind.
            if (sealList.size() > i) {
                viewHolder.imageView.setImageBitmap(ImageUtils.decodeBase64Bitmap(sealList.get(i).getImageDataBase64()));
            }
            return view;
        }
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the delete view is registered. It reports to the listener without closing the
            // dialog.
            switch (v.getId()){
                case R.id.dialog_sealview_delete:
                    listener.onDeleteClick();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
