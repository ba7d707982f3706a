package com.evsano;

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
 * Applies alpha, pivot, rotation, scale and translation to any View through an Animation.
 */
public final class ViewTransform extends Animation {
	/**
	 * True on devices below API 11.
	 */
	public static final boolean legacy = Integer.valueOf(Build.VERSION.SDK) < 11;
	
	/**
	 * Cache (weak) of the ViewTransform objects per view.
	 */
	private final static WeakHashMap cache = new WeakHashMap();
	
	/**
	 * Bounds of the target view before a change.
	 */
	private final RectF bounds = new RectF();
	
	/**
	 * Alpha multiplier.
	 */
	private float alpha = 1.0f;
	
	/**
	 * X pivot.
	 */
	private float pivotX;
	
	/**
	 * Is valid pivot?
	 */
	private boolean pivotSet;
	
	/**
	 * Y pivot.
	 */
	private float pivotY;
	
	/**
	 * X rotation in degrees.
	 */
	private float rotationX;
	
	/**
	 * Y rotation in degrees.
	 */
	private float rotationY;
	
	/**
	 * Z rotation in degrees.
	 */
	private float rotationZ;
	
	/**
	 * X scaling multiplier.
	 */
	private float scaleX = 1.0f;
	
	/**
	 * Y scaling multiplier.
	 */
	private float scaleY = 1.0f;
	
	/**
	 * Weak reference to our view.
	 */
	private final WeakReference view;
	
	/**
	 * Scratch matrix used to compute bounds.
	 */
	private final Matrix matrix = new Matrix();
	
	/**
	 * Temporary bounds for invalidating.
	 */
	private final RectF tempBounds = new RectF();
	
	/**
	 * X translation in pixels.
	 */
	private float translationX;
	
	/**
	 * Y Translation in pixels.
	 */
	private float translationY;
	
	/**
	 * Rotation transform for Camera.
	 */
	private final Camera camera = new Camera();
	
	/**
	 * Hide constructor.
	 */
	private ViewTransform(final View view) {
		// Zero duration with fill-after keeps the final transformation applied indefinitely, so
		// this animation serves as a static transform holder.
		this.setDuration(0);
		this.setFillAfter(true);
		
		// Being the view's current animation is what of() checks before reusing a cached instance.
		view.setAnimation(this);
		this.view = new WeakReference(view);
	}
	
	/**
	 * Return a (maybe cached) instance for the view.
	 * @param view The view to get.
	 * @return A ViewTransform for given view.
	 */
	public static ViewTransform of(final View view) {
		// The cache is keyed by the view and holds it weakly, so an entry goes away together with
		// its view.
		ViewTransform res = (ViewTransform) cache.get(view);
		final Animation anim = view.getAnimation();
		// A cached instance is reused only while it is still the view's animation. Otherwise a
		// fresh one starts from defaults: alpha 1, scale 1, no rotation and no translation.
		if (res == null || res != anim) {
			res = new ViewTransform(view);
			cache.put(view, res);
		}
		
		return res;
	}
	
