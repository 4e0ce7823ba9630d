/*
 * Glide bitmap transformation that center-crops an image to the requested size and then redraws it
 * with rounded corners. The corner radius is converted from dp to pixels once, in the constructor,
 * using the system display density. The cropped bitmap is painted through a clamped bitmap shader
 * into a round rectangle on an ARGB_8888 bitmap taken from Glide's pool when one is available.
 */
package com.cmic.supersim.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

	/**
	 * The radius is held per instance, so each instance draws with its own radius.
	 */
	private float radius = 0f;

	/**
	 * Default corner radius is 4 dp.
	 */
	public GlideRoundTransform() {
		this(4);
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// Crop comes first, so the corners are rounded on the final outWidth by outHeight image,
		// not the source.
		return round( pool, TransformationUtils.centerCrop( pool, toTransform, outWidth, outHeight ) );
	}

	public GlideRoundTransform(int dp) {
		super();
		// Converts dp to pixels with the system density; at density 3.0, 4 dp gives a radius of 12
		// px.
		radius = Resources.getSystem().getDisplayMetrics().density * dp;
	}

	@Override
	public void updateDiskCacheKey( MessageDigest messageDigest) {

	}

	private Bitmap round(BitmapPool pool, Bitmap source) {
		if (source == null) return null;

		// ARGB_8888 keeps an alpha channel, so the pixels outside the rounded corners stay
		// transparent: Glide's pool returns transparent bitmaps and a fresh bitmap starts empty.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// CLAMP only matters at the edges, since the rectangle exactly matches the source size and
		// the shader maps source pixels one to one.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}
}
