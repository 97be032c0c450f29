/*
 * Runs a sliding-menu screen with a main ListChapter in content_frame and a LeftFragment in the
 * menu frame behind it. onCreate configures the SlidingMenu, restores or creates the main
 * fragment, and hands it to the left fragment, whose item clicks then reload chapters in it. The
 * switch methods replace content_frame and then close the menu; only switchMainFragment changes
 * mMainFragment, so switchBackFragment returns to the last fragment set there. Back closes an open
 * menu first and otherwise asks through a dialog before finishing.
 */
package com.talnemex.say.slidingmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.norlevo.splashscreen.ListChapter;
import com.norlevo.truyentinh.R;

import data.services.DialogConfig;

public class BaseSlidingActivity extends SlidingFragmentActivity {
	private int mTitleRes = R.string.app_name;
	protected Fragment mMainFragment;
	protected LeftFragment mLeftFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, since window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setTitle(mTitleRes);
		 // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        
		// On recreation the fragment is looked up under the key onSaveInstanceState used; a new
		// ListChapter is built only when nothing was restored.
		if (savedInstanceState != null)
			mMainFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mMainFragment");
		if (mMainFragment == null)
			mMainFragment = new ListChapter(1);
 
		 setContentView(R.layout.content_frame);
		// A fragment that the manager restored into content_frame stays shown there.
		if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null)
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,
							mMainFragment).commit();
		 
		// Gọi fragment slidingmenu
        mLeftFragment = new LeftFragment() ;
       		
        // The menu frame becomes the view behind the content, and LeftFragment fills it.
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, mLeftFragment)
                .commit();
       
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        
        // The cast needs mMainFragment to be a ListChapter; LeftFragment uses it to reload
        // chapters for a chosen book and to open the saved reading point.
        mLeftFragment.setListChapter((ListChapter) mMainFragment);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// Dialog lỗi mà BaseFragment.onErrorRequest mở bằng showDialog
	@Override
	protected Dialog onCreateDialog(int id) {
		int message;
		// Only the two DialogConfig ids get an alert with an OK button; any other id goes to the
		// superclass.
		if (id == DialogConfig.DIALOG_ERROR)
			message = R.string.nodata;
		else if (id == DialogConfig.DIALOG_CONNEXION_ERROR)
			message = R.string.turnOnConnect;
		else
			return super.onCreateDialog(id);
		return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message)
				.setPositiveButton(R.string.OK, null).create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back, while the manager holds it.
		if (mMainFragment.isAdded())
			getSupportFragmentManager().putFragment(outState, "mMainFragment",
					mMainFragment);
	}

	/**
	 * Also records the fragment as mMainFragment, so switchBackFragment and saved state use it
	 * from then on.
	 */
	public void switchMainFragment(Fragment fragment) {
		mMainFragment = fragment;
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame,
						fragment). commit();
		getSlidingMenu().showAbove();
	}
	
	// thay đổi fragment đang hiển thị khác với fragment ở main
	public void switchNewFragment(Fragment fragment) {
		// mMainFragment is left unchanged here, so switchBackFragment can bring the main fragment
		// back afterward.
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame,
				fragment). commit();
		getSlidingMenu().showAbove();
		 
	}
	
	// quay lại main fragment
	public void switchBackFragment()
	{
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, mMainFragment)
		.commit();
		getSlidingMenu().showAbove();
	}
	
	// mở sliding side menu
	public void slideMenuToLeft()
	{
		getSlidingMenu().showBehind();
	}
	
	// đóng sliding side menu
	public void slideMenuToRight()
	{
		getSlidingMenu().showAbove();
	}
	
	// set index cho left menu
	public void setIndexLeftFragment(int index)
	{
		mLeftFragment.setIndexItem(index);
	}
	
	// set enable tắt mở slLidingmenu
	public void setEnableSlide(Boolean er)
	{
		getSlidingMenu().setSlidingEnabled(er);
	}
	
	// bắt sự kiện quay lại màn hình trước trong Activity cha
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Back with the menu open only closes it and consumes the key; otherwise the exit dialog
		// is shown and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isBehindShowing()) {
			showAbove();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
			DialogExit(this);
		return false;
	}
	
	// Hiển thị dialog muốn thoát ko
	private void DialogExit(Context mContext) {
		final Dialog dialog = new Dialog(mContext,R.style.ThemeDialogCustom);
		// Cancelable, so the back key dismisses the dialog just like the cancel button.
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit_fragment);
		Button bntCancel = (Button) dialog
				.findViewById(R.id.dialog_exit_fragment_bnt_cancel);
		Button bntOK = (Button) dialog
				.findViewById(R.id.dialog_exit_fragment_bnt_ok);
		
		bntCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bntOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The activity finishes only through the OK button, after the dialog is dismissed.
				finish();
			}
		});
		
		dialog.show();
	}
}