	/**
	 * Update given matrix with our transformation.
	 * @param matrix The matrix to update.
	 * @param view The target view.
	 */
	private void applyTransformMatrix(final Matrix matrix, final View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		
		// check before we start
		final float pivotX = pivotSet ? this.pivotX : w/2;
		// One flag covers both axes. After either pivot setter runs, both stored values are used,
		// so an axis that was never set becomes 0 rather than the centre.
		final float pivotY = pivotSet ? this.pivotY : h/2;
		
		final float rx = rotationX;
		final float ry = rotationY;
		final float rz = rotationZ;
		
		// The Camera is skipped when there is no rotation, so the matrix keeps whatever it held on
		// entry.
		if (rx != 0 || ry != 0 || rz != 0) {
			final Camera c = camera;
			c.save();
			c.rotateX(rx);
			c.rotateY(ry);
			// Z is negated while X and Y are not. Dropping the sign reverses the on-screen
			// direction of rotationZ.
			c.rotateZ(-rz);
			c.getMatrix(matrix);
			// Restoring returns the shared Camera to its saved state, so the next call starts
			// unrotated.
			c.restore();
			
			// Moving the pivot to the origin, rotating, then moving back makes the rotation turn
			// about the pivot.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
		
		final float sx = scaleX;
		final float sy = scaleY;
		if (sx != 1.0f || sy != 1.0f) {
			// Scale is appended after the rotation and acts about the origin. The translation
			// below moves the pivot back. Example: w = 100, pivotX = 50, sx = 2 gives dx = 0.5 *
			// (200 - 100) = 50, and the pivot maps to 100 - 50 = 50.
			matrix.postScale(sx, sy);
			
			// compute to keep pivot center in place
			final float wp = pivotX / w;
			final float hp = pivotY / h;
			
			final float dx = wp * (sx*w - w);
			final float dy = hp * (sy*h - h);
			
			matrix.postTranslate(-dx, -dy);
		}
		
		// Translation goes last so it is neither scaled nor rotated.
		matrix.postTranslate(translationX, translationY);
	}
	
	/**
	 * Compute the transformed bounds of the view in its parent's coordinates.
	 */
	private void computeBounds(final RectF rect, final View view) {
		// The view's own rectangle is mapped through the transform, then shifted by left/top into
		// parent coordinates.
		rect.set(0, 0, view.getWidth(), view.getHeight());
		final Matrix m = matrix;
		
		m.reset();
		applyTransformMatrix(m, view);
		m.mapRect(rect);
		rect.offset(view.getLeft(), view.getTop());
		
		// This keeps left <= right and top <= bottom, so union and invalidate get a well-formed
		// rectangle.
		if (rect.right < rect.left) {
			final float f = rect.left;
			rect.left = rect.right;
			rect.right = f;
		}
		if (rect.bottom < rect.top) {
			final float f = rect.top;
			rect.top = rect.bottom;
			rect.bottom = f;
		}
	}
	
	/**
	 * Update bounds to keep invalidation working.
	 */
	private void updateBounds() {
        // Setters call this before changing a value, so bounds holds the area the view covered
        // beforehand.
        final View v = (View) this.view.get();
        if (v != null) {
        	computeBounds(this.bounds, v);
        }
	}
	
	/**
	 * Invalidate parents for update.
	 */
	private void invalidateBounds() {
        final View v = (View) this.view.get();
        // Without a parent there is nothing to redraw in.
        if (v == null || v.getParent() == null) {
        	return;
        }
        
        final RectF tempBounds = this.tempBounds;
        computeBounds(tempBounds, v);
        // The union covers both the old and the new area, so the vacated region is redrawn too.
        // Floor and ceil round outward so partly covered pixels are included.
        tempBounds.union(this.bounds);
        
        ((View)v.getParent()).invalidate(
        	(int) Math.floor(tempBounds.left),
        	(int) Math.floor(tempBounds.top),
        	(int) Math.ceil(tempBounds.right),
        	(int) Math.ceil(tempBounds.bottom));
	}
	
	/**
	 * @return Alpha multiplier.
	 */
	public float getAlpha() {
		return this.alpha;
	}
	
	/**
	 * Set the alpha multiplier.
	 */
	public void setAlpha(final float alpha) {
		// Alpha does not move the bounds, so invalidating the view itself is enough.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			
			final View view = (View) this.view.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}
	
	/**
	 * Apply transformations to the matrix.
	 */
	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		// interpolatedTime is ignored. The result depends only on the values stored by the
		// setters.
		final View v = (View) view.get();
		if (v == null) {
			return;
		}
		
		// apply alpha multiplier and compute matrix
		t.setAlpha(this.alpha);
		applyTransformMatrix(t.getMatrix(), v);
	}
	
	/**
	 * @return Pivot X in pixels, default is center (width/2)
	 */
	public float getPivotX() {
		return this.pivotX;
	}
	
