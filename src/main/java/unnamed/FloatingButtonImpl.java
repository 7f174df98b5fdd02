/*
 * Declares public setters, getters and actions for tint lists, elevation, shape appearance,
 * padding, image size, visibility and expanded state, and every one of them raises a
 * NullPointerException through throw null, whatever its arguments. The class keeps no fields, so
 * setters store nothing and getters have no value to return. No member calls another, and no call
 * order matters, because the first call made on an instance already throws.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Has only the implicit no-argument constructor, so creating an instance succeeds; the exception
 * appears only when a method is called.
 */
public class FloatingButtonImpl {

	public void setBackgroundTintList(ColorStateList tint) {
		throw null;
	}

	public void setElevation(float elevation) {
		throw null;
	}

	public void setHoverElevation(float elevation) {
		throw null;
	}

	public void setRippleColor(ColorStateList color) {
		throw null;
	}

	public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
		throw null;
	}

	public void setSupportImageTintList(ColorStateList tint) {
		throw null;
	}

	public void setPrimaryColor(int color) {
		throw null;
	}

	public void hide() {
		throw null;
	}

	public void refreshDrawableState() {
		throw null;
	}

	public void show() {
		throw null;
	}

	public void updateBackground() {
		throw null;
	}

	public void validate() {
		throw null;
	}

	public ShapeDrawable getShapeDrawable() {
		throw null;
	}

	public ColorStateList getBackgroundTintList() {
		throw null;
	}

	public ColorStateList getBorderTint() {
		throw null;
	}

	public Drawable getContentBackground() {
		throw null;
	}

	public int getMaxImageSize() {
		throw null;
	}

	public int getPaddingHeight() {
		throw null;
	}

	public ColorStateList getImageTintList() {
		throw null;
	}

	public float getElevation() {
		throw null;
	}

	public float getHoverElevation() {
		throw null;
	}

	public ColorStateList getRippleColor() {
		throw null;
	}

	public ShapeAppearanceModel getShapeAppearance() {
		throw null;
	}

	public int getPaddingWidth() {
		throw null;
	}

	public ColorStateList getSupportImageTintList() {
		throw null;
	}

	public int getSizeDimension() {
		throw null;
	}

	public Rect getContentRect() {
		throw null;
	}

	public boolean isEnabled() {
		throw null;
	}

	public boolean isExpanded() {
		throw null;
	}

	/**
	 * Arguments arrive height first, then width, the reverse of the usual width-height order; the
	 * body throws before either is read.
	 */
	public void setPadding(int height, int width) {
		throw null;
	}

	public void setExpanded(boolean expanded) {
		throw null;
	}

	public void setBorderTint(ColorStateList tint) {
		throw null;
	}

	public void setImageTintList(ColorStateList tint) {
		throw null;
	}

	public void setHovered(boolean hovered) {
		throw null;
	}

	public void setContentBackground(Drawable background) {
		throw null;
	}

	public void setMaxElevation(int elevation) {
		throw null;
	}

	public void setMaxImageSize(int maxImageSize) {
		throw null;
	}
}
