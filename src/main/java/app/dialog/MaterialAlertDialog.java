/*
 * Builds AlertDialogs drawn as Material surface cards. The constructor wraps the context in the
 * Material theme overlay, reads four background insets and mirrors them for right-to-left layouts.
 * It then prepares a MaterialShapeDrawable filled with the theme's surface color and, on API 28 or
 * later, rounded to the theme's dialog corner radius. The overridden a() builds the dialog, sets
 * that shape inset by those amounts as the window background, and installs a DialogTouchListener.
 * setConfirmButton and setCancelButton store a button label and listener in the builder's
 * parameters.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.welralor.app.R;

import attrs.ThemeUtils;
import compat.IconFallbacks;
import overlay.MaterialThemes;
import shape.MaterialShapeDrawable;
import styled.StyledAttributes;
import themed.ThemeContextWrapper;
import viewcompat.InsetsCompat;
import viewcompat.ViewCompatUtil;
import app.zip.StringResolver;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Builder for dialogs with Material Design styling.
 */
public final class MaterialAlertDialog extends AlertDialog.Builder {
	/**
	 * Created in the constructor and reused by every a() call.
	 */
	public MaterialShapeDrawable background;
	/**
	 * Left, top, right and bottom insets in pixels after right-to-left mirroring; used both to
	 * inset the background and to locate the content in the touch listener.
	 */
	public Rect insets;
	
	public MaterialAlertDialog() {
		// Always fails: the builder needs a context.
		super((Context) Objects.requireNonNull(null));
	}
	
