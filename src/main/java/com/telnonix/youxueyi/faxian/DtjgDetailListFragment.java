/*
 * Backs the reply screen with two parts. A header built from DtjgDetailActivity.record shows the
 * post with up to six picture thumbnails, and a pull-down list below it pages the replies from the
 * post's detail endpoint. onCreateView adds the header, onViewCreated binds it once to the record,
 * and configPagerGet builds the query from the record's id. Tapping any thumbnail opens
 * ViewerActivity with every picture URL of the post, joined by pipes in the images field that the
 * header binding fills.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

public class DtjgDetailListFragment extends TelnonixListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(layoutResId(), null);
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// PULL_FROM_START allows a refresh only by pulling down from the top.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View headView = View.inflate(getTelnonixActivity(), R.layout.page_dtjg, null);
		ListView lv = pullToRefreshListView.getRefreshableView();
		// Older ListView versions accept header views only before an adapter is set, so the header
		// is added here while the view is being built, before onViewCreated runs.
		lv.addHeaderView(headView);
		lv.setDividerHeight(0);
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built on the fragment's root view, whose list now holds the header, and filled once from
		// the post record.
		RecordView bindView = new RecordView(antsQueue(), view) {
			@Gum(resId = R.id.linearLayout, jsonField = "pic")
			LinearLayout linearLayout;
			@Gum(resId = R.id.textView1, jsonField = "school_name")
			TextView textView1;
			@Gum(resId = R.id.textView3, jsonField = "in_date")
			TextView textView3;
			@Gum(resId = R.id.textView5, jsonField = "content")
			TextView textView5;
			@Image(display = RoundBitmap.class, defaultImage = R.drawable.defalut_portrait, anim = R.anim.telnonix_rolate_45)
			@Gum(resId = R.id.imageView1, jsonField = "photo")
			ImageView imageView;

			@Gum(resId = R.id.imageView3)
			ImageView imageView2;
			@Gum(resId = R.id.imageView4)
			ImageView imageView3;
			@Gum(resId = R.id.imageView5)
			ImageView imageView4;
			@Gum(resId = R.id.imageView6)
			ImageView imageView5;
			@Gum(resId = R.id.imageView7)
			ImageView imageView6;
			@Gum(resId = R.id.imageView8)
			ImageView imageView7;
			@Override
			public boolean preInject(View view, String content, Gum gum,
					Field field) {
				// The pic field is handled here instead of by the default injection. It holds a
				// comma-separated list of URLs, drawn into at most six thumbnails.
				if(view==linearLayout){
					if(!Strings.isBlank(content)){
						view.setVisibility(View.VISIBLE);
						String [] images=content.split(",");
						List<ImageView> imageViews=new ArrayList<ImageView>();
						imageViews.add(imageView2);
						imageViews.add(imageView3);
						imageViews.add(imageView4);
						imageViews.add(imageView5);
						imageViews.add(imageView6);
						imageViews.add(imageView7);
						for(ImageView imageView:imageViews){
							// All six are hidden first, so that exactly the first i end up
							// visible.
							imageView.setVisibility(View.GONE);
						}
						// Caps the count at six. For example, "a.jpg,b.jpg" gives two visible
						// thumbnails, while eight URLs show only six.
						int i=images.length>6?6:images.length;
						for(int j=0;j<i;j++){
							imageViews.get(j).setVisibility(View.VISIBLE);
							injectImageView(imageViews.get(j), images[j],0, 0, null);
						}
						// The full list goes to the viewer, not only the six shown. For example,
						// "a,b," splits into two images but becomes "a|b|"; goSeeImages later
						// removes that trailing pipe.
						DtjgDetailListFragment.this.images=content.replaceAll(",", "\\|");
						// Listeners are set only on this branch, so images is non-null whenever a
						// thumbnail click reaches goSeeImages.
						imageView2.setOnClickListener(this);
						imageView3.setOnClickListener(this);
						imageView4.setOnClickListener(this);
						imageView5.setOnClickListener(this);
						imageView6.setOnClickListener(this);
						imageView7.setOnClickListener(this);
						return false;
						
					}else {
						// A blank pic hides the whole picture row.
						view.setVisibility(View.GONE);
					}
				}else {
					// Every other field gets the default handling from RecordView.
					return super.preInject(view, content, gum, field);
				}
				return false;
			}
			@Override
			public void onClick(View v) {
				if(v==imageView2||v==imageView3||v==imageView4||v==imageView5||v==imageView6||v==imageView7){
					goSeeImages();
				}
			}
			
		};
		// DtjgDetailActivity.record must already be set, because it is read here without a check.
		bindView.setData(DtjgDetailActivity.record);
	}
	/**
	 * Tapping a reply row does nothing.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public RecordView bornItemView() {
		// Each reply row uses cell_tlz_one and shows the whole reply in one line of styled text.
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_tlz_one) {
			@Gum(resId = R.id.textView1, jsonField = "content")
			TextView textView;

			@Override
			public void onInjected(View view, String value) {
				super.onInjected(view, value);
				String name = data.getString("replay_name");
				String date = data.getString("in_date");
				// Turns the content into a green "name: " prefix, the reply text, and a grey date.
				// The name and date are read from the same row's data.
				Spanned spanned = Html.fromHtml(
						"<font color='#43dd97'>" + name + ": </font>" + value
								+ "  <font color='#a3a3a3'>"
								+ date + "</font>");
				textView.setText(spanned);
			}

			@Override
			public void onClick(View v) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// The post id is appended to the query as it is.
		return PagerGet.get("/app/dt/dongtai/detail?id="+DtjgDetailActivity.record.getString("id"));
	}
	private String images;
	void goSeeImages(){
		// Drops one trailing pipe, such as the one left by a pic value that ends in a comma.
		if(images.length()>0&&images.endsWith("|")){
			images=images.substring(0, images.length()-1);
		}
		// If the string is empty, nothing opens.
		if(images.length()>0){
			Intent intent = new Intent(getActivity(), ViewerActivity.class);
			intent.putExtra("displau_urls", images);
			startActivity(intent);
		}
	}
}
