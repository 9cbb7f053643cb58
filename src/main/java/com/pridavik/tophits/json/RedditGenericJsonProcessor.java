/*
 * Turns reddit JSON responses into app beans: listing bodies become a PostList of PostBeans, and
 * comment bodies become a list of CommentBeans. processResponse walks data.children and passes
 * each child's data to fillPostBean, which skips stickied posts. For the rest, fillPostBean builds
 * the shared fields with extractBasicPostInfo and picks a thumbnail with getThumbnail. It then
 * classifies the post as TEXT, IMAGE or URL from is_self, post_hint and domain. Listing errors are
 * logged and copied onto the response entity, while comment errors are only logged.
 */
package com.pridavik.tophits.json;

import android.util.Log;

import com.pridavik.tophits.bean.CommentBean;
import com.pridavik.tophits.bean.PostBean;
import com.pridavik.tophits.bean.PostList;
import com.pridavik.tophits.enums.PostType;
import com.pridavik.tophits.http.HttpResponseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.pridavik.tophits.util.AppConstants.GFYCAT_DOMAIN;
import static com.pridavik.tophits.util.AppConstants.GIFV_SUFFIX;
import static com.pridavik.tophits.util.AppConstants.GIF_SUFFIX;
import static com.pridavik.tophits.util.AppConstants.IMGUR_CONTENT_DOMAIN;
import static com.pridavik.tophits.util.AppConstants.POST_HINT_IMAGE;
import static com.pridavik.tophits.util.AppConstants.POST_HINT_LINK;
import static com.pridavik.tophits.util.AppConstants.POST_HINT_VIDEO;
import static com.pridavik.tophits.util.AppConstants.REDDIT_BASE_URL;
import static com.pridavik.tophits.util.AppUtility.isEmpty;
import static com.pridavik.tophits.util.AppUtility.isNotEmpty;
import static com.pridavik.tophits.util.AppUtility.isValidUrl;
import static com.pridavik.tophits.util.AppUtility.unescapeXMLChars;

/**
 * Most subreddits fall under this general reddit generic posts category
 */

public class RedditGenericJsonProcessor {

    /**
     * Appends at most one bean to list and returns whether the child counts toward the page count.
     * A stickied post, or any missing required key that throws, gives false and adds nothing.
     */
    protected boolean fillPostBean(JSONObject postData, ArrayList<PostBean> list) {

        boolean returnValue = false;
        PostBean postBean;

        try {
            Log.d("Post Data Json", postData.toString());

            // optBoolean yields false when the key is absent, so posts without the flag are
            // processed.
            boolean isStickied = postData.optBoolean("stickied");

            if (isStickied) {
                Log.d("stickied Post", "");
            } else {
                postBean = extractBasicPostInfo(postData);

                // getBoolean and getString throw when a key is missing, which lands in the catch
                // below and makes the method return false.
                boolean isSelfPost = postData.getBoolean("is_self");
                String hint = postData.optString("post_hint");
                String url = postData.getString("url");
                String domain = postData.getString("domain");
                getMediaEmbed(postData);

                postBean.setThumbnail(unescapeXMLChars(getThumbnail(postData)));

                if (isSelfPost) {
                    postBean.setData(unescapeXMLChars(postData.optString("selftext")));

                    // A self post with empty text shows its title as the body. The body is set
                    // before the title is cut, so it keeps the full text, e.g. a 25-character
                    // title gives a 25-character body and a title of its first 20 characters plus
                    // "..." (23 characters).
                    if (isEmpty(postBean.getData()) && isNotEmpty(postBean.getTitle())) {
                        postBean.setData(postBean.getTitle());

                        if (postBean.getTitle().length() > 20) {

                            postBean.setTitle(postBean.getTitle().substring(0, 20) + "...");
                        }
                    }

                    postBean.setType(PostType.TEXT);

                    list.add(postBean);

                } else if (POST_HINT_IMAGE.equalsIgnoreCase(hint)) {

                    // Imgur .gif links are rewritten to .gifv and shown as a URL, e.g. "abc.gif"
                    // becomes "abc.gifv". replace changes every occurrence of the suffix in the
                    // URL.
                    if (domain != null && domain.equalsIgnoreCase(IMGUR_CONTENT_DOMAIN)
                            && url != null && url.contains(GIF_SUFFIX)) {

                        //Treat it as a url

                        postBean.setType(PostType.URL);

                        postBean.setData(url.replace(GIF_SUFFIX, GIFV_SUFFIX));
                    } else if (domain != null && domain.contains(GFYCAT_DOMAIN)) {

                        //Treat it as a Url

                        postBean.setType(PostType.URL);

                        postBean.setData(url);
                    } else {

                        //Treat it as an image

                        postBean.setType(PostType.IMAGE);

                        postBean.setData(url);
                    }

                    list.add(postBean);
                } else if (POST_HINT_VIDEO.equalsIgnoreCase(hint)) {

                    postBean.setData(url);
                    postBean.setType(PostType.URL);

                    list.add(postBean);
                } else if (POST_HINT_LINK.equalsIgnoreCase(hint)) {
                    postBean.setType(PostType.URL);
                    postBean.setData(url);

                    list.add(postBean);

                    //If no post hint is available then make it a link!
                } else if (isEmpty(hint)) {

                    postBean.setType(PostType.URL);
                    postBean.setData(url);

                    list.add(postBean);
                }

                Log.d("Processed Post Bean", postBean.toString());

                // Reached for every non-stickied post that parsed without throwing, whichever
                // branch ran above.
                returnValue = true;
            }

        } catch (Exception e) {
            Log.e("fillPostBean", "error", e);
        }

        return returnValue;
    }

