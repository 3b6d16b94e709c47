/*
 * Login screen. It prefills the account, password and type from a saved account. It lets the user
 * pick a type from a dialog. On submit it builds an AccountInfo with auto-login on and shows the
 * message Accounts.login returns. Two other buttons open registration and password recovery. The
 * type field and the parallel label and code arrays drive both the type label and the account
 * field's hint.
 */
package com.telnonix.youxueyi;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;

public class DengLuActivity extends TelnonixActivity {

	@Gum(resId = R.id.button2)
	Button button;

	@Gum(resId = R.id.button1)
	Button button1;

	@Gum(resId = R.id.editText1)
	EditText editText1;

	@Gum(resId = R.id.editText2)
	EditText editText2;

	@Gum(resId = R.id.textView1)
	TextView text;

	/**
	 * Parallel to mType by index: "用户" pairs with "S", "教师" with "T", "机构" with "J".
	 */
	String[] mItems = new String[] { "用户", "教师", "机构" };
	String[] mType = new String[] { "S", "T", "J" };

	/**
	 * Defaults to "S", so logging in without picking a type uses the first entry.
	 */
	String type = "S";
	
	BroadcastReceiver login;

	@Gum(resId = R.id.textView4)
	TextView textView4;

	@Gum(resId = R.id.button3)
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		telnonixActionBar().setTitle("登录");

		// The label starts at index 0 to match the default type, until a saved account overrides
		// both.
		textView4.setText(mItems[0]);

		// 如果有保存的账号信息，则初始化文本框
		Accounts.AccountInfo account = Accounts.me(this).accountInfo();
		if (account != null) {
			editText1.setText(account.getAccount());
			editText2.setText(account.getPassword());
			type = account.getUserType();
			// getLabel also switches the hint for the saved type; an unknown type leaves the label
			// empty and the hint unchanged.
			textView4.setText(getLabel(type));
		}

		textView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choice("选择类型", mItems, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						textView4.setText(mItems[(int) id]);
						type = mType[position];

						// Only position 0 (code "S") logs in by phone number; teacher and
						// institution accounts use an account name.
						if (position == 0) {
							editText1.setHint("请输入手机号");
							text.setText("手机号");
						} else {
							editText1.setHint("请输入账号");
							text.setText("账号");
						}
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == button) {
			Intent intent = new Intent(DengLuActivity.this, ZhuCeActivity.class);
			startActivity(intent);
		}

		if (v == button1) {
			Intent intent = new Intent(DengLuActivity.this,
					WangjimimaActivity.class);
			startActivity(intent);
		}
		if (v == submit) {
			Accounts.AccountInfo account = new Accounts.AccountInfo();
			account.setAccount(editText1.getText().toString());
			account.setPassword(editText2.getText().toString());
			account.setUserType(type);
			account.setAutoLogin(true);
			// showShort displays whatever message login returns.
			showShort(Accounts.me(this).login(account));
		}
	}

	/**
	 * Looks up a type code's index in mType and returns the label at that index in mItems, setting
	 * the hint as a side effect; for example "T" is found at 1, so the hint becomes the account
	 * prompt and "教师" is returned. It returns "" with no UI change when nothing matches.
	 */
	private String getLabel(String t) {
		for (int i = 0; i < mType.length; i++) {
			if (mType[i].equals(t)) {
				if (i == 0) {
					editText1.setHint("请输入手机号");
					text.setText("手机号");
				} else {
					editText1.setHint("请输入账号");
					text.setText("账号");
				}
				return mItems[i];
			}
		}
		return "";
	}
}
