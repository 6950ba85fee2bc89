package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Handles touches on the dialog's decor view. Touches on the inset dialog
 * content are left alone; touches on the transparent inset area around it
 * are passed to the dialog as touches outside of it.
 */
public final class DialogTouchListener implements View.OnTouchListener {
	/**
	 * Touches are checked against the content view's bounds shifted by the background insets, so
	 * the hit area matches the drawn dialog.
	 */
	public final Dialog dialog;
	public final int insetLeft;
	public final int insetTop;
	public final int touchSlop;
	
	public DialogTouchListener(Dialog dialog, Rect insets) {
		this.dialog = dialog;
		insetLeft = insets.left;
		insetTop = insets.top;
		touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View bottomView = v.findViewById(android.R.id.content);
		int left = bottomView.getLeft() + insetLeft;
		int right = left + bottomView.getWidth();
		int top = insetTop + bottomView.getTop();
		int bottom = top + bottomView.getHeight();
		
		RectF area = new RectF(left, top, right, bottom);
		// Check if user touch on dialog's actually size (
		// instead of transparent edge). If touched, return false
		// (let user received the touch).
		if (area.contains(event.getX(), event.getY())) {
			return false;
		}
		
		// The copy is rewritten and sent to the dialog, so the event delivered to the decor view
		// stays untouched.
		MotionEvent newEvent = MotionEvent.obtain(event);
		// From API 28 the dialog counts an ACTION_OUTSIDE event as outside wherever it lies.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
		}
		
		// Before API 28, report a touch down placed outside the window
		if (Build.VERSION.SDK_INT < 28) {
			// Older dialogs only count an ACTION_DOWN lying more than the window touch slop
			// outside the window, hence one pixel past -touchSlop on both axes.
			newEvent.setAction(MotionEvent.ACTION_DOWN);
			newEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
		}
		
		v.performClick();
		return this.dialog.onTouchEvent(newEvent);
	}
}
