/*
 * Feeds a banner with invite images. onCreateHolder builds each page as a CardImage that fills its
 * parent and crops to center, and onBindView loads the bean's content URL into it with rounded
 * corners through GlideUtil. CardImage derives its height from its width, so each page is taller
 * than it is wide.
 */
package com.cmic.supersim.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.bean.InviteImageBean;
import com.cmic.supersim.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class InviteAdapter extends BannerAdapter<InviteImageBean, InviteAdapter.BannerViewHolder> {

    public InviteAdapter(List<InviteImageBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, InviteImageBean data, int position, int size) {
        GlideUtil.loadRoundedUrl(holder.imageView, data.getContent(), 5);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        CardImage imageView = new CardImage(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    /**
     * Keeps the page's image view so that onBindView can load into it without a view lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    static class CardImage extends AppCompatImageView {
        /**
         * Height-to-width factor. A width of 300 px gives a height of (int)(300 * 1.7) = 510 px.
         * At zero, the parent's height spec would be used unchanged.
         */
        private double ratio = 1.7;

        public CardImage(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the width spec's size whatever its mode and replaces the height spec with an
            // EXACTLY spec, so the parent's height constraint is not used.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                int height = (int) (width * ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
