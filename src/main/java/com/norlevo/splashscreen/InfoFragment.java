/*
 * Shows a static info screen from a layout, with a back button that asks the hosting sliding
 * activity to return to the previous fragment.
 */
package com.norlevo.splashscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.norlevo.truyentinh.R;

public class InfoFragment extends Fragment  {
 

	Button bntBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.info_fragment, container, false);
		bntBack = (Button)v.findViewById(R.id.info_fragment_backBnt);
		
		bntBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must be a BaseSlidingActivity for this cast to succeed.
				BaseSlidingActivity parentActivity = (BaseSlidingActivity) getActivity();
				parentActivity.switchBackFragment();
			}
		});
		
		return v;
	}

}
