/*
 * Thin wrappers over Glide that load an image into an ImageView from a drawable id, URL, file
 * path, Bitmap or base64 string, optionally with a placeholder or the GlideRoundTransform
 * rounded-corner transform. Each call starts a Glide request bound to the given context or view,
 * and Glide handles fetching, decoding and caching. preloadUrl only warms the cache and needs no
 * target view.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmic.supersim.common.GlideRoundTransform;

import java.io.File;

public class GlideUtil {
    /**
     * 加载本地图片
     */
    public static void loadResource(Context context, ImageView imageView, int drawableId) {
        // Binding to the context ties the request's lifetime to that context.
        Glide.with(context).load(drawableId).into(imageView);
    }

    /**
     * 加载url 图片
     */
    public static void loadUrl(ImageView imageView, String url) {
        // Binding to the view ties the request to the view's host, so the load is dropped when
        // that host is destroyed.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 加载url 图片
     */
    public static void loadUrlWithPlaceholder(ImageView imageView, String url, int holder) {
        // The holder drawable shows until the URL load completes.
        Glide.with(imageView).load(url)
                .placeholder(holder)
                .into(imageView);
    }

    /**
     * 加载url 图片 圆角
     */
    public static void loadRoundedUrl(ImageView imageView, String url, int borderRadius) {
        // bitmapTransform applies GlideRoundTransform to the decoded bitmap, using borderRadius as
        // the corner radius.
        Glide.with(imageView)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(borderRadius)))
                .into(imageView);
    }

    /**
     * 预下载
     */
    public static void preloadUrl(Context context, String url) {
        // The image is fetched into Glide's cache with no target, so a later loadUrl for the same
        // URL can be served from cache.
        Glide.with(context).load(url).preload();
    }

    /**
     * 加载图片 圆角
     *
     * @param filePath 文件路径
     */
    public static void loadRoundedFile(ImageView imageView, String filePath, int borderRadius) {
        Glide.with(imageView).load(new File(filePath))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(borderRadius)))
                .into(imageView);
    }

    /**
     * 加载图片 圆角
     *
     * @param bitmap bitmap
     */
    public static void loadRoundedBitmap(ImageView imageView, Bitmap bitmap, int borderRadius) {
        Glide.with(imageView).load(bitmap)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(borderRadius)))
                .into(imageView);
    }

    /**
     * 加载图片 圆角裁剪
     *
     * @param path 图片路径
     */
    public static void loadRoundedPictureSized(ImageView imageView, String path, int borderRadius) {
        // The path passes through PictureUtil.decodeBase64ToBitmap before loading, unlike loadRoundedFile, which
        // loads the raw path as a File.
        Glide.with(imageView)
                .load(PictureUtil.decodeBase64ToBitmap(path))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(borderRadius)))
                .into(imageView);
    }

    /**
     * 加载图片，圆角裁剪
     */
    public static void loadRoundedPicture(ImageView imageView, String path) {
        // The base64 string is decoded right here in the calling thread before Glide receives the
        // Bitmap. The no-argument GlideRoundTransform sets its own default radius.
        Glide.with(imageView)
                .load(PictureUtil.decodeBase64ToBitmap(path))
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform()))
                .into(imageView);
    }
}
