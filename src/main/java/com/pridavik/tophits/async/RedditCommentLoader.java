/*
 * Fetches a post's comments off the main thread and hands them to the home activity.
 * doInBackground builds the permalink JSON URL from the query, fetches it through the shared
 * HttpCommunicator and parses the response. onPostExecute then delivers the list on the UI thread,
 * so setMainActivity must be called before execute.
 */
package com.pridavik.tophits.async;

import android.os.AsyncTask;

import com.pridavik.tophits.HomeActivity;
import com.pridavik.tophits.bean.CommentBean;
import com.pridavik.tophits.bean.CommentQuery;
import com.pridavik.tophits.http.HttpCommunicator;
import com.pridavik.tophits.http.HttpResponseEntity;
import com.pridavik.tophits.json.ResponseProcessor;
import com.pridavik.tophits.util.URLGenerator;

import java.util.ArrayList;

public class RedditCommentLoader extends AsyncTask<CommentQuery, Integer, ArrayList<CommentBean>> {

	private HomeActivity mainActivity;

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected ArrayList<CommentBean> doInBackground(CommentQuery... params) {
		// Only the first query is used; any extra arguments passed to execute are ignored.
		CommentQuery commentQuery = params[0];

		//Get the JSON data
		String getPostsUrl = URLGenerator.getPermaLinkPostJson(commentQuery.getPermalink(), commentQuery.getCommentsLimit());

		HttpResponseEntity responseEntity = HttpCommunicator.getInstance(commentQuery.getReadTimeOut(), commentQuery.getConnTimeOut()).getUrl(getPostsUrl);

		// Parse the JSON data into CommentBean objects
		return ResponseProcessor.processCommentJson(responseEntity);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(ArrayList<CommentBean> data) {
		// Update the Parent Activity
		mainActivity.refreshCommentsPopup(data);
	}

	public void setMainActivity(HomeActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
