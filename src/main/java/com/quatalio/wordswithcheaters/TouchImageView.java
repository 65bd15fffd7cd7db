/*
 * Turns raw touches into a pan and zoom matrix on an image. Each event goes first to the
 * ScaleGestureDetector, whose onScale scales the matrix about the pinch focus. A one finger move
 * then translates the matrix by the distance from prevX and prevY, which every event updates.
 * cancelLongPress records whether the gesture has stopped being a plain press, and the event is
 * finally passed to ImageView so its long click handling still runs.
 */
package com.quatalio.wordswithcheaters;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An image that pans on a one finger drag and zooms on a two finger pinch. getMatrix returns the
 * pan and zoom matrix, so callers can reset it or invert it to map a touch to image pixels.
 */
public class TouchImageView extends ImageView {

	/**
	 * The last touch point, in view coordinates.
	 */
	public float prevX;
	public float prevY;
	/**
	 * False when a touch starts and true once it has moved past the touch slop or a second finger
	 * came down, so a long press after a drag or pinch is ignored.
	 */
	public boolean cancelLongPress;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;
	private float downX;
	private float downY;

	public TouchImageView(Context context) {
		super(context);
		// The MATRIX scale type is what makes the image follow setImageMatrix, since the other
		// scale types place the image by their own rules.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * Returns the pan and zoom matrix itself, not a copy. Call setImageMatrix after changing it.
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fed before the switch, so isInProgress already counts this event when the move case
		// checks it.
		scaleDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			cancelLongPress = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				// Pans by the change since the last event. For example, moving from (100, 100) to
				// (110, 95) pans 10 right and 5 up.
				matrix.postTranslate(x - prevX, y - prevY);
				setImageMatrix(matrix);
			}
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				cancelLongPress = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			cancelLongPress = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on panning from the finger that stays down, not from the one lifted.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			x = event.getX(remaining);
			y = event.getY(remaining);
			break;
		default:
			break;
		}
		// Also set on DOWN, so the first move of a gesture is measured from where the finger
		// landed, not from the end of the last gesture.
		prevX = x;
		prevY = y;
		// The superclass posts the long press check, which calls the OnLongClickListener.
		super.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
