package com.obrotro.imageloder;

import android.content.Context;
import android.widget.ImageView;

import com.obrotro.R;
import com.squareup.picasso.Picasso;

/**
 * Hands image loading to Picasso, with loading_image shown until the image arrives.
 */
public class ImageLoader {
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Picasso.with(context)
		.load(url)
		.placeholder(R.drawable.loading_image)
		.into(imageView);
	}
}
