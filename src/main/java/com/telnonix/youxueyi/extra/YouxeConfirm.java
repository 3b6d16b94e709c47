/*
 * A dialog whose content is one phone-type EditText, with setMsg's text as its hint, plus two
 * actions. Choosing the first action calls the YxyConfirm callback, and either action dismisses
 * the dialog. setMsg must be called before the content view is built for the hint to show. getMsg
 * reads the field, so contentView must have run first.
 */
package com.telnonix.youxueyi.extra;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnonix.app.dialog.TelnonixDialog;
import com.telnonix.app.dialog.OnAction;
import com.telnonix.app.util.AppUtils;

public class YouxeConfirm extends TelnonixDialog implements OnAction{
	private String msgstr;
	private EditText msg;
	
	@SuppressLint("NewApi")
	@Override
	public View contentView(LayoutInflater inflater, ViewGroup container) {
		msg = new EditText(getActivity());
		msg.setBackground(null);
		msg.setInputType(InputType.TYPE_CLASS_PHONE);
		// The padding and minimum height are given in dp and converted to pixels for this screen.
		int p= AppUtils.dip2px(getActivity(), 6.0f);
		msg.setPadding(p,p,p,p);
		msg.setTextSize(16f);
		msg.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		msg.setHint(msgstr);
		msg.setMinHeight(AppUtils.dip2px(getActivity(), 48f));
		// The dialog registers itself to receive action taps in onDidAction.
		setOnAction(this);
		return msg;
	}
	
	public void setMsg(String msg){
		this.msgstr = msg;
	}
	
	public String getMsg(){
		return msg.getText().toString();
	}

	@Override
	public String[] actions() {
		return new String[]{"确定","取消"};
	}

	@Override
	public void onDidAction(View view, int index) {
		// Index 0 is the first entry of actions(), "确定". With no callback set, the dialog simply
		// closes.
		if(onConfirm!=null&&index==0){
			onConfirm.confirmed();
		}
		this.dismiss();
		
	}
	
	private YxyConfirm onConfirm;
	
	public static interface YxyConfirm{
		void confirmed();
	}

	public YxyConfirm getOnConfirm() {
		return onConfirm;
	}

	public void setOnConfirm(YxyConfirm onConfirm) {
		this.onConfirm = onConfirm;
	}

}
