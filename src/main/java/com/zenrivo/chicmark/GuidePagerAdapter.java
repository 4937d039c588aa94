/*
 * Feeds a ViewPager one ImageView per guide drawable, creating each view when the pager asks and
 * removing it when the pager discards it; the view itself is the page key.
 */
package com.zenrivo.chicmark;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The three guide pages, one for each dot of GuideActivity.
 */
public class GuidePagerAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2,
			R.drawable.guide_page_3 };
	private Context context;

	public GuidePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The page count comes from PAGES, so adding a drawable adds a page; GuideActivityTest
		// expects 3.
		return PAGES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(PAGES[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the view itself as its key.
		return view == object;
	}
}
