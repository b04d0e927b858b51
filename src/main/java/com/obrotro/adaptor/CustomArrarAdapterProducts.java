/*
 * Shows a list of ModelSlider products as rows with a name, a price, an optional reduced price and
 * an image. getView inflates a row only when no recycled view is passed in, keeps its child views
 * in a Holder set as the row's tag, and on every call rewrites text, visibility, color and
 * strike-through so that a reused row keeps nothing from its previous product. All images go
 * through the one ImageLoader made in the constructor. getItem and getItemId both return the
 * position itself.
 */
package com.obrotro.adaptor;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrotro.R;
import com.obrotro.imageloder.ImageLoader;
import com.obrotro.model.ModelSlider;

import java.util.ArrayList;

public class CustomArrarAdapterProducts extends BaseAdapter{

	/**
	 * Holds the four child views of one row, so findViewById runs only when the row is first
	 * inflated, not on each scroll.
	 */
	private static class Holder
	{
		public TextView tvDescription;
		public TextView tvPrice1;
		public ImageView imProduct1;
		public TextView tvReductionPrice;

	} 

	private LayoutInflater mInflater;
	ArrayList<ModelSlider> list_Slider;
	Context context;
	ImageLoader imloader ;
	/**
	 * Constructor for CustomArrarAdapterProducts
	 * 
	 * @param context
	 *            Context in which the adapter is used
	 *            
	 * @param list
	 *            ArrayList of Type ModelSlider holding the products to show
	 */
	public CustomArrarAdapterProducts(Context context, ArrayList<ModelSlider> list)
	{
		list_Slider     = list;
		this.context = context;
		imloader = new ImageLoader(context);
	}

	@Override
	public int getCount() 
	{

		return list_Slider.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		return pos;
	}

	@Override
	public long getItemId(int pos) 
	{
		return pos;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder= null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_item_produts, null); 

			holder = new Holder();
			holder.tvDescription = (TextView)convertView.findViewById(R.id.tvDescrption1);
			holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.tvReductionPrice=(TextView)convertView.findViewById(R.id.tvHomeReductionPrice);
			holder.imProduct1 = (ImageView)convertView.findViewById(R.id.imProduct1);


			//Set Typeface for the Descriptions field of the product
			Typeface tf = Typeface.createFromAsset(context.getAssets(), 
					"fonts/HelveticaNeueMedium.ttf");
			holder.tvDescription.setTypeface(tf);

			//Set Typeface for the Price Field of the View
			holder.tvPrice1.setTypeface(tf);
			holder.tvReductionPrice.setTypeface(tf);

			convertView.setTag(holder);

		}else{
			holder=(Holder) convertView.getTag();
		}

		System.out.println("POSITIONs"+pos);
		// The reduced price is turned into a string and parsed as a float below, so it must be a
		// numeric string.
		String reduction_price=list_Slider.get(pos).getReduction_price().toString();
		//Set Values in the Products fields
		holder.tvDescription.setText(list_Slider.get(pos).getProduct_name());
		holder.tvPrice1.setText(list_Slider.get(pos).getProduct_price()+""+list_Slider.get(pos).getCurrency());
		
		// A reduced price of "0" or "0.00" parses to 0.0 and shows only the normal price; "4.50"
		// shows both prices, with the normal one crossed out.
		if(Float.valueOf(reduction_price)==0){

			holder.tvReductionPrice.setVisibility(View.GONE);
			holder.tvPrice1.setText(list_Slider.get(pos).getProduct_price()+" "+list_Slider.get(pos).getCurrency());
			holder.tvPrice1.setTextColor(context.getResources().getColor(R.color.product_price));
			// Clearing only the strike-through bit removes what a recycled row may have kept from
			// the reduced-price branch and leaves the other paint flags as they were.
			holder.tvPrice1.setPaintFlags(holder.tvPrice1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			holder.tvReductionPrice.setVisibility(View.VISIBLE);
			holder.tvReductionPrice.setText(list_Slider.get(pos).getReduction_price()+" "+list_Slider.get(pos).getCurrency());
			holder.tvPrice1.setText(list_Slider.get(pos).getProduct_price()+" "+list_Slider.get(pos).getCurrency());
			// Setting the flag with OR crosses out the normal price and keeps the other paint
			// flags; the reduced price is shown in its own field beside it.
			holder.tvPrice1.setPaintFlags(holder.tvPrice1.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPrice1.setTextColor(context.getResources().getColor(R.color.product_detail_descriptions));
		}

		imloader.DisplayImage(list_Slider.get(pos).getProduct_image(), holder.imProduct1);

		return convertView;
	}

}
