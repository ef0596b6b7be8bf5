/*
 * ImageView that draws its drawable clipped to an ellipse that fills the view. onDraw renders the
 * drawable into an offscreen bitmap of the view's size and masks it with a black oval so only
 * pixels inside the oval remain. It holds the result through a weak reference, so redraws reuse it
 * until it is collected or invalidate clears it. invalidate also recycles the oval mask, so a new
 * mask is built on the next draw.
 */
package com.selrelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 将图片裁剪为圆形显示的ImageView
 *
 */
public class CircleImageView extends ImageView {
	private static final String TAG = CircleImageView.class.getSimpleName();
	/**
	 * DST_IN keeps destination pixels only where the mask source is opaque, scaled by its alpha.
	 */
	private static final Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Paint paint;
	private Bitmap circleMask;
	private WeakReference<Bitmap> cachedBitmap;
	protected Context context;

	public CircleImageView(Context context) {
		super(context);
		init(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Draws an opaque black oval inscribed in the bitmap; for example, 100 by 50 gives an ellipse
	 * touching all four edges with transparent corners.
	 */
	public static Bitmap getBitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000);
		canvas
				.drawOval(new RectF(0.0F, 0.0F, width, height), paint);
		return bitmap;
	}

	public Bitmap getBitmap() {
		return getBitmap(getWidth(), getHeight());
	}

	@Override
	public void invalidate() {
		// Dropping the cache forces onDraw to rebuild from the current drawable.
		this.cachedBitmap = null;
		if(circleMask != null) {
			circleMask.recycle();
		}
		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}
		// An offscreen layer holds this draw and is composited back by restoreToCount in finally,
		// even on early return or error.
		int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(),
				getHeight(), null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		try {
			Bitmap filteredBitmap = null;
			if (cachedBitmap != null)
				filteredBitmap = (Bitmap) cachedBitmap.get();
			// The weak reference may have been cleared by garbage collection or the bitmap
			// recycled; either way the masked bitmap is rebuilt.
			if ((filteredBitmap == null) || (filteredBitmap.isRecycled())) {
				Drawable drawable = getDrawable();
				if (drawable != null) {
					filteredBitmap = Bitmap
							.createBitmap(getWidth(), getHeight(),
									Bitmap.Config.ARGB_8888);
					Canvas filterCanvas = new Canvas(filteredBitmap);
					drawable.setBounds(0, 0, getWidth(), getHeight());
					drawable.draw(filterCanvas);
					if ((circleMask == null) || (circleMask.isRecycled())) {
						circleMask = getBitmap();
					}
					paint.reset();
					paint.setFilterBitmap(false);
					paint.setXfermode(maskMode);
					filterCanvas.drawBitmap(circleMask, 0.0F,
							0.0F, paint);
					cachedBitmap = new WeakReference<Bitmap>(
							filteredBitmap);
				}
			}
			// With no drawable, nothing is drawn, though the layer is still restored.
			if (filteredBitmap == null)
				return;
			// Clear the mask mode so the finished bitmap draws normally onto the canvas.
			paint.setXfermode(null);
			canvas.drawBitmap(filteredBitmap, 0.0F, 0.0F, paint);

		} catch (Exception e) {
			// Drawing failures such as a failed bitmap allocation are logged with the view id
			// instead of being thrown out of onDraw.
			System.gc();
			Log.e(TAG, String.format(
					"Failed to draw, Id :: %s. Error occurred :: %s",
					new Object[] { Integer.valueOf(getId()), e.toString() }));
		} finally {
			canvas.restoreToCount(saveCount);
		}
	}

}
