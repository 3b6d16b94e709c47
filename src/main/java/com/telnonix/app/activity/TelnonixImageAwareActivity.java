/*
 * Lets a screen collect up to max images in a row of ImageViews, each backed by its own JPEG file
 * in the external cache directory. step wires up the row and its trailing add icon. Tapping the
 * icon adds a view, creates that view's file with createTempImageFile and opens the source list
 * through pick; tapping an existing image reopens the list with a delete entry. onItemClick starts
 * the gallery, the camera or a removal, and onActivityResult fills the current slot's file and
 * reports through onImagePicked or onImageCroped. currentImageView is the shared cursor: each step
 * reads files.get(currentImageView), so it must be set before any intent is started.
 */
package com.telnonix.app.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.dialog.TelnonixProgress;
import com.telnonix.app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.nutz.lang.Streams;

/**
 * 图片选择页
 */
public class TelnonixImageAwareActivity extends TelnonixActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request codes for startActivityForResult; they only need to differ from each other so
	 * onActivityResult can tell the three results apart.
	 */
	public static final int PICK_IMAGE = 0xAE86;
	public static final int CAPTURE_IMAGE = 0xAE87;
	public static final int CROP_IMAGE = 0xAE88;

	protected LinearLayout imagesArea;
	protected ImageView bootsrap;
	protected TelnonixProgress telnonixProgress;
	/**
	 * One entry per occupied slot, keyed by the slot's view; its size is what gets compared
	 * against max.
	 */
	protected Map<ImageView, File> files = new HashMap<ImageView, File>();
	protected File temp = null;
	/**
	 * Starts at -1 so the first createTempImageFile call produces index 0; it keeps climbing after
	 * deletions, so file names are not reused.
	 */
	protected int currentIndex = -1;
	protected String[] items = new String[] { "相册", "拍照" };
	protected ImageView currentImageView;
	protected boolean croped = false;
	/**
	 * Stays 0 until step runs, and with 0 the add icon only hides itself when tapped.
	 */
	protected int max = 0;

	/**
	 * Used for existing slots: no new file is created, so a new pick overwrites that slot's file
	 * in place.
	 */
	protected View.OnClickListener speClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			currentImageView = (ImageView) v;
			pick(true);
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == bootsrap) {
			// Example with max 3 and two slots filled: size 2 < 3, so a third view is added, its
			// file makes size 3, and the icon is hidden before the list opens.
			if (files.size() < max) {
				bootsrap.setVisibility(View.VISIBLE);
				currentImageView = new ImageView(this);
				currentImageView.setTag(files.size());
				currentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Index getChildCount() - 1 inserts just before the last child, which keeps the
				// add icon last when it is the final child; the new view reuses the icon's layout
				// params.
				imagesArea.addView(currentImageView, imagesArea.getChildCount() - 1, bootsrap.getLayoutParams());
				currentImageView.setOnClickListener(speClickListener);
				// If the file cannot be created, no map entry is added and no list is shown.
				if (createTempImageFile()) {
					if (files.size() == max)
						bootsrap.setVisibility(View.INVISIBLE);
					pick();
				}
			} else {
				bootsrap.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void reloadImages() {
		for (int i = 0; i < imagesArea.getChildCount(); i++) {
			View v = imagesArea.getChildAt(i);
			if (v == bootsrap)
				continue;
			if (v instanceof ImageView) {
				ImageView pv = (ImageView) v;
				if (!files.keySet().contains(pv)) {
					// The next child moves into this index, so it is looked at next.
					imagesArea.removeView(pv);
					i--;
				}
			}
		}
		// Shows the icon again once a delete frees a slot; it never hides it here.
		if (files.keySet().size() < max) {
			bootsrap.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must be called before any click, because onClick and reloadImages read imagesArea, bootsrap
	 * and max.
	 */
	protected void step(LinearLayout imagesArea, ImageView addIcon, int max) {
		this.imagesArea = imagesArea;
		this.bootsrap = addIcon;
		this.max = max;
		bootsrap.setOnClickListener(this);
	}

	/**
	 * Deletes the files on disk and empties files, so the next createTempImageFile restarts at
	 * _telnonix_upload0.jpg with every slot free.
	 */
	protected void clearFiles() {
		for (File f : files.values()) {
			if (f.exists())
				f.delete();
		}
		files.clear();
		currentIndex = -1;
	}

	/**
	 * quality is the JPEG quality, 0–100. The current slot's file is overwritten in place.
	 */
	protected void compress(int quality) {
		// The first decode only reads the size into options and returns no pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(files.get(currentImageView).getPath(), options);
		int wantWidth = AppUtils.getScreenWidth(this);
		int wantHight = AppUtils.getScreenHeight(this);
		// Calculation the scale
		int scalePlus = 1;
		// For a landscape image the target box is turned too. Example: 4000x3000 on a 1080x1920
		// screen gives a 1920x1080 box, hr = round(2.78) = 3, wr = round(2.08) = 2, so
		// inSampleSize is 3.
		if (options.outHeight < options.outWidth) {
			wantWidth = AppUtils.getScreenHeight(this);
			wantHight = AppUtils.getScreenWidth(this);
		}
		if (options.outWidth > wantWidth || options.outHeight > wantHight) {
			final int hr = Math.round((float) options.outHeight / wantHight);
			final int wr = Math.round((float) options.outWidth / wantWidth);
			scalePlus = hr < wr ? wr : hr;
		}
		options.inSampleSize = scalePlus;
		// RGB_565 uses 2 bytes per pixel and drops alpha, which a JPEG cannot keep anyway.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(files.get(currentImageView).getPath(), options);

		try {
			// Writes back over the same file the bitmap was read from, so the slot keeps its path.
			FileOutputStream out = new FileOutputStream(files.get(currentImageView));
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected boolean createTempImageFile() {
		currentIndex++;
		File file = new File(AppUtils.getExternalCacheDir(this.getBaseContext()), "_telnonix_upload" + currentIndex + ".jpg");
		// Removes any leftover file with the same name, so the slot starts empty.
		if (file.exists())
			file.delete();
		try {
			file.createNewFile();
			files.put(currentImageView, file);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * outputX and outputY are the output size, and aspectX and aspectY the aspect ratio. The image
	 * is copied to temp first so the crop tool reads temp and writes its result back into the
	 * slot's file.
	 */
	public void cropImage(int outputX, int outputY, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		try {
			// The slot's current image is copied into temp so the crop reads temp while writing
			// its result to the slot's file.
			Streams.writeAndClose(Streams.fileOut(temp), new FileInputStream(files.get(currentImageView)));
			intent.setDataAndType(Uri.fromFile(temp), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("output", Uri.fromFile(files.get(currentImageView)));
			// Asks for the result in the output file and not in the returned intent.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CROP_IMAGE) {
				// For a crop and a capture the image was already written to the slot's file
				// through the output extra, so only the callback is needed.
				onImageCroped(files.get(currentImageView));
			}
			if (requestCode == CAPTURE_IMAGE) {
				onImagePicked(files.get(currentImageView));
			}
			// A gallery result is a content Uri, so its bytes are copied into the slot's file in
			// 512-byte chunks; if anything throws, onImagePicked is not called.
			if (requestCode == PICK_IMAGE && data != null) {

				Uri uri = data.getData();
				File file = files.get(currentImageView);
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream is = cr.openInputStream(uri);
					OutputStream os = new FileOutputStream(file);
					int ch;
					byte[] buf = new byte[512];
					while ((ch = is.read(buf)) != -1) {
						os.write(buf, 0, ch);
					}
					os.flush();
					is.close();
					os.close();
					onImagePicked(file);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One shared crop source file, reused for every crop.
		temp = new File(AppUtils.getExternalCacheDir(this.getBaseContext()), "_telnonix_uploadtemp.jpg");
	}

	public void onImageCroped(File file) {
		Log.d(TelnonixImageAwareActivity.class.getSimpleName(), "Croped:" + file.getName() + "[" + file.length() + "B]");
		// pick resets this flag, so it only marks a crop that followed the latest pick.
		croped = true;
	}

	public void onImagePicked(File file) {
		if (file != null && file.exists())
			Log.d(TelnonixImageAwareActivity.class.getSimpleName(), "Picked:" + file.getName() + "[" + file.length() + "B]");
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// Position 0 opens the gallery and any other position other than 2 opens the camera;
		// position 2 exists only in the three-entry list shown by pick(boolean).
		if (position == 0) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("output", Uri.fromFile(files.get(currentImageView)));
			intent.putExtra("return-data", false);
			startActivityForResult(intent, PICK_IMAGE);
		} else if (position == 2) {
			// Dropping the map entry is enough: reloadImages then removes every view without an
			// entry.
			files.remove(currentImageView);
			reloadImages();
		} else {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(files.get(currentImageView)));
			startActivityForResult(intent, CAPTURE_IMAGE);
		}
	}

	protected void pick() {
		croped = false;
		choice("选择一张图片", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items), this);
	}

	protected void pick(boolean b) {
		croped = false;
		choice("选择一张图片", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "相册", "拍照", "删除" }), this);
	}

	protected Bitmap thumb(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		// Both bounds come from the view's width, so the target is a square. Example: a 1000x800
		// file in a 200-wide view gives hr = 4 and wr = 5, so inSampleSize is 5.
		int wantWidth = currentImageView.getWidth();
		int wantHight = currentImageView.getWidth();
		// Calculation the scale
		int scalePlus = 1;
		if (options.outWidth > wantWidth || options.outHeight > wantHight) {
			final int hr = Math.round((float) options.outHeight / wantHight);
			final int wr = Math.round((float) options.outWidth / wantWidth);
			scalePlus = hr < wr ? wr : hr;
		}
		options.inSampleSize = scalePlus;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
