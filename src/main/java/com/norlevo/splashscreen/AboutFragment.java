/*
 * Shows the about screen: the about layout is inflated as the centre view of the base fragment,
 * and the left-button listener slides the menu back.
 */
package com.norlevo.splashscreen;

import android.os.Bundle;
import android.view.View;

import com.talnemex.say.slidingmenu.BaseSlidingActivity;
import com.norlevo.truyentinh.R;

public class AboutFragment extends BaseFragment {

    @Override
    protected View getCenterView(Bundle savedInstanceState) {
       
        View view = mInflater.inflate(R.layout.about_fragment, null);
        
        return view;
    }

    @Override
    protected View.OnClickListener onLeftClick() {
        View.OnClickListener mclick = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The cast requires the hosting activity to be a BaseSlidingActivity.
                BaseSlidingActivity parentActivity = (BaseSlidingActivity)getActivity();
                parentActivity.slideMenuToLeft();              
            }
        };

        return mclick;
    }
}
