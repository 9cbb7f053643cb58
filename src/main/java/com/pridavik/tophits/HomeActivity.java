/*
 * Main screen of a Reddit-style post browser. It shows one post per page in a swipeable pager and
 * keeps a cache of loaded post lists keyed by view type. fetchRedditPosts builds a PostQuery and
 * hands it, together with this activity, to a RedditListLoader. The public refreshMainView takes
 * the resulting PostList and merges or replaces the cached list, then redraws the header, footer,
 * pager and menu counters from currentPage and currentBean. Comments follow a parallel path:
 * showPopup calls fetchPostComments, and the public refreshCommentsPopup fills the popup. The
 * first load is started from onCreateOptionsMenu, because refreshMainView writes to the spinner
 * and menu views created there.
 */
package com.pridavik.tophits;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pridavik.tophits.adapter.PostBeanPageAdapter;
import com.pridavik.tophits.async.RedditCommentLoader;
import com.pridavik.tophits.async.RedditListLoader;
import com.pridavik.tophits.bean.CommentBean;
import com.pridavik.tophits.bean.CommentQuery;
import com.pridavik.tophits.bean.PostBean;
import com.pridavik.tophits.bean.PostList;
import com.pridavik.tophits.bean.PostQuery;
import com.pridavik.tophits.enums.PostType;
import com.pridavik.tophits.enums.TimeFrame;
import com.pridavik.tophits.listener.PostBeanPageListener;

import java.util.ArrayList;
import java.util.HashMap;

import static com.pridavik.tophits.util.AppConstants.MORE;

public class HomeActivity extends AppCompatActivity{

	/**
	 * Set when an end-of-list swipe has already requested the next batch, and cleared by
	 * refreshMainView so that only one continuation fetch is in flight.
	 */
	private boolean swipedOutOfBounds;
	/**
	 * Size of the cached list for the current view type, used as the total in the footer.
	 */
	private int numberOfPages = 0;
	private int currentPage = 0;
	private ArrayList<CommentBean> currentPostComments;
	private String currentPermaLink;
	/**
	 * Starts empty so the first drawer selection never matches and always triggers a load.
	 */
	private String currentViewType = "";
	private String currentSortType;
	private PostBean currentBean;
	private TextView header;
	private TextView footer;
	private TextView thumb;
	/**
	 * Cached post lists per view type; an entry is kept only while paging forward and is removed
	 * before any fresh load.
	 */
	private HashMap<String,PostList> items;
	/**
	 * Maps sort-type labels that carry a time frame to the TimeFrame name, filled from the
	 * sort_types_map resource.
	 */
	private HashMap<String,String> timeFrames = new HashMap<String,String>();
	private PostBeanPageAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private ShareActionProvider mShareActionProvider;
	private PopupWindow popup;
	private View popupContainer;
	private LinearLayout popupLayout;
	private ActionBarDrawerToggle drawerToggle;
	private boolean allowDrawer;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ArrayAdapter<String> drawerAdapter;
	private ArrayAdapter<String> spinnerAdapter;
	private TextView commentsMenuItem;
	private TextView scoreMenuItem;
	private ImageView commentsIcon;
	private ImageView votesIcon;
	private Spinner spinner;
	private ProgressDialog commentsProgressBar;
	private View progressOverlay;
	/**
	 * Pager size captured at the last pager refresh, reused to resize the comments popup when the
	 * orientation changes.
	 */
	private int viewPagerWidth;
	private int viewPagerHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lifts every StrictMode thread restriction on the main thread for this process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		setContentView(R.layout.activity_home);
		progressOverlay = findViewById(R.id.progress_overlay);
		items = new HashMap<String,PostList>();
		currentSortType = getResources().getString(R.string.default_sort_type);
		allowDrawer = getResources().getBoolean(R.bool.allow_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.navList);
		footer = (TextView) findViewById(R.id.footer_text);
		thumb = (TextView) findViewById(R.id.thumbnail_text);
		if(allowDrawer){
			addDrawerItems();
			setupDrawer();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}else{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		getSupportActionBar().setTitle("");
		initAdView(R.id.adViewHeader);
		initTimeFrameMap();
	}

