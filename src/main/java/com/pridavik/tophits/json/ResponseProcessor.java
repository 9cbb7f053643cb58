/*
 * Static entry points that create a fresh RedditGenericJsonProcessor for each call and delegate to
 * it, one for post listings and one for comments, so callers keep no parser state.
 */
package com.pridavik.tophits.json;

import com.pridavik.tophits.bean.CommentBean;
import com.pridavik.tophits.bean.PostList;
import com.pridavik.tophits.http.HttpResponseEntity;

import java.util.ArrayList;

public class ResponseProcessor {

    public static PostList processJson(HttpResponseEntity res) {

        RedditGenericJsonProcessor processor = new RedditGenericJsonProcessor();

        return processor.processResponse(res);
    }

    public static ArrayList<CommentBean> processCommentJson(HttpResponseEntity res) {

        RedditGenericJsonProcessor processor = new RedditGenericJsonProcessor();

        return processor.processCommentResponse(res);

    }
}
