/*
 * Runs the splash screen. After a one-second timer the whole layout turns from 0 to 90 degrees
 * about its centre. When that ends, the image is hidden, the layout turns on from 90 to 180, the
 * sliding activity starts and the splash finishes. DisplayNextView links the end of the first
 * animation to SwapViews, and the image loader is set up before the timer starts.
 */
package com.norlevo.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.UniversalImage;

/**
 * Anim 3D splash
 *
 */

public class ScreenSplash extends Activity {
	private ImageView imageview;
	private LinearLayout layout;
	private Context mContext;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		mContext = this;
		layout = (LinearLayout) findViewById(R.id.main_activity_layout);
		imageview =(ImageView) findViewById(R.id.main_activity_image);
		
		UniversalImage.init(getApplicationContext());
		
		// Ticks do nothing; only onFinish, one second in, starts the rotation.
		MainCountDown countdown = new MainCountDown(1000, 1000); // fix doi tg hien anh
		countdown.start();
	}
	
	
	/**
	 * Grows the given layout from half to full size about its centre over one second; when it ends
	 * it also posts SwapViews.
	 */
	public void ScaleImage(LinearLayout image) {

		// Scale from half size up to full size around the view's center.
		final float centerX = image.getWidth() / 2.0f;
		final float centerY = image.getHeight() / 2.0f;
		ScaleAnimation ani = new ScaleAnimation(0.5f, 1, 0.5f, 1, centerX, centerY);

		ani.setDuration(1000);
		ani.setFillAfter(true);

		ani.setInterpolator(new AccelerateInterpolator());
		ani.setAnimationListener(new DisplayNextView());

		// Start the animation on the image
		image.startAnimation(ani);

	}

	private void applyRotation(float start, float end) {
		// Find the center of the container

		float centerX = layout.getWidth() / 2.0f;
		float centerY = layout.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);

		rotation.setDuration(700); // toc do scla 2 anh
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		layout.startAnimation(rotation); // quay toan man anh
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			// Posting rather than calling directly runs SwapViews after this animation callback
			// has returned.
			layout.post(new SwapViews());
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	
	public class MainCountDown extends CountDownTimer {
		public MainCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {	
			applyRotation(0, 90);			
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	private final class SwapViews implements Runnable {
		public void run() {

			final float centerX = layout.getWidth() / 2.0f;
			final float centerY = layout.getHeight() / 2.0f;

			imageview.setVisibility(View.GONE);
			// Second half, from 90 to 180, decelerating where the first half accelerated.
			Rotate3dAnimation rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 310.0f, false);
			rotation.setDuration(700);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			layout.startAnimation(rotation);
			
			// The splash finishes right after starting the main activity, so going back from there
			// does not return to it.
			Intent intent = new Intent(mContext, BaseSlidingActivity.class);
			mContext.startActivity(intent);
			finish();
			
		}
	}


}
