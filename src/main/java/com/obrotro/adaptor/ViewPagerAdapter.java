package com.obrotro.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrotro.imageloder.ImageLoader;
import com.obrotro.model.ConstanceModle;

import java.util.ArrayList;

/**
 * Pager of home banners: one page per banner, showing its image.
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<ConstanceModle> list_Banner;
	ImageLoader imLoader;

	/**
	 * Constructor for ViewPagerAdapter
	 * 
	 * @param context
	 *            Context in which the adapter is used
	 *            
	 * @param list_Banner
	 *            ArrayList of Type ConstanceModle holding the banners to show
	 */
	public ViewPagerAdapter(Context context, ArrayList<ConstanceModle> list_Banner) {
		this.context = context;
		this.list_Banner = list_Banner;
		imLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list_Banner.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imBanner = new ImageView(context);
		imBanner.setScaleType(ImageView.ScaleType.FIT_XY);
		imLoader.DisplayImage(list_Banner.get(position).getImage(), imBanner);
		((ViewPager) container).addView(imBanner);
		return imBanner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}
}
