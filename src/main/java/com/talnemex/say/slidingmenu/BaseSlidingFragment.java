package com.talnemex.say.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevo.truyentinh.R;
import com.norlevo.utils.DisplayHelper;

/**
 * Wraps subclass content in base_activity: a top bar with left and right buttons and a title, plus
 * a center area filled by getCenterView.
 */
public class BaseSlidingFragment extends Fragment {

	private Button mBntLeft, mBntRight;
	private TextView mTitleText;

	protected LayoutInflater mInflater;// Layoutinflater

	private RelativeLayout mRelativeMain, mRelativeTopbar;// các thành phần activity
	protected RelativeLayout mRelativeCenterView;
	private int mScrH, mScrW;// chiều rộng chiều cao màn hình

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_activity, container, false);

		mInflater = inflater;
		// set các thành phần activiy
		mRelativeMain = (RelativeLayout) v
				.findViewById(R.id.base_activity_relative_main);
		
		mRelativeTopbar = (RelativeLayout) v.findViewById(R.id.base_activity_relative_topbar);

		mRelativeCenterView = (RelativeLayout) v
				.findViewById(R.id.base_activity_relative_centerView);
		
		mBntLeft = (Button) v.findViewById(R.id.base_activity_bnt_left);
		mBntRight = (Button) v.findViewById(R.id.base_activity_bnt_right);
		
		// The listener factories run here, inside onCreateView, so overrides can't depend on state
		// set later. A null listener leaves the button with no click action.
		mBntLeft.setOnClickListener(onLeftClick());
		mBntRight.setOnClickListener(onRightClick());

		mTitleText = (TextView) v.findViewById(R.id.base_activity_textTitle);

		// get màn hình chiều cao rộng
		mScrH = DisplayHelper.getScreenHeight(getActivity());
		mScrW = DisplayHelper.getScreenWidth(getActivity());

		// set giao diện trung tâm cho base
		View centerView = getCenterView(savedInstanceState);
		if (centerView != null)
			mRelativeCenterView.addView(centerView);

		return v;
	}

	// kế thừa lại mục dích thay đổi giao diện lại centerview trong base lặp lại
	// ae lo layout ở đây
	protected View getCenterView(Bundle savedInstanceState) {
		// Returning null leaves the center area empty.
		return null;

	}

	// kế thừa lại mục dích bắt sự kiện click cho button trong attach bên dưới
	// ae xử lý phần này khi button click
	protected View.OnClickListener onLeftClick() {
		return null;
	};

	protected View.OnClickListener onRightClick() {
		return null;
	};

	// set ảnh cho button left khi click
	protected void setLeftButtonImage(int r) {
		// This and the setters below need onCreateView to have run, because until then the view
		// fields are null.
		mBntLeft.setBackgroundResource(r);
	}

	// set ảnh cho button right khi click
	protected void setRightButtonImage(int r) {
		mBntRight.setBackgroundResource(r);
	}
	
	// set visibility cho button left
	protected void setLeftButtonVisibility(int vis){
		mBntLeft.setVisibility(vis);
	}
	// set visibility cho button right
	protected void setRightButtonVisibility(int vis){
		mBntRight.setVisibility(vis);
	}
	
	// set text cho button left
	protected void setTextLeftButton(String t) {
		mBntLeft.setText(t);
	}
	
	//set text cho Title
	protected void setTitleText(String t) {
		mTitleText.setText(t);
	}

	// set text cho button right
	protected void setTextRightButton(String t) {
		mBntRight.setText(t);
	}

	// lấy chiều rộng màn hình
	protected int getMainWidth() {
		return mScrW;
	}

	// lấy chiều dài màn hình
	protected int getMainHeight() {
		return mScrH;
	}

	// set màu nên cho main
	protected void setBackroundMain(int color) {
		mRelativeMain.setBackgroundColor(color);
	}

	// set màu nè cho topbar
	protected void setBackroundTopbar(int color) {
		mRelativeTopbar.setBackgroundColor(color);
	}
		
	/**
	 * Does the same as setVisibleTopBar.
	 */
	protected void setTopBarVisible(int r) {
		mRelativeTopbar.setVisibility(r);
	}
	
	// set visible cho topbar
	protected void setVisibleTopBar(int r){
		mRelativeTopbar.setVisibility(r);
	}
	
}