	public MaterialAlertDialog(Context context, int themeResId) {
		// super receives the wrapped context, and a theme id of 0 is replaced by the
		// materialAlertDialogTheme attribute value.
		super(wrapContext(context), resolveThemeResId(context, themeResId));

		Context ctx = this.a.a;
		Resources.Theme theme = ctx.getTheme();
		
		TypedArray ta = StyledAttributes.obtain(ctx, null, StringResolver.alertDialogAttrs,
				R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
		Resources res = ctx.getResources();
		
		// Index 2 is read as start, 3 as top, 1 as end and 0 as bottom, so the order of
		// StringResolver.alertDialogAttrs must match. Each falls back to the Material dimension
		// resource when unset.
		int startInset = ta.getDimensionPixelSize(2, res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
		int topInset = ta.getDimensionPixelSize(3, res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
		int endInset = ta.getDimensionPixelSize(1, res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
		int bottomInset = ta.getDimensionPixelSize(0, res.getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
		
		ta.recycle();
		
		// In right-to-left layouts start and end swap sides. Example: start 24 and end 16 give
		// Rect(16, top, 24, bottom).
		boolean isRtl = ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        this.insets = isRtl
        		? new Rect(endInset, topInset, startInset, bottomInset)
        		: new Rect(startInset, topInset, endInset, bottomInset);
		
		TypedValue typedValue = ThemeUtils.resolveOrThrow(ctx, MaterialAlertDialog.class.getCanonicalName(), R.attr.colorSurface);
		int dialogColor;
		
		// colorSurface may resolve to a color resource reference or to an inline color value; the
		// two branches cover each.
		if (typedValue.resourceId != 0) {
			dialogColor = IconFallbacks.getColor(ctx, typedValue.resourceId);
		}
		else {
			dialogColor = typedValue.data;
		}
		// Use Material Design background shape for the dialog
		// and apply the dialogColor variable as the fill color of the dialog background.
		this.background = new MaterialShapeDrawable(ctx, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
		this.background.initializeElevationOverlay(ctx);
		this.background.setFillColor(ColorStateList.valueOf(dialogColor));
		
		// Use the theme's dialog corner radius when it is a non-negative dimension.
		if (Build.VERSION.SDK_INT >= 28) {
			TypedValue cornerRadius = new TypedValue();
			theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerRadius, true);

			float radiusSize = cornerRadius.getDimension(a.a.getResources().getDisplayMetrics());
			// The type check keeps the default corner shape when the attribute is not a dimension.
			if (cornerRadius.type == TypedValue.TYPE_DIMENSION && radiusSize >= 0f) {
				this.background.setShapeAppearanceModel(this.background.drawableState.shapeAppearanceModel.withCornerSize(radiusSize));
			}
		}
	}
	
	/**
	 * Applies the Material theme wrapper first, then layers the materialAlertDialogTheme overlay
	 * on top only when that attribute resolves to a non-zero id; an absent attribute gives 0.
	 */
	private static Context wrapContext(Context context) {
		// Wrap the context with the material alert dialog theme overlay, if any.
		TypedValue materialAlertDialogThemeOverlay = ThemeUtils.resolve(context, R.attr.materialAlertDialogTheme);
		int materialAlertDialogThemeOverlayResId = materialAlertDialogThemeOverlay == null ? 0 : materialAlertDialogThemeOverlay.data;
		
		int styleAttr = R.attr.alertDialogStyle;
    	int defStyle = R.style.MaterialAlertDialog_MaterialComponents;
    	Context themedContext = MaterialThemes.wrap(context, null, styleAttr, defStyle);
    	if (materialAlertDialogThemeOverlayResId != 0) {
    		themedContext = new ThemeContextWrapper(themedContext, materialAlertDialogThemeOverlayResId);
    	}
    	
    	return themedContext;
	}
	
	private static int resolveThemeResId(Context context, int themeResId) {
		// Only a 0 argument is replaced; an explicit theme id passes through unchanged.
		if (themeResId == 0) {
			TypedValue materialAlertDialogThemeOverlay = ThemeUtils.resolve(context, R.attr.materialAlertDialogTheme);
			themeResId = materialAlertDialogThemeOverlay == null ? 0 : materialAlertDialogThemeOverlay.data;
		}
		
		return themeResId;
	}
	
	@Override
	public final AlertDialog a() {
		final AlertDialog dialog = super.a();
		
		final Window dialogWindow = dialog.getWindow();
		final View dialogView = dialogWindow.getDecorView();
		
		// The background, not the decor view, is inset; the touch listener
		// treats touches on the inset area as touches outside the dialog.
		final Drawable wrappedBackground;
		final MaterialShapeDrawable materialBackground = this.background;
		// instanceof holds for any non-null background, so the decor view's elevation is copied
		// onto the shape; a null background skips this.
		if (materialBackground instanceof MaterialShapeDrawable) {
			WeakHashMap<View, InsetsCompat> insetsMap = ViewCompatUtil.insetsMap;
			materialBackground.setElevation(ViewCompatUtil.InsetsHelper.getElevation(dialogView));
			wrappedBackground = materialBackground;
		}
		else {
			wrappedBackground = materialBackground;
		}
		
		// InsetDrawable draws the shape shrunk by the insets, leaving a transparent margin inside
		// the full-size window.
		dialogWindow.setBackgroundDrawable(new InsetDrawable(
				wrappedBackground,
				this.insets.left,
		        this.insets.top,
		        this.insets.right,
		        this.insets.bottom
		));
		// The listener gets the same insets, so its content bounds match the drawn background.
		dialogView.setOnTouchListener(new DialogTouchListener(dialog, this.insets));
		
		return dialog;
	}
	
	/**
	 * Writes straight into the builder's parameters, so it must be called before a() to affect the
	 * built dialog.
	 */
	public final void setConfirmButton(String confirmStr, DialogInterface.OnClickListener onClickListener) {
		AlertController.AlertParams dialogParams = this.a;
		dialogParams.i = confirmStr;
		dialogParams.j = onClickListener;
	}
	
	/**
	 * Same pattern for the cancel button; call it before a().
	 */
	public final void setCancelButton(String cancelStr, DialogInterface.OnClickListener onClickListener) {
		AlertController.AlertParams dialogParams = this.a;
		dialogParams.g = cancelStr;
		dialogParams.h = onClickListener;
	}
}
