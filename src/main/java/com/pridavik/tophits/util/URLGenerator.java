/*
 * Builds reddit JSON endpoint URLs: a listing URL for the front page or a subreddit, with optional
 * sort type, time frame and paging parameters, and a comment URL from a post permalink.
 */
package com.pridavik.tophits.util;

import android.util.Log;

import com.pridavik.tophits.enums.TimeFrame;

import static com.pridavik.tophits.util.AppConstants.FRONT;
import static com.pridavik.tophits.util.AppConstants.JSON_SUFFIX;
import static com.pridavik.tophits.util.AppConstants.REDDIT_BASE_URL;
import static com.pridavik.tophits.util.AppConstants.SUB_REDDIT_BASE_URL;
import static com.pridavik.tophits.util.AppConstants.TOP;

public class URLGenerator {


    public static String getPostsUrl(String subReddit, String type, TimeFrame timeFrame, int limit, int count, String after, String before) {

        StringBuilder url = new StringBuilder();

        // subReddit must not be null, since equalsIgnoreCase is called on it.
        if (subReddit.equalsIgnoreCase(FRONT)) {
            url.append(REDDIT_BASE_URL).append("/");
        } else {
            url.append(SUB_REDDIT_BASE_URL).append(subReddit).append("/");
        }

        if (type != null) {
            url.append(type);
        }

        url.append(JSON_SUFFIX);

        // "?" is always added and every later parameter starts with "&". For example, subreddit
        // "pics", type "new" and limit 25 give the path /r/pics/new.json?&limit=25.
        url.append("?");

        // Only the top sort takes a time frame, and a null one defaults to TimeFrame.DAY; the
        // enum's string form is appended.
        if (TOP.equalsIgnoreCase(type)) {
            if (timeFrame != null)
                url.append("t=").append(timeFrame);
            else
                url.append("t=").append(TimeFrame.DAY);
        }

        // Zero or negative limit and count, and null or empty cursors, leave their parameters out.
        if (limit > 0) {
            url.append("&").append("limit=").append(limit);
        }

        if (count > 0) {
            url.append("&").append("count=").append(count);
        }

        if (after != null && after.length() > 0) {
            url.append("&").append("after=").append(after);
        }

        if (before != null && before.length() > 0) {
            url.append("&").append("before=").append(before);
        }

        Log.d("URL:", url.toString());

        return url.toString();
    }

    public static String getPermaLinkPostJson(String permaLink, int limit) {

        // The permalink is expected to be absolute already, as extractBasicPostInfo stores it; the
        // limit is added only when positive.
        StringBuilder url = new StringBuilder(permaLink).append(JSON_SUFFIX);

        if (limit > 0) {
            url.append("?limit=").append(limit);
        }

        return url.toString();
    }

}
