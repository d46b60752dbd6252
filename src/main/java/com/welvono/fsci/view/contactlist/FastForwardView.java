/*
 * Vertical bar of letters from R.string.alphabet that scrolls a RecyclerView while the user drags
 * over it. Touch down or move highlights the letter under the finger and shows it in a preview
 * TextView found in the root view. When indexer is set, it also scrolls recyclerView to
 * indexer.positionOf for that letter's index. Lifting the finger resets every letter to white and
 * hides the preview. recyclerView must be set and use a LinearLayoutManager whenever indexer is
 * set.
 */
package com.welvono.fsci.view.contactlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.view.LetterIndexer;

public class FastForwardView extends LinearLayout {
	
	public LetterIndexer indexer;
	public RecyclerView recyclerView;
	
	@TargetApi(11)
	public FastForwardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLetterBar();
	}
	
	public FastForwardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLetterBar();
		
		
		
	}
	
	public FastForwardView(Context context) {
		super(context);
		buildLetterBar();
	}
	
	private void buildLetterBar() {
		setOrientation(VERTICAL);
		// 0x40000000 is black with alpha 0x40 of 0xFF, about 25% opacity.
		setBackgroundColor(0x40000000);
		setPadding(AppUtils.c(getContext()), AppUtils.c(getContext()), AppUtils.c(getContext()), AppUtils.c(getContext()));
		
		final String letters = getContext().getString(R.string.alphabet);
		
		// One params object is shared by every letter, and equal weights split the bar's height
		// evenly however many letters the alphabet string holds.
		LinearLayout.LayoutParams params
				= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1F/27F);
		params.gravity = Gravity.CENTER;
		
		for (int i = 0; i < letters.length(); i++) {
			TextView letterView = new TextView(getContext());
			letterView.setLayoutParams(params);
			letterView.setTextSize(12);
			letterView.setText(letters.substring(i, i+1));
			letterView.setTextColor(Color.WHITE);
			letterView.setTypeface(Typeface.DEFAULT_BOLD);
			addView(letterView);
		}
		
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					FastForwardView.this.getPreview().setVisibility(VISIBLE);
					
					for (int i = 0; i < FastForwardView.this.getChildCount(); i++) {
						
						// The cast holds only while buildLetterBar is the sole source of children.
						TextView t = (TextView) FastForwardView.this.getChildAt(i);
						// event.getY() is relative to this view, as child tops are, so a letter
						// matches when y lies between its top and bottom edge inclusive.
						if (event.getY() >= t.getTop() && event.getY() <= (t.getTop() + t.getHeight())) {
							t.setTextColor(0xFF0099CC);
							FastForwardView.this.getPreview().setText(t.getText());
							
							if (indexer != null) {
								// The letter index i is passed as is, and offset 0 places the
								// returned position at the top of the list.
								int indexLetter =  indexer.positionOf(letters, i);
								((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indexLetter, 0);
							}
						} else {
							t.setTextColor(Color.WHITE);
						}
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					for (int i = 0; i < FastForwardView.this.getChildCount(); i++) {
						TextView t = (TextView) FastForwardView.this.getChildAt(i);
						t.setTextColor(Color.WHITE);
						FastForwardView.this.getPreview().setVisibility(GONE);
					}
				}

			// Returning true for every action keeps this view receiving the MOVE and UP events of
			// the gesture.
			return true;
			}
		});
	}
	
	public TextView getPreview() {
		// The preview is looked up from the root view on each call, so it may sit anywhere in the
		// window's hierarchy, but it must exist there during touches.
		return (TextView) getRootView().findViewById(R.id.fastForwardPreviewTextView);
	}
	
}
