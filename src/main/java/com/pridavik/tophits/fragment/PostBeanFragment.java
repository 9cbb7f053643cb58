/*
 * Shows a single post as one pager page, using a text view, an image view, a web view or a
 * thumbnail image. create packs the post's fields and the content size into the fragment
 * arguments, and onCreateView unpacks them and inflates the layout. It then shows either a
 * placeholder thumbnail (the NSFW image or the post's thumbnail) or the content itself. Tapping
 * the thumbnail swaps in the real content through loadFragmentView and asks the home activity to
 * refresh. The host can reload, pause and resume the web view and ask whether the thumbnail is
 * still showing.
 */
package com.pridavik.tophits.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.tophits.HomeActivity;
import com.pridavik.tophits.R;
import com.pridavik.tophits.bean.PostBean;
import com.pridavik.tophits.enums.PostType;
import com.pridavik.tophits.util.AppUtility;
import com.squareup.picasso.Picasso;

import static com.pridavik.tophits.util.AppConstants.GIF_SUFFIX;

public class PostBeanFragment extends Fragment implements View.OnClickListener {

	private ImageView imageView;
	private WebView webView;
	private ImageView thumbView;
	private TextView textView;

	private String thumbnail;
	private boolean isNsfw;
	private int frameHeight;
	private int frameWidth;
	
	private PostType type;
	private String data;

	/**
	 * Storing the data in arguments lets the framework recreate the fragment with the same post.
	 * The PostBean also keeps a reference back to the fragment built for it.
	 */
	public static PostBeanFragment create(PostBean postBean, Context context, int contentWidth, int contentHeight) {
		PostBeanFragment fragment = new PostBeanFragment();

		Bundle args = fragment.createBundleArguments(postBean.getData(), postBean.getThumbnail(), postBean.isNsfw(), postBean.getType(), contentWidth, contentHeight);

		//Set the Arguments
		fragment.setArguments(args);

		//Set Retain Instance
		fragment.setRetainInstance(true);
		
		postBean.setFragment(fragment);

		return fragment;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
	}

	private Bundle createBundleArguments(String data, String thumbnail, boolean isNsfw, PostType type, int contentWidth, int contentHeight) {

		Bundle args = new Bundle();

		args.putString("data", data);
		args.putString("thumbnail", thumbnail);
		args.putBoolean("isNsfw", isNsfw);
		// The enum is stored by name and rebuilt with valueOf when the view is created, so a post
		// with a null type throws here.
		args.putString("type", type.toString());
		args.putInt("frameHeight", contentHeight);
		args.putInt("frameWidth", contentWidth);

		return args;
	}

	private void extractBundleArguments() {
		Bundle args = getArguments();

		data = args.getString("data");
		thumbnail = args.getString("thumbnail");
		isNsfw = args.getBoolean("isNsfw");
		type = PostType.valueOf(args.getString("type"));
		frameHeight = args.getInt("frameHeight");
		frameWidth = args.getInt("frameWidth");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments must be read before any view setup, because every branch below depends on the
		// extracted fields.
		extractBundleArguments();
		
		Log.d("PostBeanFragment", "Creating Fragment:- " + getArguments().toString());
		
		// Inflate the layout for each page
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.slide_fragment, container, false);

		imageView = (ImageView) rootView.findViewById(R.id.image);
		textView= (TextView) rootView.findViewById(R.id.text);
		webView = (WebView) rootView.findViewById(R.id.webView);
		thumbView = (ImageView) rootView.findViewById(R.id.thumbnail);
		//Set the Click listener
		thumbView.setOnClickListener(this);

		configWebView(webView);

		// NSFW takes precedence over a thumbnail. Both cases show only the thumb view and keep the
		// content hidden until it is tapped; with neither, the content loads at once.
		if(isNsfw) {

			textView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);

			// Resizing to the frame with centerInside and onlyScaleDown fits the image within
			// frameWidth by frameHeight without enlarging smaller images.
			Picasso.with(getActivity()).load(R.drawable.nsfw).resize(frameWidth, frameHeight).centerInside().onlyScaleDown().into(thumbView);

		} else if(AppUtility.isNotEmpty(thumbnail)) {

			textView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);

			Picasso.with(getActivity()).load(thumbnail).resize(frameWidth, frameHeight).centerInside().onlyScaleDown().into(thumbView);

		} else {

			loadFragmentView();
		}
		
		return rootView;
	}

	private void configWebView(WebView wv) {

		WebSettings settings = wv.getSettings();

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Before API 19 a database path has to be set for setDatabaseEnabled to work, so it is
		// pointed at the app's private databases folder.
		if(Build.VERSION.SDK_INT < 19) {		
			settings.setDatabasePath("/data/data/" + wv.getContext().getPackageName() + "/databases/");
		}
		
		wv.setInitialScale(1);
		wv.setWebChromeClient(new WebChromeClient() {
			
		});
		
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				
				return false;
			}
		}
				);

	}

	/**
	 * Each case leaves exactly one of the four views visible, which is why onClick can call this
	 * again to replace the thumbnail.
	 */
	private void loadFragmentView() {

		
		switch (type) {
		case HTML:
			
			thumbView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
			
			webView.setVisibility(View.VISIBLE);
			// Placeholders in the HTML receive the frame size as quoted values. For example, a
			// frame width of 720 turns {width} into "720".
			webView.loadDataWithBaseURL(null, data.replace("{width}", "\"" + frameWidth + "\"").replace("{height}", "\"" + frameHeight + "\""), "text/html", "utf-8", null);
			
			break;
		case URL:
			
			thumbView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
			
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(data);
			
			break;
		case IMAGE:
			
			thumbView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
			
			// GIF URLs are loaded in the web view so they can animate; other images are decoded by
			// Picasso into the image view.
			if(data != null && data.contains(GIF_SUFFIX)) {
				imageView.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(data);

			} else {
				webView.setVisibility(View.INVISIBLE);
				imageView.setVisibility(View.VISIBLE);
				
				Picasso.with(getActivity()).load(data).resize(frameWidth, frameHeight).centerInside().onlyScaleDown().into(imageView);
			}
			
			break;
		case TEXT:
			
			thumbView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.INVISIBLE);
			
			textView.setVisibility(View.VISIBLE);
			textView.setText(data);
			
			break;
		}
	}

	/*
	 * On Click Listener to show the post content in place of the thumbnail
	 */
	@Override
	public void onClick(View v) {

		loadFragmentView();
		
		((HomeActivity)getActivity()).refreshThumbnailText();
	}

	/**
	 * Only a visible web view is reloaded, so pages showing text, a still image or a thumbnail are
	 * left as they are.
	 */
	public void reloadWebView() {

		if(webView.getVisibility() == View.VISIBLE) {
			
			webView.reload();
		}
	}

	/**
	 * pauseTimers and resumeTimers affect every WebView in the process, not only this one.
	 */
	public void pauseWebView() {
		webView.pauseTimers();
	}

	public void resumeWebView() {
		webView.resumeTimers();
	}

	public boolean isThumbnailVisible() {

		return thumbView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onDestroy() { 	
		// The web view is destroyed along with the fragment to release its resources. The null
		// check covers a fragment whose view was never created.
		if(webView != null) {
			webView.destroy();
		}
		super.onDestroy(); 
	}
}
