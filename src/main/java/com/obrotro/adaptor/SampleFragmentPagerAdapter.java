package com.obrotro.adaptor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrotro.FragmentAll;
import com.obrotro.FragmentPopuler;
import com.obrotro.FragmentPrice;
import com.obrotro.FragmentRefine;

/**
 * Four tabs. Every page fragment gets the same store id in its arguments under "store_id".
 */
public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Must equal the length of tabTitles, otherwise getPageTitle throws
	 * ArrayIndexOutOfBoundsException.
	 */
	final int PAGE_COUNT = 4;
	private String tabTitles[] = new String[] { "All", "Popular", "Price","Refine" };
	String store_id;


	/**
	 * Constructor for SampleFragmentPagerAdapter
	 * 
	 * @param fm
	 *            Fragment Manager of activity which adapter is used
	 *            
	 * @param store_id
	 *            Store id passed to every page fragment
	 */
	public SampleFragmentPagerAdapter(FragmentManager fm,String store_id) {
		super(fm);
		this.store_id=store_id;

	}
	/**
	 * @return the number of pages to display
	 */
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	/**
	 * Return the Fragment to use for a page in the ViewPager.
	 * 
	 * @param position
	 *            Integer position for the Fragment position
	 */
	@Override
	public Fragment getItem(int position) {
		// All four fragments are built on every call, but only the one for the position is
		// returned.
		Fragment f1 = new FragmentAll();
		Fragment f2 = new FragmentPopuler();
		Fragment f3 = new FragmentPrice();
		Fragment f4 = new FragmentRefine();
		switch (position) {
		case 0:
			Bundle args1 = new Bundle();
			args1.putString("store_id", store_id); 
			System.out.println("INDIA"+store_id);
			// set Fragmentclass Arguments
			f1.setArguments(args1);
			return f1;
		case 1: 
			Bundle args2 = new Bundle();
			args2.putString("store_id", store_id); 
			// set Fragmentclass Arguments
			f2.setArguments(args2);
			return f2;
		case 2:
			Bundle args3= new Bundle();
			args3.putString("store_id", store_id); 
			// set Fragmentclass Arguments
			f3.setArguments(args3);
			return f3;
		case 3:
			Bundle args4 = new Bundle();
			args4.putString("store_id", store_id); 
			// set Fragmentclass Arguments
			f4.setArguments(args4);
			return f4;	

		}
		// Positions outside 0–3 give null. getCount keeps the pager within that range.
		return null;
	}

	/**
	 * Return the page Title for the Tabs.
	 * 
	 * @param position
	 *            Integer position for the Fragment position
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// The position indexes tabTitles directly, so tab order follows the cases in getItem.
		return tabTitles[position];
	}

}
