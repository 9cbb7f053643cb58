/*
 * Kinds of post content, each rendered by PostBeanFragment in a different view.
 */
package com.pridavik.tophits.enums;

public enum PostType {
	TEXT, IMAGE, URL, HTML;
}
