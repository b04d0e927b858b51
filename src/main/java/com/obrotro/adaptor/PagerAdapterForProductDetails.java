/*
 * Shows each product image URL from a JSONArray as one ViewPager page, and a tap on the image
 * opens ImageDetailsActivity with that URL. If the array is null, a single page shows the loading
 * drawable and a tap shows a toast instead. instantiateItem inflates a new page, adds it to the
 * pager and returns the page view itself as its key; isViewFromObject and destroyItem rely on that
 * key being the page's RelativeLayout root.
 */
package com.obrotro.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrotro.ImageDetailsActivity;
import com.obrotro.R;
import com.obrotro.imageloder.ImageLoader;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class PagerAdapterForProductDetails extends PagerAdapter {
	Context context;
	LayoutInflater inflater;
	ImageView imProduct;
	JSONArray imArray;
	ImageLoader imLoader;
	View itemView;
	/**
	 * Constructor for PagerAdapterForProductDetails
	 * 
	 * @param context
	 *            Context in which the adapter is used
	 *            
	 * @param image
	 *            JSONArray of image URLs to show
	 */
	public PagerAdapterForProductDetails(Context context, JSONArray image) {
		this.context = context;
		imArray=image;
		imLoader=new ImageLoader(context);
	}

	/**
	 * Returns 1 when there is no array, so the single placeholder page still shows.
	 */
	@Override
	public int getCount() {
		// return the number of images
		return imArray!=null?imArray.length():1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the page view, so an identity check matches a page to
		// its key.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		//get the view of view_pageritem_product_deatails.xml
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.view_pageritem_product_deatails, container,
				false);
		imProduct=(ImageView)itemView.findViewById(R.id.productDetailsImage);	
		//set image view
		try {
			if(imArray!=null){
				// Picasso shows the loading drawable until the image at this page's index arrives.
				Picasso.with(context)
		        .load(imArray.get(position).toString())
		        .placeholder(R.drawable.loading_image)   // optional
		        .into(imProduct);
			}else{
				System.out.println("IMAGE");
				imProduct.setImageResource(R.drawable.loading_image);
			}
		} catch (JSONException e) {

			// A JSON error is only printed; the page is still added, with no image loaded.
			e.printStackTrace();
		}
		imProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if(	imArray!=null){
						//Show the image in ImageDetailsActivity
						Intent i= new Intent(context,ImageDetailsActivity.class);
						// The final position captured here picks this page's URL, whichever page
						// is tapped.
						i.putExtra("image", imArray.get(position).toString());
						itemView.getContext().startActivity(i);
					}else{
						Toast.makeText(context, "Image not found", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
		// add the view to the viewPager
		((ViewPager) container).addView(itemView);      


		return itemView;
	}

	/**
	 * Removes the same view that instantiateItem added and returned as the key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// remove the view from the viewPager
		((ViewPager) container).removeView((RelativeLayout) object); 
	}
}