    private static String getMediaEmbed(JSONObject postData) {
        JSONObject mediaEmbedJSON;
        mediaEmbedJSON = postData.optJSONObject("secure_media_embed");
        return mediaEmbedJSON.optString("content");
    }

    // Prefers the fourth preview resolution, then the preview source, then the plain thumbnail

    private static String getThumbnail(JSONObject postData) throws JSONException {
        JSONArray imagesArray = null;
        JSONArray resArray;
        JSONObject resObject;

        String thumbnail = null;
        JSONObject previewObj = postData.optJSONObject("preview");

        if (previewObj != null) {
            imagesArray = previewObj.optJSONArray("images");

            if (imagesArray != null
                    && imagesArray.length() > 0) {

                // Only the first image entry is read, and index 3 needs at least four resolutions,
                // e.g. a list of three falls through to the source URL.
                resArray = imagesArray.optJSONObject(0).optJSONArray("resolutions");

                if (resArray != null
                        && resArray.length() > 3) {
                    thumbnail = resArray.getJSONObject(3).optString("url");
                }
            }
        }

        // The source fallback runs only when preview held an images array; otherwise the plain
        // thumbnail field is next.
        if (isEmpty(thumbnail) && imagesArray != null) {
            resObject = imagesArray.optJSONObject(0);

            thumbnail = resObject.optJSONObject("source").optString("url");
        }

        if (isEmpty(thumbnail)) {
            thumbnail = postData.optString("thumbnail");
        }

        // Any string that fails isValidUrl, including an empty one, is returned as null, so
        // callers receive either a URL or null.
        if (!isValidUrl(thumbnail)) {
            thumbnail = null;
        }

        return thumbnail;
    }

