package com.daldavel.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The main menu's cover flow: a Gallery, inflated from main.xml.
 */
public class FancyCoverFlow extends Gallery {

	/**
	 * The constructor used when the view is inflated from XML.
	 */
	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