	/**
	 * Set X pivot axis. Rotation and scale are applied around the pivot.
	 */
	public void setPivotX(final float pivotX) {
		// The first call always goes through, even with a value equal to the stored one, because
		// it also switches from the centre default to explicit pivots.
		if (!this.pivotSet || this.pivotX != pivotX) {
			updateBounds();
			
			this.pivotSet = true;
			this.pivotX = pivotX;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Pivot Y in pixels, default is center (height/2)
	 */
	public float getPivotY() {
		return this.pivotY;
	}
	
	/**
	 * Set Y pivot axis. Rotation and scale are applied around the pivot.
	 */
	public void setPivotY(final float pivotY) {
		if (!this.pivotSet || this.pivotY != pivotY) {
			updateBounds();
			
			this.pivotSet = true;
			this.pivotY = pivotY;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Z rotation in degrees.
	 */
	public float getRotationZ() {
		return this.rotationZ;
	}
	
	/**
	 * Set Z rotation in degrees.
	 * @param degreesZ The degrees to rotate the view along Z axis by.
	 */
	public void setRotationZ(final float degreesZ) {
		if (this.rotationZ != degreesZ) {
			updateBounds();
			
			this.rotationZ = degreesZ;
			invalidateBounds();
		}
	}
	
	/**
	 * @return X rotation in degrees.
	 */
	public float getRotationX() {
		return this.rotationX;
	}
	
	/**
	 * Set X rotation in degrees.
	 * @param degreesX The degrees to rotate the view along X axis by.
	 */
	public void setRotationX(final float degreesX) {
		if (this.rotationX != degreesX) {
			updateBounds();
			
			this.rotationX = degreesX;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Y rotation in degrees.
	 */
	public float getRotationY() {
		return this.rotationY;
	}
	
	/**
	 * Set Y rotation in degrees.
	 * @param degreesY The degrees to rotate the view along Y axis by.
	 */
	public void setRotationY(final float degreesY) {
		if (this.rotationY != degreesY) {
			updateBounds();
			
			this.rotationY = degreesY;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Scaling multiplier along X.
	 */
	public float getScaleX() {
		return this.scaleX;
	}
	
	/**
	 * Set X scaling multiplier.
	 */
	public void setScaleX(final float scaleX) {
		if (this.scaleX != scaleX) {
			updateBounds();
			
			this.scaleX = scaleX;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Scaling multiplier along Y.
	 */
	public float getScaleY() {
		return this.scaleY;
	}
	
	/**
	 * Set Y scaling multiplier.
	 */
	public void setScaleY(final float scaleY) {
		if (this.scaleY != scaleY) {
			updateBounds();
			
			this.scaleY = scaleY;
			invalidateBounds();
		}
	}
	
	/**
	 * @return Current horizontal scroll position, in pixels.
	 */
	public int getScrollX() {
		final View v = (View) this.view.get();
		// Returns 0 once the view has been collected.
		return v != null ? v.getScrollX() : 0;
	}
	
	/**
	 * Change the horizontal translation, in pixels.
	 * @param value The horizontal translation value.
	 */
	public void setTranslationX(final float value) {
		if (this.translationX != value) {
			updateBounds();
			
			this.translationX = value;
			invalidateBounds();
		}
	}

	/**
	 * @return Current vertical scroll position, in pixels.
	 */
	public int getScrollY() {
		final View v = (View) this.view.get();
		return v != null ? v.getScrollY() : 0;
	}
	
	/**
	 * Change the vertical translation, in pixels.
	 * @param value The vertical translation value.
	 */
	public void setTranslationY(final float value) {
		if (this.translationY != value) {
			updateBounds();
			
			this.translationY = value;
			invalidateBounds();
		}
	}
	
	/**
	 * Gets the translation amount for this view, expressed as an offset in pixels from its layout position.
	 * @return Current horizontal translation, in pixels. 
	 */
	public float getTranslationX() {
		return this.translationX;
	}
	
	/**
	 * Sets the visual location of this view along the x-axis, in pixels, by adjusting the translation
	 * relative to the view's left position.
	 * @param x The view's desired horizontal visual position.
	 */
	public void setX(final float x) {
		final View v = (View) this.view.get();
		if (v != null) {
			// Example: left = 20 and x = 50 gives translationX = 30.
			setTranslationX(x - v.getLeft());
		}
	}
	
	/**
	 * Gets the translation amount for this view, expressed as an offset in pixels from its layout position.
	 * @return Current vertical translation, in pixels. 
	 */
	public float getTranslationY() {
		return this.translationY;
	}
	
	/**
	 * Sets the visual location of this view along the y-axis, in pixels, by adjusting the translation
	 * relative to the view's top position.
	 * @param y The view's desired vertical visual position.
	 */
	public void setY(final float y) {
		final View v = (View) this.view.get();
		if (v != null) {
			setTranslationY(y - v.getTop());
		}
	}
	
	/**
	 * The visual x position of this view, in pixels. This is equivalent to the translationX value plus the current left property.
	 * @return The horizontal position of this view, in pixels.
	 */
	public float getX() {
		final View v = (View) this.view.get();
		// Returns 0 once the view has been collected.
		return v != null ? (v.getLeft() + this.translationX) : 0.0f;
	}
	
	/**
	 * The visual y position of this view, in pixels. This is equivalent to the translationY value plus the current top property.
	 * @return The vertical position of this view, in pixels.
	 */
	public float getY() {
		final View v = (View) this.view.get();
		return v != null ? (v.getTop() + this.translationY) : 0.0f;
	}
}
