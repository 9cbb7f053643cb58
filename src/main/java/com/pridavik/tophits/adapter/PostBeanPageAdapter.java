/*
 * Supplies a pager with one PostBeanFragment per PostBean, created on demand from the current list
 * plus the context and content size given through the setters. The setters must run before the
 * pager asks for pages, because getItem reads these fields when it creates each fragment. The list
 * is held by reference, not copied.
 */
package com.pridavik.tophits.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.pridavik.tophits.bean.PostBean;
import com.pridavik.tophits.fragment.PostBeanFragment;

import java.util.ArrayList;

public class PostBeanPageAdapter extends FragmentStatePagerAdapter {

	private Context context = null;
	private ArrayList<PostBean> items = new ArrayList<>();
	private int contentWidth;
	private int contentHeight;

	public PostBeanPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return PostBeanFragment.create(items.get(position), context, contentWidth, contentHeight);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<PostBean> items) {
		this.items = items;
	}

	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}
}
