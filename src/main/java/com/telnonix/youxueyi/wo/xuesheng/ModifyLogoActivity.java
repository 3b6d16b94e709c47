/*
 * Lets a logged-in student replace their portrait. The current portrait is loaded from the cached
 * user info and shown rounded. Tapping it starts a pick and then a crop, and the cropped file is
 * previewed before the button uploads it. After a successful post, the returned path is written
 * back into the cached user info, saved and announced by broadcast, and the screen closes. The
 * chosen file is read back from the inherited files map under imageView, so the upload needs a
 * file stored there.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telnonix.ants.display.Displays;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.activity.TelnonixImageAwareActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

import java.io.File;

public class ModifyLogoActivity extends TelnonixImageAwareActivity {
	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo_st);
		telnonixActionBar().setTitle("修改头像");
		final Accounts.UserView userView = Accounts.me(this).userView();
		ImageGet.get(userView.getUserInfo().getString("portrait")).bitmapDisplay(Displays.get(RoundBitmap.class))
				.view(imageView).request();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Picking starts only if the temp file for the image could be created.
				if (ModifyLogoActivity.this.createTempImageFile()) {
					pick();
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				upload();
			}
		});
		currentImageView = imageView;
	}

	@Override
	public void onImagePicked(File f) {
		super.onImagePicked(f);
		// Every pick is followed by a crop, and the cropped result arrives in onImageCroped.
		cropImage(120, 120, 1, 1);
	}

	@Override
	public void onImageCroped(File f) {
		super.onImageCroped(f);
		Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
		// The preview goes through the same RoundBitmap display as the loaded portrait, so picked
		// and loaded pictures look alike.
		bitmap = Displays.get(RoundBitmap.class).preDisplay(bitmap);
		imageView.setImageBitmap(bitmap);
	}

	public void upload() {
		// Rejects both an empty files map and a stored file of zero length.
		if (files.size() == 0 || files.get(imageView).length() == 0) {
			showShort("请选择图片");
		} else {
			final Accounts accounts = Accounts.me(this);
			try {
				accounts.requireLogin();
			} catch (UnLoginException e) {
				// When the user is not logged in, the login flow starts and this upload is
				// dropped, so the user has to tap again afterwards.
				accounts.smartLogin();
				return;
			}
			final Accounts.UserView userView = accounts.userView();
			AntsPost.post("/app/user/yxxs/rePortrait").param("id", userView.userId()).setProgress(this)
					.setResponse(new PostResponse() {
						@Override
						public void onPostSuccess(AntsPost ants, String msg, Record data, Record body) {
							// The server sends the new portrait path in data.path. Caching and
							// saving it lets screens that read the user info show the new picture.
							userView.getUserInfo().getMap().put("portrait", data.getString("path"));
							accounts.saveUserInfo();

							Intent intent = new Intent();
							// The broadcast carries status true so receivers of the login action
							// learn that the user info changed.
							intent.setAction(Accounts.BURRO_LOGIN_ACTION);
							intent.putExtra(Accounts.BURRO_LOGIN_STATUS, true);
							sendBroadcast(intent);

							finish();
						}
					}).param("portrait", files.get(imageView)).request();
		}
    }

}
