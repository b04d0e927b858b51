package com.obrotro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrotro.adaptor.SampleFragmentPagerAdapter;

/**
 * The tabs of one category (All, Popular, Price, Refine). It must be created with arguments
 * holding "Store_id", the category's store_cat_id, which every tab gets as "store_id".
 */
public class CategoryFragments extends Fragment {
	View view;
	ViewPager viewPager;
	String store_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store_id = getArguments().getString("Store_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.category_fragments, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewpagerCategory);
		viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager(), store_id));
		return view;
	}
}
