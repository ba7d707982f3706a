package com.ui.transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies alpha, rotation, scale and translation to a view by attaching itself to the view
 * as a zero-length animation that keeps its transformation after it ends.
 */
public final class ViewTransformAnimation extends Animation {
	/**
	 * Whether or not we are running versions prior to API level 11.
	 */
	public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
	/**
	 * The map of each View's transformer. Weak reference are used such that this map
	 * should not leak any views.
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();
	/**
	 * Internal camera instance used to do 3D transformations.
	 */
	private final Camera camera = new Camera();
	/**
	 * A reference to the View this for which this object performs transformations.
	 */
	private final WeakReference<View> viewRef;
	/**
	 * The View's alpha value (default is 1).
	 */
	private float alpha = 1f;
	/**
	 * The View's rotationX value in 3D space (default is 0).
	 */
	private float rotationX;
	/**
	 * The View's rotationY value in 3D space (default is 0).
	 */
	private float rotationY;
	/**
	 * The View's rotationZ value in 3D space (default is 0).
	 */
	private float rotationZ;
	/**
	 * The View's scaleX value in 2D space (default is 1).
	 */
	private float scaleX = 1f;
	/**
	 * The View's scaleY value in 2D space (default is 1).
	 */
	private float scaleY = 1f;
	/**
	 * The View's translationX value in 2D space (default is 0).
	 */
	private float translationX;
	/**
	 * The View's translationY value in 2D space (default is 0).
	 */
	private float translationY;
	/**
	 * The View's pivotX value in 2D space (default is half the View's width).
	 */
	private float pivotX;
	/**
	 * The View's pivotY value in 2D space (default is half the View's height).
	 */
	private float pivotY;
	/**
	 * Whether or not this View has explicitly set pivot values.
	 */
	private boolean hasPivot;
	/**
	 * A cache of the View's previous bounds (updated before invalidating).
	 */
	private final RectF previousBounds = new RectF();
	/**
	 * A cache of the View's new bounds (updated before invalidating).
	 */
	private final RectF tempBounds = new RectF();
	/**
	 * A cache for the View's transformation matrix.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Constructs a new instance that will enable property support for the supplied target View.
	 * 
	 * @param target
	 *            The View to attach to this instance.
	 */
	private ViewTransformAnimation(View target) {
		// initialize the superclass
		setDuration(0);
		// A zero duration with fill-after makes the animation finish at once and keep its final
		// transformation, so each draw applies the current property values.
		setFillAfter(true);
		// This replaces any animation already set on the view. wrap() detects such a replacement
		// and attaches a new instance.
		target.setAnimation(this);

		// hold a reference to the view we are to transform
		viewRef = new WeakReference<View>(target);
	}
	/**
	 * Gets a transformer for the view supplied.
	 * 
	 * @param target
	 *            The View to attach to the returned instance.
	 */
	public static ViewTransformAnimation wrap(View target) {
		ViewTransformAnimation transformer = instances.get(target);
		// A cached transformer is reused only while it is still the view's animation. Otherwise a
		// fresh one is attached, starting from default values.
		if (transformer == null || transformer != target.getAnimation()) {
			transformer = new ViewTransformAnimation(target);
			instances.put(target, transformer);
		}
		return transformer;
	}
	/**
	 * Back-ports a matrix property based on the current values.
	 */
	private void computeMatrix(Matrix matrix, View view) {
		final float viewWidth = view.getWidth();
		final float viewHeight = view.getHeight();
		// Without an explicit pivot the centre is used, e.g. a 200x100 view pivots at (100, 50).
		final float pX = hasPivot ? pivotX : viewWidth / 2f;
		final float pY = hasPivot ? pivotY : viewHeight / 2f;
		final float rX = rotationX;
		final float rY = rotationY;
		final float rZ = rotationZ;
		if (rX != 0 || rY != 0 || rZ != 0) {
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rX);
			camera.rotateY(rY);
			camera.rotateZ(-rZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Shifting the pivot to the origin before the rotation and back after it makes the
			// rotation turn about (pX, pY) rather than the top-left corner.
			matrix.preTranslate(-pX, -pY);
			matrix.postTranslate(pX, pY);
		}
		final float sX = this.scaleX;
		final float sY = this.scaleY;
		if (sX != 1 || sY != 1) {
			// Scale is posted after the rotation, so it acts on the rotated coordinates.
			matrix.postScale(sX, sY);
			// postScale scales about the origin, and this offset brings the pivot back. E.g. width
			// 200, pX 100, sX 1.5: -(100/200) * (300 - 200) = -50.
			final float sPX = -(pX / viewWidth) * ((viewWidth * sX) - viewWidth);
			final float sPY = -(pY / viewHeight) * ((viewHeight * sY) - viewHeight);
			matrix.postTranslate(sPX, sPY);
		}
		matrix.postTranslate(translationX, translationY);
	}
	/**
	 * Updates the supplied RectF with the bounds of the view based on the current transform.
	 */
	private void computeBounds(RectF bounds, View view) {
		// Maps the view's own rect through the transform, then offsets it by left/top into the
		// parent's coordinates.
		bounds.set(0, 0, view.getWidth(), view.getHeight());
		final Matrix matrix = this.matrix;
		// Needed because computeMatrix only concatenates onto the matrix. Without it, transforms
		// from earlier calls would accumulate.
		matrix.reset();
		computeMatrix(matrix, view);
		matrix.mapRect(bounds);
		bounds.offset(view.getLeft(), view.getTop());
		// Straighten bounds' rect
		if (bounds.right < bounds.left) {
			final float f = bounds.right;
			bounds.right = bounds.left;
			bounds.left = f;
		}
		if (bounds.bottom < bounds.top) {
			final float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}
	/**
	 * Updates the cached bounds of the View. This is called just prior to any property update.
	 */
	private void updatePreviousBounds() {
		final View view = viewRef.get();
		if (view != null) {
			// Must run before the property changes so that the area the view is leaving is
			// remembered.
			computeBounds(previousBounds, view);
		}
	}
	/**
	 * Invalidates the View using the cached bounds and the View's new bounds
	 * (thus invalidating any changes).
	 */
	private void invalidateBounds() {
		final View view = viewRef.get();
		if (view == null || view.getParent() == null) {
			// no longer attached to a parent
			return;
		}
		final RectF bounds = tempBounds;
		computeBounds(bounds, view);
		// Both the old and the new area are redrawn, and floor/ceil round outward so partly
		// covered pixels are included.
		bounds.union(previousBounds);
		((View) view.getParent()).invalidate((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math
				.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
	}
	/**
	 * Gets the transform's alpha.
	 */
	public float getAlpha() {
		return alpha;
	}
	/**
	 * Sets the transform's alpha.
	 */
	public void setAlpha(float alpha) {
		// Alpha does not change the covered area, so invalidating the view itself is enough.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			final View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}
	/**
	 * @See {@link Animation#applyTransformation(float, Transformation)}
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final View view = viewRef.get();
		if (view != null) {
			// interpolatedTime is ignored, so the transformation always reflects the stored
			// properties.
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), view);
		}
	}
	/**
	 * Gets the transform's pivotX.
	 */
	public float getPivotX() {
		return pivotX;
	}
	/**
	 * Sets the transform's pivotX.
	 */
	public void setPivotX(float pivotX) {
		// The first call always applies, even for the stored value, because it turns off the
		// centre default. After that the other pivot axis uses its stored value (0 unless set)
		// instead of half the size.
		if (!hasPivot || this.pivotX != pivotX) {
			updatePreviousBounds();
			hasPivot = true;
			this.pivotX = pivotX;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's pivotY.
	 */
	public float getPivotY() {
		return pivotY;
	}
	/**
	 * Sets the transform's pivotY.
	 */
	public void setPivotY(float pivotY) {
		if (!hasPivot || this.pivotY != pivotY) {
			updatePreviousBounds();
			hasPivot = true;
			this.pivotY = pivotY;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's rotationZ.
	 */
	public float getRotationZ() {
		return rotationZ;
	}
	/**
	 * Sets the transform's rotationZ.
	 */
	public void setRotationZ(float rotationZ) {
		if (this.rotationZ != rotationZ) {
			// Bounds are captured before the change and invalidated after it, so the parent
			// redraws both positions. Every bounds-changing setter follows this order.
			updatePreviousBounds();
			this.rotationZ = rotationZ;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's rotationX.
	 */
	public float getRotationX() {
		return rotationX;
	}
	/**
	 * Sets the transform's rotationX.
	 */
	public void setRotationX(float rotationX) {
		if (this.rotationX != rotationX) {
			updatePreviousBounds();
			this.rotationX = rotationX;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's rotationY.
	 */
	public float getRotationY() {
		return rotationY;
	}
	/**
	 * Sets the transform's rotationY.
	 */
	public void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			updatePreviousBounds();
			this.rotationY = rotationY;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's scaleX.
	 */
	public float getScaleX() {
		return scaleX;
	}
	/**
	 * Sets the transform's scaleX.
	 */
	public void setScaleX(float scaleX) {
		if (this.scaleX != scaleX) {
			updatePreviousBounds();
			this.scaleX = scaleX;
			invalidateBounds();
		}
	}
	/**
	 * Gets the transform's scaleY.
	 */
	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Sets the transform's scaleY.
	 */
	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			updatePreviousBounds();
			this.scaleY = scaleY;
			invalidateBounds();
		}
	}

	/**
	 * Gets the view's scrollX.
	 */
	public int getScrollX() {
		final View view = viewRef.get();
		if (view == null) {
			// Returns 0 once the view has been collected.
			return 0;
		}
		return view.getScrollX();
	}

	/**
	 * Sets the transform's translationX.
	 */
	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {

			updatePreviousBounds();

			this.translationX = translationX;

			invalidateBounds();

		}
	}
	/**
	 * Gets the view's scrollY.
	 */
	public int getScrollY() {
		final View view = viewRef.get();
		if (view == null) {
			return 0;
		}
		return view.getScrollY();
	}
	/**
	 * Sets the transform's translationY.
	 */
	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {

			updatePreviousBounds();

			this.translationY = translationY;

			invalidateBounds();

		}
	}
	/**
	 * Gets the transform's translationX.
	 */
	public float getTranslationX() {
		return translationX;
	}
	/**
	 * Sets the transform's translationX such that getX() returns the value supplied.
	 */
	public void setX(float value) {
		final View view = viewRef.get();
		if (view != null) {
			// E.g. left 40 and value 100 give translationX 60.
			setTranslationX(value - view.getLeft());
		}
	}
	/**
	 * Gets the transform's translationY.
	 */
	public float getTranslationY() {
		return translationY;
	}
	/**
	 * Sets the transform's translationY such that getY() returns the value supplied.
	 */
	public void setY(float value) {
		final View view = viewRef.get();
		if (view != null) {
			setTranslationY(value - view.getTop());
		}
	}
	/**
	 * Returns the view's left + translationX.
	 */
	public float getX() {
		final View view = viewRef.get();
		// Returns 0, not the translation alone, once the view is gone.
		return view == null ? 0 : view.getLeft() + translationX;
	}
	/**
	 * Returns the view's top + translationY.
	 */
	public float getY() {
		final View view = viewRef.get();
		return view == null ? 0 : view.getTop() + translationY;
	}
}
