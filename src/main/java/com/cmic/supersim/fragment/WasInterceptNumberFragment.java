/*
 * Shows the stored intercepted-call records as a list, or an empty-state layout when there are
 * none. initViews finds the views, gives the RecyclerView a vertical layout manager, then calls
 * lazyLoad. lazyLoad reads every record on an RxJava io thread and switches to the main thread to
 * choose between the list and the empty view. The phoneList field is written on the background
 * thread and then read on the main thread by onNext and by the item click handler, so both see the
 * same list the adapter was built from.
 */
package com.cmic.supersim.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.WasInterceptNumberAdapter;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description： 用于展示拦截电话的列表页面
 */
public class WasInterceptNumberFragment extends BaseLazyFragment {

    /**
     * Shown in place of the list when the query returns no rows or fails.
     */
    LinearLayout noDataLayout;
    ImageView noDataImage;

    RecyclerView recyclerView;

    /**
     * Assigned inside the Observable on the io thread. The click handler indexes it by adapter
     * position, so it must stay the list that was handed to the adapter.
     */
    private List<WasInterceptPhoneGreenDaoBean> phoneList;
    WasInterceptNumberAdapter adapter;


    /**
     * Vertical, non-reversed layout; it must be set before an adapter is attached or the
     * RecyclerView lays out nothing.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
    }


    @Override
    protected void onVisibleAgain() {
        // Only logs and does not reload, so the list keeps the rows read when the views were
        // created.
        Log.i("info", "HarassSmsFragment --》onUserVisible: ");
    }

    @Override
    protected void initViews(View view) {

        Log.i("info", "WasInterceptNumberFragment --》initViewsAndEvents: ");

        // The views must be looked up before setupRecyclerView and lazyLoad, which both
        // dereference them.
        recyclerView = view.findViewById(R.id.rv_list);

        noDataImage = view.findViewById(R.id.intercept_no_data);
        noDataLayout = view.findViewById(R.id.intercept_no_data_all);

        setupRecyclerView();
        // The load is started from here, not from the empty onLazyLoad, so it runs each time the
        // views are created.
        lazyLoad();
    }


    @Override
    protected void release() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intercept_phone;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onHidden() {

    }

    /**
     * Loads all intercepted-call records off the main thread and updates the UI with the result on
     * the main thread.
     */
    private void lazyLoad() {
        Observable.create(new ObservableOnSubscribe<List<WasInterceptPhoneGreenDaoBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<WasInterceptPhoneGreenDaoBean>> emitter) throws Exception {
                // Runs on a Schedulers.io thread because of subscribeOn. Any exception thrown by
                // the query is routed by Observable.create to onError.
                phoneList = WasInterceptPhoneController.getInstance(getContext()).searchAll();
                emitter.onNext(phoneList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<WasInterceptPhoneGreenDaoBean>>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<WasInterceptPhoneGreenDaoBean> list) {
                // Tests the field rather than the list argument; both are the same reference here.
                // For example, a result with 0 rows takes the empty-state branch.
                if (phoneList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // A new adapter is built on every load, wrapping phoneList directly.
                    adapter = new WasInterceptNumberAdapter(R.layout.item_was_intercept_phone, phoneList);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                            // The position maps straight into phoneList because the adapter wraps
                            // that same list; the tap is only logged.
                            WasInterceptPhoneGreenDaoBean wasInterceptPhoneGreenDaoBean = phoneList.get(position);
                            Log.i("info", "onItemClick: WasInterceptNumberBean 当前：" + wasInterceptPhoneGreenDaoBean);
                        }
                    });
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed query shows the same empty state as a query with no rows.
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }


}
