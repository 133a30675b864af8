package com.daldavel.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: each item's view comes from getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int i, View reusableView, ViewGroup viewGroup) {
		return getCoverFlowItem(i, reusableView, viewGroup);
	}

	/**
	 * reusableView may be null when there is no view to recycle; the implementation then builds a
	 * new one.
	 */
	public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup);

}
