/*
 * Shows an exit dialog in which OK reports the code 1 to a listener and then closes the dialog,
 * while Cancel only closes it. The listener must be set through setListenerFinishedDialog before
 * OK is tapped, because the OK click handler calls it directly.
 */
package com.norlevo.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlevo.truyentinh.R;

public class DialogExitFragmentCustom extends DialogFragment {
	private Button bntCancel, bntOK;
	public DialogExitFragmentCustom() {
	}

	private FinishDialogListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_exit_fragment, container);
		getDialog().setTitle("Exit");
		bntCancel = (Button) view.findViewById(R.id.dialog_exit_fragment_bnt_cancel);
		bntOK = (Button) view.findViewById(R.id.dialog_exit_fragment_bnt_ok);
		bntCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog();
			}
		});
		bntOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is told before dismiss runs, so its callback runs while this dialog
				// is still showing.
				mListener.onFinishEditDialog(1);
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

	/**
	 * The int carries only the code 1 from this class, which OK sends.
	 */
	public interface FinishDialogListener {
		void onFinishEditDialog(int inputText);
	}
}
