/*
 * Loads one page of subreddit posts in the background and passes the parsed PostList to the home
 * activity. The URL combines subreddit, sort, time frame, limit, count and the after/before paging
 * markers. The response entity is tagged with the chosen view and sort types before parsing, so
 * the parser receives them with the body. setMainActivity must be called before execute, since
 * onPostExecute uses it.
 */
package com.pridavik.tophits.async;

import android.os.AsyncTask;

import com.pridavik.tophits.HomeActivity;
import com.pridavik.tophits.bean.PostList;
import com.pridavik.tophits.bean.PostQuery;
import com.pridavik.tophits.http.HttpCommunicator;
import com.pridavik.tophits.http.HttpResponseEntity;
import com.pridavik.tophits.json.ResponseProcessor;
import com.pridavik.tophits.util.URLGenerator;

public class RedditListLoader extends AsyncTask<PostQuery, Integer, PostList> {

	private HomeActivity mainActivity;

	public RedditListLoader() {

	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected PostList doInBackground(PostQuery... params) {

		PostQuery postQuery = params[0];

		//Get the JSON data
		String getPostsUrl = URLGenerator.getPostsUrl(postQuery.getSubReddit(), postQuery.getSortType(), postQuery.getTimeFrame(), postQuery.getLimit(), postQuery.getCount(), postQuery.getAfter(), postQuery.getBefore());

		// These timeouts only take effect if this is the first HttpCommunicator call in the
		// process; later calls reuse the existing client.
		HttpResponseEntity responseEntity = HttpCommunicator.getInstance(postQuery.getReadTimeOut(), postQuery.getConnTimeOut()).getUrl(getPostsUrl);
		responseEntity.setViewType(postQuery.getSelectedViewType());
		responseEntity.setSortType(postQuery.getSelectedSortType());
		// Parse the JSON data into a PostList
		return ResponseProcessor.processJson(responseEntity);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(PostList data) {
		// Update the Parent Activity
		mainActivity.refreshMainView(data);
	}

	public void setMainActivity(HomeActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
