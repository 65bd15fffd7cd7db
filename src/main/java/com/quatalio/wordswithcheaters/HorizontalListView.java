/*
 * Lays out every adapter item as a child view in one row and slides that row by a clamped offset.
 * The observer and setAdapter call rebuildChildren, which replaces all children and requests
 * layout. onMeasure then sums the child widths into contentWidth, and onLayout or a drag calls
 * positionChildren, which clamps offsetX against that width. All touches are intercepted and fed
 * to the GestureDetector, whose scroll changes offsetX and whose tap or long press maps an x back
 * to a position through positionAt.
 */
package com.quatalio.wordswithcheaters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows one child per adapter item from left to right and scrolls them sideways on a drag. A tap
 * on an item reaches the item click listener and a long press the item long click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * How far the content is scrolled to the left, between 0 and the content width less the view
	 * width.
	 */
	private int offsetX;
	private int contentWidth;
	/**
	 * Built in the constructor with listeners for scroll, tap and long press, and onTouchEvent
	 * feeds it every event.
	 */
	private final GestureDetector gestureDetector;

	/**
	 * Rebuilds every child when the adapter changes, because the adapters inflate rows fresh and
	 * the selected row's highlight is only set in getView.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a drag moves sideways, the parent is told not to intercept, so it cannot
				// take over the rest of the gesture.
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the finger's travel since the last scroll event and is positive
				// when the finger moves left, so the offset grows and the content follows the
				// finger.
				offsetX += (int) distanceX;
				// Placing the children here moves the row without waiting for a layout pass, and
				// positionChildren also clamps the offset.
				positionChildren();
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = positionAt(e.getX());
				if (position >= 0) {
					// The child index equals the adapter position, because there is exactly one
					// child per item, in order.
					performItemClick(getChildAt(position), position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e.getX());
				OnItemLongClickListener listener = getOnItemLongClickListener();
				if (position >= 0 && listener != null) {
					listener.onItemLongClick(HorizontalListView.this, getChildAt(position), position, adapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// The old adapter stops notifying this view, so its changes no longer rebuild these
			// children.
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts at the left edge, while rebuilds caused by data changes keep the
		// current offset.
		offsetX = 0;
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Replaces the children with one fresh view per adapter item, keeping the scroll offset.
	 */
	private void rebuildChildren() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convertView is passed, so the adapter inflates a fresh view each time.
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Adding children in layout avoids a layout request per child, and the single
			// requestLayout below covers them all.
			addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed width is used as given. A wrap or match width is measured unbounded, so that
			// child takes its natural width.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Stored for positionChildren, which needs the full row width to clamp the offset.
		contentWidth = width;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		positionChildren();
	}

	/**
	 * Clamps the scroll offset and places the children side by side, shifted left by it.
	 */
	private void positionChildren() {
		// For example, children 500 wide with no padding in a view 300 wide give maxOffset 200, so
		// an offset of 250 becomes 200. A row narrower than the view gives 0.
		int maxOffset = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
		offsetX = Math.max(0, Math.min(offsetX, maxOffset));
		int x = getPaddingLeft() - offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/**
	 * Returns the position of the child under the given x, or -1 if there is none.
	 */
	private int positionAt(float x) {
		// Turns the touch x into a distance along the row. For example, x 50 at offset 120 is 170
		// along, which lands in position 1 when the children are 100 wide.
		float contentX = x + offsetX - getPaddingLeft();
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			int childRight = childLeft + getChildAt(i).getWidth();
			if (contentX >= childLeft && contentX < childRight) {
				return i;
			}
			childLeft = childRight;
		}
		return -1;
	}

	/**
	 * Takes every touch from the children so drags, taps and long presses all reach the detector.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored and true is returned, so this view keeps receiving
		// every event of the gesture.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