    /**
     * Always returns a PostList that carries the given entity. A failed request is returned with
     * no parsing, and a parse error flips the entity to unsuccessful and stores the exception
     * message.
     */
    public PostList processResponse(HttpResponseEntity responseEntity) {

        JSONArray children;
        JSONObject jsonObject;
        JSONObject data;
        ArrayList<PostBean> list;
        PostList postList = new PostList();
        postList.setEntity(responseEntity);

        if (responseEntity.isSuccess()) {
            try {
                jsonObject = new JSONObject(responseEntity.getBody());

                // getJSONObject throws when there is no data object; the Throwable catch turns
                // that into a failed entity.
                data = jsonObject.getJSONObject("data");

                children = data.optJSONArray("children");

                if (children != null) {
                    list = postList.getList();

                    // The before and after cursors are stored for paging; optString gives an empty
                    // string when a key is missing.
                    postList.setBefore(data.optString("before"));
                    postList.setAfter(data.optString("after"));

                    // count starts at the number of children and drops once per rejected child,
                    // e.g. 25 children with 2 stickied gives 23.
                    int count = children.length();

                    for (int i = 0; i < children.length(); i++) {
                        // A child without a data object throws and stops the loop. Beans already
                        // appended stay in the list, but setCount is never reached.
                        JSONObject postData = children.getJSONObject(i).getJSONObject("data");

                        if (!fillPostBean(postData, list)) {
                            count--;
                        }
                    }

                    Log.d("Posts Returned", Integer.toString(list.size()));

                    postList.setCount(count);
                }

            } catch (Throwable e) {
                Log.e("RedditGeneric", "processResponse", e);
                postList.getEntity().setSuccess(false);
                postList.getEntity().setMessage(e.getMessage());
            }
        }

        return postList;
    }

    /**
     * subreddit, title, permalink, score and num_comments are required and throw when missing; the
     * site base URL is prefixed to the permalink so it becomes absolute.
     */
    protected PostBean extractBasicPostInfo(JSONObject json) throws JSONException {

        PostBean postBean;
        String subreddit;
        String title;
        String permaLink;
        int score;
        int comments;
        String nsfwString;
        boolean nsfw;

        postBean = new PostBean();

        subreddit = json.getString("subreddit");
        title = json.getString("title");
        permaLink = REDDIT_BASE_URL + json.getString("permalink");

        score = json.getInt("score");
        comments = json.getInt("num_comments");

        nsfwString = json.optString("nsfw");
        // The post counts as NSFW if either the nsfw string equals "nsfw" ignoring case or over_18
        // is true.
        nsfw = "nsfw".equalsIgnoreCase(nsfwString);
        nsfw = nsfw || json.optBoolean("over_18");

        postBean.setSubreddit(subreddit);
        postBean.setTitle(unescapeXMLChars(title));
        postBean.setPermalink(permaLink);
        postBean.setScore(score);
        postBean.setComments(comments);
        postBean.setNsfw(nsfw);

        return postBean;
    }

    /**
     * Returns null when the body fails to parse before the list is created or when there is no
     * children array. A failure inside the loop returns the comments gathered so far.
     */
    public ArrayList<CommentBean> processCommentResponse(HttpResponseEntity responseEntity) {
        JSONArray children;
        JSONObject data;
        ArrayList<CommentBean> list = null;

        try {
            JSONArray mainJsonArray = new JSONArray(responseEntity.getBody());

            // The body must be a JSON array of at least two elements; only the listing at index 1
            // is read here.
            JSONObject json = mainJsonArray.getJSONObject(1);

            data = json.getJSONObject("data");

            children = data.optJSONArray("children");

            if (children != null) {
                list = new ArrayList<>();

                for (int i = 0; i < children.length(); i++) {
                    JSONObject postData = children.getJSONObject(i).getJSONObject("data");

                    String kind = children.getJSONObject(i).getString("kind");

                    // Children of any kind other than "t1" are skipped, so the list can be shorter
                    // than children.
                    if ("t1".equalsIgnoreCase(kind)) {
                        // The plain body is unescaped, while body_html is passed through
                        // unchanged.
                        CommentBean commentBean = new CommentBean(postData.optString("author"),
                                unescapeXMLChars(postData.optString("body")),
                                postData.optString("body_html"),
                                postData.optInt("score"));

                        list.add(commentBean);

                        Log.d("Processed Comment Bean", commentBean.toString());
                    }
                }

                Log.d("Comments Returned", Integer.toString(list.size()));
            }

        } catch (Throwable e) {
            Log.e("RedditGeneric", "processCommentResponse", e);
        }


        return list;
    }
}
