/*
 * Shows one chapter's text in a scrolling reader. The reader can change the font size, background
 * colour and text colour through one shared spinner, tap to hide or show the top controls, lock
 * the screen orientation and store a save point. Each settings button sets typeDialog, loads the
 * spinner's items and opens it, and the selection handler reads typeDialog to decide what the
 * chosen row changes. A fragment built with a positive scroll offset and font size jumps to them
 * shortly after its view is made.
 */
package com.norlevo.splashscreen;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.talnemex.say.slidingmenu.BaseSlidingFragment;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.DialogFragmentCustom;
import com.norlevo.utils.Lib;
import com.norlevo.utils.Pref;
import com.norlevo.utils.config;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ContentChapter extends BaseSlidingFragment implements DialogFragmentCustom.FinishDialogListener {

	/**
	 * Colour for each row of the colour list, by position: row 0 is the "Choose one" prompt and
	 * maps to white, so rows 1 to 5 line up with White, Black, Green, Yellow and Red.
	 */
	private int[] arrayColor = { R.color.white, R.color.white, R.color.black, R.color.green, R.color.yellow,
			R.color.red };
	/**
	 * Which setting the shared spinner changes: 1 font size, 2 background colour, 3 text colour.
	 * It stays -1 until a button is pressed, and while -1 selections change nothing.
	 */
	int typeDialog = -1;
	/**
	 * Set before each adapter swap so the one selection callback that follows it is dropped
	 * instead of applied.
	 */
	Boolean firstClick = false;
	private Boolean enableRotation = true;
	private TextView mTVcontent;
	private int mColorRes = -1;
	private float mDownX = 0, mDownY = 0;
	private Boolean mstatusBar;
	@SuppressWarnings("unused")
	private Button bntBg, bntLeft, bntRight, bntColorFont, bntRotation ,bntSave;
	private String mContent = null;
	private RelativeLayout mRelativeAdmod,mRelativeBnt,mRelativeLoading;
	private ScrollView mScroll;
	private Spinner spinFont;
	/**
	 * fontSize and saveScrollY hold a save point to restore once, with -1 meaning none. fontSave
	 * is the size a save point records, 20 until a larger stored or chosen size replaces it.
	 */
	private int fontSize = -1, saveScrollY = -1,fontSave = 20;
	private int idBook,idChap ;

	/**
	 * Opens a chapter. Pass -1 for saveScroll and fontS to start at the top, or positive values to
	 * jump to a save point after the view is made.
	 */
	public ContentChapter(String m_content, int idbook, int idchap, int saveScroll, int fontS) {
		mContent = m_content;
		idBook = idbook;
		idChap = idchap;
		fontSize = fontS;
		saveScrollY = saveScroll;
	}

	/**
	 * Android needs this when it makes the fragment again; the chapter then comes back from the
	 * saved state.
	 */
	public ContentChapter() {
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	protected View getCenterView(Bundle savedInstanceState) { // load Chapter

		setVisibleTopBar(View.INVISIBLE);
		mstatusBar = true;
		// A fragment that Android made again after a turn or a restart gets its chapter back.
		if (savedInstanceState != null) {
			mContent = savedInstanceState.getString("mContent");
			idBook = savedInstanceState.getInt("idBook");
			idChap = savedInstanceState.getInt("idChap");
		}
		View v = mInflater.inflate(R.layout.right_fragment, null);
		mRelativeLoading = (RelativeLayout)v.findViewById(R.id.right_fragment_relative_loading);
		mRelativeLoading.setVisibility(View.INVISIBLE);
		mRelativeAdmod = (RelativeLayout) v.findViewById(R.id.right_fragment_relative_admod);
		mRelativeBnt = (RelativeLayout)v.findViewById(R.id.right_fragment_relative_topBnt);
		mTVcontent = (TextView) v.findViewById(R.id.tv_content);
		// The stored size is read as a float and cut to an int, and only a value above 10 is used,
		// so a stored 0 or 8 falls back to 20.
		int size = (int) Pref.getFloatObject(config.SAVE_FONT, getActivity());
		if(size > 10){
			mTVcontent.setTextSize(size);
			fontSave = size;
		}
		else mTVcontent.setTextSize(20);
		mTVcontent.setText(mContent);
		spinFont = (Spinner) v.findViewById(R.id.spiner_font);

		spinFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Drops the one callback marked by firstClick, then lets later picks through.
				if (firstClick) {
					firstClick = false;
					return;
				} else if (typeDialog == 1) {
					// Font rows hold the size as text, such as "21". It becomes the text size and
					// is stored at once, so later chapters open with it.
					String size = spinFont.getSelectedItem().toString();
					mTVcontent.setTextSize(Integer.parseInt(size));
					mTVcontent.refreshDrawableState();
					fontSave = Integer.parseInt(size);
					Pref.SaveFloatObject(config.SAVE_FONT, fontSave, getActivity());
				} else if (typeDialog == 2) {
					// pos indexes arrayColor directly, so picking Black at row 2 gives
					// R.color.black.
					mTVcontent.setBackgroundColor(getResources().getColor(arrayColor[pos]));
				} else if (typeDialog == 3) {
					mTVcontent.setTextColor(getResources().getColor(arrayColor[pos]));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mScroll = (ScrollView) v.findViewById(R.id.scrollV);

		// A touch counts as a tap when finger-up comes under 200 ms after finger-down and the
		// finger moved less than config.MIN_DISTANCE_SCROLL on each axis. A tap toggles the ad
		// area and the button bar.
		mScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mDownY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					long timeEvent = event.getEventTime() - event.getDownTime();
					final float deltaX = event.getX() - mDownX;
					final float deltaY = event.getY() - mDownY;
				 
					if (timeEvent < 200 && Math.abs(deltaX) < config.MIN_DISTANCE_SCROLL
							&& Math.abs(deltaY) < config.MIN_DISTANCE_SCROLL) {
						mstatusBar = !mstatusBar;
						if (mstatusBar) {
							mRelativeAdmod.setVisibility(View.VISIBLE);
							mRelativeBnt.setVisibility(View.VISIBLE);
						} else {
							mRelativeAdmod.setVisibility(View.INVISIBLE);
							mRelativeBnt.setVisibility(View.INVISIBLE);
						}
					} // click
					break;
				}
				// Returning false leaves the event to the ScrollView, so drags still scroll.
				return false;
			}
		});

		bntLeft = (Button) v.findViewById(R.id.right_fragment_backBnt);
		bntRight = (Button) v.findViewById(R.id.right_fragment_rightBnt);
		bntBg = (Button) v.findViewById(R.id.right_fragment_bntBackRound);
		bntColorFont = (Button) v.findViewById(R.id.right_fragment_bntTextColor);
		bntSave = (Button) v.findViewById(R.id.right_fragment_bnt_save);
		bntRotation = (Button) v.findViewById(R.id.right_fragment_bnt_rotation);
		
		// Sliding away stays off while a chapter is open; the back button turns it on again before
		// leaving.
		BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
		parentActivity.setEnableSlide(false); // khong cho vuot fragment hien tai
		
		bntLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();

				parentActivity.setEnableSlide(true);
				parentActivity.switchBackFragment();
			}
		});

		bntRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and mode must be set before the adapter swap, so the swap's callback is
				// dropped and later picks go to the right setting.
				firstClick = true;
				typeDialog = 1;
				setAdapterSpinnerFont();
				spinFont.performClick();
			}
		});

		bntBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstClick = true;
				typeDialog = 2;
				setAdapterSpinnerColor();
				spinFont.performClick();
			}
		});

		bntColorFont.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstClick = true;
				typeDialog = 3;
				setAdapterSpinnerColor();
				spinFont.performClick();
			}
		});

		
		bntSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog reports back through onFinishEditDialog with the index of the button
				// pressed.
				FragmentManager fm = getFragmentManager();
				DialogFragmentCustom dialog = new DialogFragmentCustom();
				dialog.setListenerFinishedDialog(ContentChapter.this);
				dialog.show(fm, "fragment_edit_name");
			}
		});
		
		mRelativeBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing .. khong an duoc menu
			}
		});

		bntRotation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lockRotation();
			}
		});
		
		// first load activity
		
		if(saveScrollY > 0 && fontSize > 0){
			Handler handler = new Handler();
			Runnable r = new Runnable() {
			   public void run() {
					// The screen may have been left in the meantime.
					if (!isAdded())
						return;
					gotoSavePage();
					Lib.toast(getString(R.string.gotosave), getActivity()); 
			   }
			};

			handler.postDelayed(r, 500);
		}
		
		return v;
	}

	@SuppressLint("ParserError")
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the chapter text and ids come back in getCenterView. fontSize and saveScrollY are
		// not saved, so a recreated fragment keeps -1 and does not jump again.
		super.onSaveInstanceState(outState);
		outState.putInt("mColorRes", mColorRes);
		outState.putString("mContent", mContent);
		outState.putInt("idBook", idBook);
		outState.putInt("idChap", idChap);
	}

	/**
	 * Locking pins whichever of portrait or landscape is current. Any other reported orientation
	 * leaves the request as it was, though the flag and icon still flip. Unlocking lets the system
	 * choose again.
	 */
	private void lockRotation() {

		if (enableRotation) {
			bntRotation.setBackgroundResource(R.drawable.icon_rotation_lock);
			enableRotation = false;

			switch (getResources().getConfiguration().orientation) {

			case Configuration.ORIENTATION_PORTRAIT:
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
		} else {
			bntRotation.setBackgroundResource(R.drawable.icon_rotation);
			enableRotation = true;
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Six rows, a prompt and then five colours, in the order arrayColor expects.
	 */
	void setAdapterSpinnerColor() {
		ArrayList<String> mListItem = new ArrayList<String>();

		mListItem.add("Choose one");
		mListItem.add("White");
		mListItem.add("Black");
		mListItem.add("Green");
		mListItem.add("Yellow");
		mListItem.add("Red");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mListItem);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFont.setAdapter(dataAdapter);
	}

	/**
	 * A prompt, then odd sizes from 15: with step 2, 31 is the first value past 30, so 29 is the
	 * last.
	 */
	void setAdapterSpinnerFont() {
		ArrayList<String> mListItem = new ArrayList<String>();

		mListItem.add("Choose one");
		for (int i = 15; i <= 30; i += 2) {
			mListItem.add("" + i);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mListItem);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFont.setAdapter(dataAdapter);
	}
	
	/**
	 * Going back to the top is needed because the old scroll offset belongs to the old text.
	 */
	public void setTextView(String s) {
		this.mTVcontent.setText(s);

		mScroll.scrollTo(0, 0);
		 
	}

	@Override
	public void onFinishEditDialog(int indexButton) {
		// Any button index but 2 writes the save point: book id, chapter position, current scroll
		// offset and font size, all stored as floats.
		if(indexButton != 2){
			Pref.SaveFloatObject(config.SAVE_IDBOOK, idBook, getActivity());
			Pref.SaveFloatObject(config.SAVE_CHAPTER, idChap, getActivity());
			Pref.SaveFloatObject(config.SAVE_PAGE, mScroll.getScrollY(), getActivity());
			Pref.SaveFloatObject(config.SAVE_FONT, fontSave, getActivity());
			Lib.toast(getString(R.string.saveSucceed), getActivity());
		}
	}
	
	/**
	 * Applies the save point, then sets both fields to -1 so it cannot run a second time.
	 */
	private void gotoSavePage(){
		mTVcontent.setTextSize(fontSize);
		mScroll.scrollTo(0, saveScrollY);
		fontSize = -1;
		saveScrollY = -1;
	}

}
