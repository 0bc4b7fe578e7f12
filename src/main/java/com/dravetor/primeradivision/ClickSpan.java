/*
 * Click span that passes a tap on its text to a listener with no arguments, and does nothing when
 * that listener is null.
 */
package com.dravetor.primeradivision;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {

	private OnClickListener mListener;

	public ClickSpan(OnClickListener listener) {
		mListener = listener;
	}


	@Override
	public void onClick(View widget) {
		if (mListener != null)
			mListener.onClick();
	}

	public interface OnClickListener {
        void onClick();

	}
}