	/**
	 * Each resource entry is split on the literal '|' into a label and a time-frame name, so "A|B"
	 * maps A to B. An entry with no '|' throws ArrayIndexOutOfBoundsException.
	 */
	private void initTimeFrameMap() {
		String[] items = getResources().getStringArray(R.array.sort_types_map);
		for (String s : items) {
			String[] timeFrame = s.split("\\|");
			timeFrames.put(timeFrame[0], timeFrame[1]);
		}
	}

	private void addDrawerItems() {
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.view_types));
		drawerList.setAdapter(drawerAdapter);
	}

	/**
	 * With next true and a cached list, the query continues from that list's after cursor and
	 * count. Otherwise any cached list for the view type is dropped, so refreshMainView starts
	 * again at page 0. The overlay stays visible until refreshMainView hides it.
	 */
	private void fetchRedditPosts(String selectedViewType, String selectedSortType, boolean next, boolean previous) {
			progressOverlay.setVisibility(View.VISIBLE);
		 	RedditListLoader loader = new RedditListLoader();
		 	loader.setMainActivity(this);
		 	PostQuery query = new PostQuery();
		 	query.setLimit(getResources().getInteger(R.integer.page_limit));
		 	query.setReadTimeOut(getResources().getInteger(R.integer.read_time_out));
		 	query.setConnTimeOut(getResources().getInteger(R.integer.conn_time_out));
		 	// Labels with a time frame send only the text before the first '[', trimmed and
		 	// lower-cased, as the sort type: "Top [Week]" becomes "top". TimeFrame.valueOf throws
		 	// if the mapped name does not match a constant.
		 	if (timeFrames.containsKey(selectedSortType)) {
				query.setSortType(selectedSortType.split("\\[")[0].trim().toLowerCase());
				query.setTimeFrame(TimeFrame.valueOf(timeFrames.get(selectedSortType).toUpperCase()));
			} else {
				query.setSortType(selectedSortType.toLowerCase());
			}
		 	query.setSubReddit(selectedViewType.toLowerCase());
		 	PostList currentList = items.get(selectedViewType);
		 	if (currentList != null) {
				if (next) {
					query.setAfter(currentList.getAfter());
					query.setCount(currentList.getCount());
				} else {
					items.remove(selectedViewType);
				}
			}
		 	query.setSelectedSortType(selectedSortType);
		 	query.setSelectedViewType(selectedViewType);
			loader.execute(query);
	}

	/**
	 * A failed result only opens a retry dialog and leaves the current state untouched. In both
	 * branches the progress overlay is hidden at the end.
	 */
	public void refreshMainView(PostList result) {
		 if(!result.getEntity().isSuccess()){
			openDialog(result.getEntity().getViewType(),result.getEntity().getSortType(),result.getEntity().getMessage(),true);
		 }else{
			 currentViewType = result.getEntity().getViewType();
			 currentSortType = result.getEntity().getSortType();
			 // Reselecting the loaded sort type does not refetch, because the spinner listener
			 // ignores a selection equal to currentSortType, which was set just above.
			 spinner.setSelection(spinnerAdapter.getPosition(currentSortType));
			 // A cached entry exists only for forward paging. The new batch is appended, the
			 // cursors are taken from the new result and the counts are summed. If the new batch
			 // is not empty, currentPage moves past the old last index: with 25 cached posts at
			 // page 24 and 25 new ones, the list grows to 50 and the page becomes 25, the first
			 // new post.
			 if (items.containsKey(currentViewType)) {
				 PostList current = items.get(currentViewType);
				 current.getList().addAll(result.getList());
				 current.setAfter(result.getAfter());
				 current.setBefore(result.getBefore());
				 current.setCount(result.getCount() + current.getCount());
				 if (!result.getList().isEmpty()) {
					 currentPage++;
				 }
				 result = current;
			 }else {
				currentPage = 0;
			 }
			 items.put(currentViewType,result);
			 numberOfPages = result.getList().size();
			 if (!result.getList().isEmpty()) {
				 // currentPage must be a valid index here; it is 0 for a fresh list or the first
				 // appended post.
				 currentBean = result.getList().get(currentPage);
			 }else{
				 currentBean = null;
			 }
			 updateCommentsAndScore();
			 refreshTextHeader();
			 refreshTextFooter();
			 refreshViewPager();
			 refreshThumbnailText();
			 // Re-arms onSwipeOutAtEnd so the next swipe past the end can request another batch.
			 swipedOutOfBounds = false;
		 }
		 progressOverlay.setVisibility(View.INVISIBLE);
	}

	private void updateCommentsAndScore(){
		if (currentBean != null) {
			commentsMenuItem.setText(Integer.toString(currentBean.getComments()));
			scoreMenuItem.setText(Integer.toString(currentBean.getScore()));
		}else{
			commentsMenuItem.setText("0");
			scoreMenuItem.setText("0");
		}
	}

	/**
	 * The header view and its click listener are set up once. The listener reads currentBean at
	 * click time, so it always acts on the post being shown: URL and IMAGE posts open their data,
	 * TEXT posts open the permalink, and other types do nothing.
	 */
	private void refreshTextHeader(){
		if(header==null){
			header = (TextView) findViewById(R.id.header_text);
			header.setClickable(true);
			header.setMovementMethod(LinkMovementMethod.getInstance());
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentBean != null) {
						if (currentBean.getType() == PostType.URL
								|| currentBean.getType() == PostType.IMAGE) {
							openUrl(currentBean.getData());
						}else if(currentBean.getType() == PostType.TEXT){
							openUrl(currentBean.getPermalink());
						}
					}
				}
			});
		}
		if(currentBean!=null){
			header.setText(currentBean.getTitle());
		}else{
			header.setText("");
		}
	}

	private void refreshTextFooter(){
		// Shows the 1-based page and the total plus the subreddit, e.g. currentPage 0 of 25 gives
		// "[1 - 25] [name]".
		footer.setText("[" + (currentPage+1) + " - " + numberOfPages + "] [" + (currentBean != null ? currentBean.getSubreddit() : "") + "]");
	}

	public void refreshThumbnailText(){
		if(currentBean != null && currentBean.getFragment() != null && currentBean.getFragment().isThumbnailVisible()){
			thumb.setVisibility(View.VISIBLE);
		}else{
			thumb.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null url falls back to the current post's permalink, which is how the score buttons open
	 * the post itself.
	 */
	private void openUrl(String url) {
		if (url == null) {
			url = currentBean.getPermalink();
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * A new adapter is built over the whole cached list on every refresh. Pages are sized to the
	 * pager's current width and 90% of its height, and those sizes are kept for popup resizing.
	 * Three pages are retained on each side, and the pager jumps to currentPage without animation.
	 */
	private void refreshViewPager(){
		if(viewPager==null){
			viewPager = (CustomViewPager)findViewById(R.id.pager);
		}
		pagerAdapter = new PostBeanPageAdapter(getFragmentManager());
		pagerAdapter.setContext(getApplicationContext());
		pagerAdapter.setItems(items.get(currentViewType).getList());
		viewPagerWidth = viewPager.getWidth();
		viewPagerHeight = viewPager.getHeight();
		pagerAdapter.setContentWidth(viewPagerWidth);
		pagerAdapter.setContentHeight((int)(viewPagerHeight*0.9));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
		PostBeanPageListener listener = new PostBeanPageListener();
		listener.setActivity(this);
		viewPager.setOnPageChangeListener(listener);
		viewPager.setActivity(this);
		viewPager.setCurrentItem(currentPage, false);
	}

	/**
	 * Called with the new and old page indexes. selectedIndex must lie within the cached list. A
	 * non-negative previousIndex reloads the web view of the page being left.
	 */
	public void handlePageChange(int selectedIndex,int previousIndex){
		currentPage = selectedIndex;
		PostList postList = items.get(currentViewType);
		ArrayList<PostBean> posts = postList != null ? postList.getList() : null;
		if(posts != null && !posts.isEmpty()){
			currentBean = posts.get(selectedIndex);
			updateCommentsAndScore();
			refreshTextHeader();
			refreshTextFooter();
			refreshThumbnailText();
			if(previousIndex >= 0){
				PostBean previousItem = posts.get(previousIndex);
				if(previousItem!= null && previousItem.getFragment() != null){
					previousItem.getFragment().reloadWebView();
				}
			}
		}
	}

	/**
	 * Requests are marked as test requests for the emulator and for every device id listed in the
	 * test_devices resource.
	 */
	private void initAdView(int id){
		AdView adView = (AdView) findViewById(id);
		AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		String[] testDevices = getResources().getStringArray(R.array.test_devices);
		if(testDevices != null){
			for(String deviceId : testDevices){
				builder.addTestDevice(deviceId);
			}
		}
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
	}

	private void setupDrawer() {
		 drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}
		};

		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The toggle exists only when the drawer is allowed, so every toggle call is guarded by
		// allowDrawer.
		if(allowDrawer){
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(allowDrawer){
		   drawerToggle.onConfigurationChanged(newConfig);
		}
		// The stored pager size was measured in the old orientation, so the larger side becomes
		// the popup width in landscape and the height in portrait. A pager measured at 1080x1600
		// gives a 1440x972 popup in landscape.
		if(popup != null && viewPager != null && popup.isShowing()){
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(viewPagerWidth > viewPagerHeight){
					popup.update((int)(viewPagerWidth*0.9), (int)(viewPagerHeight*0.9));
				}else{
					popup.update((int)(viewPagerHeight*0.9), (int)(viewPagerWidth*0.9));
				}
			}else{
				if(viewPagerWidth > viewPagerHeight){
					popup.update((int)(viewPagerHeight*0.9), (int)(viewPagerWidth*0.9));
				}else{
					popup.update((int)(viewPagerWidth*0.9), (int)(viewPagerHeight*0.9));
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		// The comment and score counters are action views inside menu items.
		// updateCommentsAndScore needs them, so no load may finish before this method has run.
		commentsMenuItem = (TextView) menu.findItem(R.id.comments_label).getActionView().findViewById(R.id.comments_count);
		scoreMenuItem = (TextView) menu.findItem(R.id.score_label).getActionView().findViewById(R.id.score_count);

		MenuItem shareMenu = menu.findItem(R.id.share_item);
		 shareMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	shareItem();
	                // Returning false lets normal menu-item handling continue after the share
	                // chooser is started.
	                return false;
	            }
	        });
		commentsIcon = (ImageView) menu.findItem(R.id.comments_label).getActionView().findViewById(R.id.comment_icon);
		// One listener serves both the comment icon and its count, and opens the comments popup
		// only when a post is shown.
		Button.OnClickListener commentsClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBean != null) {
					showPopup(HomeActivity.this);
				}
			}
		};
		commentsIcon.setOnClickListener(commentsClickListener);
		commentsMenuItem.setOnClickListener(commentsClickListener);
		Button.OnClickListener votesClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBean != null) {
					openUrl(null);
				}
			}
		};
		votesIcon = (ImageView) menu.findItem(R.id.score_label).getActionView().findViewById(R.id.vote_up_icon);
		votesIcon.setOnClickListener(votesClickListener);
		scoreMenuItem.setOnClickListener(votesClickListener);
		MenuItem sortTypesMenu = menu.findItem(R.id.sort_types_menu);
		spinner = (Spinner) sortTypesMenu.getActionView();
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.sort_type_item, getResources().getStringArray(R.array.sort_types));
		spinnerAdapter.setDropDownViewResource(R.layout.sort_type_drop_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setSelection(spinnerAdapter.getPosition(currentSortType));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedSortType = spinnerAdapter.getItem(position);
				// Picking the sort type already in use is ignored. Otherwise the current view type
				// is reloaded from scratch with the new sort.
				if(!selectedSortType.equals(currentSortType)) {
					fetchRedditPosts(currentViewType, selectedSortType, false, false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Simulates a click on the first drawer entry, which through DrawerItemClickListener (when
		// attached) starts the initial load after the menu views exist.
		drawerList.performItemClick(drawerList, 0, drawerList.getId());
		return true;
	}

	private void shareItem(){
		if (currentBean != null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, currentBean.getTitle()
					+ "\n" + currentBean.getData());
			startActivity(Intent.createChooser(sharingIntent, "Share Using?"));
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(allowDrawer){
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Swiping before the first post does nothing.
	 */
	public synchronized void onSwipeOutAtStart() {}

	/**
	 * Synchronized with the flag so that repeated end swipes while a batch is loading request it
	 * only once.
	 */
	public synchronized void onSwipeOutAtEnd() {
		if(!swipedOutOfBounds){
			swipedOutOfBounds = true;
			fetchRedditPosts(currentViewType, currentSortType, true, false);
		}
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String viewType = drawerAdapter.getItem(position);
			drawerLayout.closeDrawers();
			// The MORE entry opens a list of further view types instead of loading. Selecting the
			// view type already shown is ignored, and a new one loads with the default sort.
			if (MORE.equalsIgnoreCase(viewType)) {
				openMoreSubsDialog();
			} else if (!currentViewType.equals(viewType)) {
				String defaultSortType = getResources().getString(R.string.default_sort_type);
				fetchRedditPosts(viewType, defaultSortType, false, false);
			}
		}
	}

	/**
	 * The progress dialog, inflated content, popup window and comments layout are each created
	 * once and reused. The popup is sized to 90% of the pager when first created; later size
	 * changes come only from onConfigurationChanged.
	 */
	private void showPopup(AppCompatActivity context){
		if(commentsProgressBar == null){
			commentsProgressBar = new ProgressDialog(context);
			commentsProgressBar.setMessage("Loading comments...");
			commentsProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			commentsProgressBar.setIndeterminate(true);
		}
		if(popupContainer == null){
			RelativeLayout viewGroup = (RelativeLayout) context.findViewById(R.id.comments_popup);
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			popupContainer = layoutInflater.inflate(R.layout.comments_pop, viewGroup);
		}
		if(popup == null){
			popup = new PopupWindow(context);
			popup.setContentView(popupContainer);
			popup.setWidth((int)(viewPager.getWidth()*0.9));
			popup.setHeight((int)(viewPager.getHeight()*0.9));
			popup.setFocusable(true);
			Button dismiss = (Button) popupContainer.findViewById(R.id.comments_dismiss);
			dismiss.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					popup.dismiss();
				}
			});
		}
		if(popupLayout == null){
			popupLayout = (LinearLayout) popupContainer.findViewById(R.id.comments_layout);
		}
		popup.showAtLocation(viewPager, Gravity.CENTER, 0, 0);
		fetchPostComments();
	}

	private void fetchPostComments(){
		// Comments are reloaded only when the current post's permalink differs from the one last
		// filled in. Otherwise the popup keeps the views it already holds.
		if(!currentBean.getPermalink().equals(currentPermaLink)){
			popupLayout.removeAllViews();
			commentsProgressBar.show();
			RedditCommentLoader loader = new RedditCommentLoader();
			loader.setMainActivity(this);
			CommentQuery query = new CommentQuery();
			query.setCommentsLimit(getResources().getInteger(R.integer.comments_limit));
			query.setPermalink(currentBean.getPermalink());
			query.setConnTimeOut(getResources().getInteger(R.integer.conn_time_out));
			query.setReadTimeOut(getResources().getInteger(R.integer.read_time_out));
			loader.execute(query);
		}
	}

	/**
	 * currentPermaLink is recorded only for a non-empty result, so a post with no comments is
	 * fetched again on the next open. Each comment adds three views: the linkified body, a
	 * right-aligned user and score line, and a 100-pixel spacer. The progress dialog is dismissed
	 * in both branches.
	 */
	public void refreshCommentsPopup(ArrayList<CommentBean> result){
		if(result!=null && !result.isEmpty()){
			currentPostComments = result;
			currentPermaLink = currentBean.getPermalink();
			for(int i=0 ; i<currentPostComments.size() ; i++){
				CommentBean bean = currentPostComments.get(i);
				TextView commentsText= new TextView(this);
				commentsText.setTextColor(getResources().getColor(R.color.white));
				commentsText.setBackground(getResources().getDrawable(R.drawable.light_rounded_corner));
				commentsText.setText(bean.getBody());
				commentsText.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				commentsText.setGravity(Gravity.LEFT);
				commentsText.setTextIsSelectable(true);
				Linkify.addLinks(commentsText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
				commentsText.setLinkTextColor(getResources().getColor(R.color.link));
				popupLayout.addView(commentsText);
				commentsText = new TextView(this);
				commentsText.setText(bean.getUserId() + " [" + bean.getScore() + "] ");
				commentsText.setTextColor(getResources().getColor(R.color.comment_user));
				commentsText.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				commentsText.setGravity(Gravity.RIGHT);
				popupLayout.addView(commentsText);
				commentsText = new TextView(this);
				commentsText.setHeight(100);
				popupLayout.addView(commentsText);
			}
		}else{
			TextView commentsText = new TextView(this);
			commentsText.setText("No Available Comments");
			commentsText.setTextColor(getResources().getColor(R.color.white));
			popupLayout.addView(commentsText);
		}
		commentsProgressBar.dismiss();
	}

	public boolean isProgressBarShowing(){
		return progressOverlay.getVisibility() == View.VISIBLE;
	}

	/**
	 * The retry listener copies the view and sort type into its own fields through setProperties,
	 * which returns the listener so it can be passed inline. A retry always does a fresh load
	 * (next false), discarding any cached list for that view type.
	 */
	public void openDialog(String selectedViewType,String selectedSortType,String message,boolean retry){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Retry",(new DialogInterface.OnClickListener() {

			private String selectedSortType;
			private String selectedViewType;
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(retry){
					fetchRedditPosts(selectedViewType, selectedSortType, false, false);
				}
			}

			public DialogInterface.OnClickListener setProperties(String selectedViewType,String selectedSortType){
				this.selectedSortType = selectedSortType;
				this.selectedViewType = selectedViewType;
				return this;
			}
		}).setProperties(selectedViewType,selectedSortType));
		alertDialogBuilder.setNeutralButton("Dismiss",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void openMoreSubsDialog(){
		AlertDialog.Builder moreDialog = new AlertDialog.Builder(this);
		moreDialog.setTitle("More...");
		final String[] moreList = getResources().getStringArray(R.array.more);
		moreDialog.setItems(moreList,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Comparison ignores case, so choosing the view type already shown, in any case,
				// does not reload.
				if(!currentViewType.equalsIgnoreCase(moreList[which]))
				fetchRedditPosts(moreList[which], getResources().getString(R.string.default_sort_type), false, false);
			}
		});
		moreDialog.create();
		moreDialog.show();
	}

	@Override
	protected void onPause() {
		// Only the visible post's web view is paused here and resumed in onResume; the pager's
		// other pages are not touched.
		if(currentBean != null && currentBean.getFragment() != null){
			currentBean.getFragment().pauseWebView();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(currentBean != null && currentBean.getFragment() != null){
			currentBean.getFragment().resumeWebView();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
