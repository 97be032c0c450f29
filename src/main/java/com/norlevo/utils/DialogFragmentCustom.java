/*
 * Shows a two-button dialog in which the check-page button sends the code 1 to a listener and then
 * closes the dialog, while the cancel button only closes it. A listener must be given through
 * setListenerFinishedDialog before the check button is tapped, because its handler calls the
 * listener directly.
 */
package com.norlevo.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlevo.truyentinh.R;

public class DialogFragmentCustom extends DialogFragment {
	private Button bntCheck, bntClose;
	public DialogFragmentCustom() {
	}

	private FinishDialogListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment, container);
		getDialog().setTitle("Dialog");
		bntCheck = (Button) view.findViewById(R.id.dialog_fragment_bnt_checkPage);
		bntClose = (Button) view.findViewById(R.id.dialog_fragment_bnt_cancel);
		bntCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismissal, while the dialog is still on screen.
				mListener.onFinishEditDialog(1);
				exitDialog();
			}
		});
		bntClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog();
			}
		});
		return view;
	}

	public void exitDialog() {
		this.dismiss();
	}

	public void setListenerFinishedDialog(FinishDialogListener list) {
		mListener = list;
	}

	public interface FinishDialogListener {
		void onFinishEditDialog(int inputText);
	}
}
