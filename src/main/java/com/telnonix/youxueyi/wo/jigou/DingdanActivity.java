/*
 * Hosts a searchable order list. The keyboard's editor action and the search label both hide the
 * soft keyboard and pass the typed text to DingdanListFragment.setOdid, which reloads the list
 * filtered by that id. The fragment is created at the end of onCreate and placed into
 * R.id.frameLayout. The listeners read the fragment field only when they fire, so they use the
 * instance created there. The image button closes the screen.
 */
package com.telnonix.youxueyi.wo.jigou;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;

public class DingdanActivity extends TelnonixActivity {
	@Gum(resId =R.id.textView1)
	TextView search;
	@Gum(resId =R.id.editText1)
	EditText editText1;
	@Gum(resId =R.id.imageButton1)
	ImageButton imageButton1;
	DingdanListFragment fragment;
	InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan);
		
		// imm is fetched before the listeners are set because both search paths use it to dismiss
		// the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				imm.hideSoftInputFromWindow(editText1.getWindowToken(),0);
				
				fragment.setOdid(editText1.getEditableText().toString());
				
				// Returning false leaves the editor action unconsumed, so the default handling for
				// that action still runs after the search.
				return false;
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText1.getWindowToken(),0);
				
				fragment.setOdid(editText1.getEditableText().toString());
				
			}
		});
		
		imageButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		createFragment();
	}
	
	
	
	@Override
	protected void actionBarLayout() {
		
		
	}	
	
	/**
	 * Creates the list fragment by reflection and swaps it into R.id.frameLayout. Calling it again
	 * replaces the shown fragment and points the field at the new instance.
	 */
	public void createFragment(){
		
		try {
			fragment = DingdanListFragment.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.frameLayout,fragment).commit();
		
	}

}
