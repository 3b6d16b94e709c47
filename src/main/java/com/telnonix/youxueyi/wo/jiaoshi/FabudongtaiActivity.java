/*
 * Lets a teacher post a text update with optional pictures. The "发布" action checks that the text
 * is not blank. If any images are held in the inherited files map, uploadsimages sends them first,
 * and only its success callback calls fabu with the returned "paths". With no images, fabu runs
 * directly with null. fabu posts the content with the current user's id and type, and on success
 * it expires two CommonExpire entries and closes the screen.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.activity.TelnonixImageAwareActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

import java.io.File;

import org.nutz.lang.Strings;

public class FabudongtaiActivity extends TelnonixImageAwareActivity {
	@Gum(resId = R.id.editText1)
	EditText		editText1;
	@Gum(resId=R.id.imageView1)	
	ImageView imageView1;
	@Gum(resId=R.id.linearLayout)	
	LinearLayout linearLayout;
	
	
	String idString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fabudongtai);

		telnonixActionBar().setTitle("发布动态");
		telnonixActionBar().rightTextAction("发布").setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Strings.isBlank also treats whitespace-only text as empty, so "   " gets
						// the 请输入内容 toast.
						if (Strings.isBlank(editText1.getEditableText().toString())) {
							showShort("请输入内容");
						}
						else if(files.size() > 0) {
							uploadsimages();
						}else{
							fabu(null);
						}
					}
				});
		
		step(linearLayout,imageView1, 6);
	}


	public void uploadsimages() {
		AntsPost post = AntsPost.post("/image/uploads");
		post.setProgress(telnonixActionBar()).setResponse(new PostResponse() {
			@Override
			public void onPostSuccess(AntsPost request, String message, Record data, Record body) {
				fabu(data.getString("paths"));
			}
		});
		// Numbers the parts in the map's iteration order; for example, two pictures are sent as
		// pic@0 and pic@1.
		int i=0;
		for (File file : files.values()) {
			post.param("pic@"+i, file);
			i++;
		}
		post.param("path", "qz");
		post.request();
	}
	
	/**
	 * paths may be null or blank, in which case no pic parameter is sent.
	 */
	public void fabu(String paths){
		AntsPost post = AntsPost.post("/app/dt/dongtai/add");
		Accounts accounts = Accounts.me(this);
		post.param("user_id", accounts.userView().userId());
		post.param("user_type", accounts.accountInfo().getUserType());
		if(!Strings.isBlank(paths)){
			post.param("pic", paths);
		}
		// The text is read when the post is built, so anything typed while an upload was in flight
		// is included.
		post.param("content", editText1.getEditableText().toString());
		post.setProgress(telnonixActionBar()).setResponse(new PostResponse() {
			@Override
			public void onPostSuccess(AntsPost request, String message, Record data, Record body) {
				showShort("发布成功");
				// Both entries are expired before finish so that whatever reads them reloads and
				// picks up the new post.
				CommonExpire.expireDtjs();
				CommonExpire.expireDtjg();
				FabudongtaiActivity.this.finish();
			}
		});
		post.request();
		
	}


	@Override
	public void onImagePicked(File file) {
		super.onImagePicked(file);
		this.compress(80);
		// currentImageView is inherited state; the picked file's thumbnail is drawn into it after
		// the base class has handled the pick and compress(80) has run.
		currentImageView.setImageBitmap(this.thumb(file));
	}
	
}
