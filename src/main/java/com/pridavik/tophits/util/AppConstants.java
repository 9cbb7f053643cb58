package com.pridavik.tophits.util;

public interface AppConstants {

    String FRONT = "front";
    String TOP = "top";
    String MORE = "More...";

    /**
     * The site's address, taken from the system property reddit.base.url when it is set.
     */
    String REDDIT_BASE_URL = System.getProperty("reddit.base.url", "https://www.reddit.com");
    String SUB_REDDIT_BASE_URL = REDDIT_BASE_URL + "/r/";
    String JSON_SUFFIX = ".json";

    String POST_HINT_IMAGE = "image";
    /**
     * These hints are matched against post_hint ignoring case.
     */
    String POST_HINT_VIDEO = "rich:video";
    String POST_HINT_LINK = "link";
    /**
     * Matched ignoring case against the whole domain.
     */
    String IMGUR_CONTENT_DOMAIN = "i.imgur.com";
    String GFYCAT_DOMAIN = "gfycat.com";
    String GIF_SUFFIX = ".gif";
    String GIFV_SUFFIX = ".gifv";
}
