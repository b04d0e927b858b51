package com.obrotro.adaptor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrotro.R;
import com.obrotro.model.ModleShipping;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for shipping options. Each row shows the carrier text, price, image and a radio button.
 */
public class CustomAdapterShipping extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	ArrayList<ModleShipping> arraylist_product;
	int Qty;
	/** The chosen row, at first row 0. */
	public int selected = 0;
	/**
	 * Constructor for CustomAdapterShipping
	 * 
	 * @param cont
	 *            Context in which the adapter is used
	 *            
	 * @param arraylist_products
	 *            ArrayList of Type ModleShipping holding the shipping options to show
	 */
	public CustomAdapterShipping(Context cont, ArrayList<ModleShipping> arraylist_products) {
		// The inflater is obtained once here and reused for every new row in getView.
		inflater=(LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = cont;
		arraylist_product = arraylist_products;
	}

	@Override
	public int getCount() {
		System.out.println("SISZE"+arraylist_product.size());
		return arraylist_product.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the shipping option.
		return pos;
	}
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * @param pos
	 *            Integer pos which give position of view
	 *            
	 * @param  v
	 *           Recycled view of the cell, or null
	 */
	@Override
	public View getView(final int pos, View v, ViewGroup arg2) {
		Holder holder=null;
		// Views are found and stored in the Holder only when a row is first inflated. Recycled
		// rows get the Holder back from the tag.
		if(v == null){
			v = inflater.inflate(R.layout.list_item_shipping, arg2, false);

			holder = new Holder();
			// Typeface is loaded but not applied to any field
			Typeface tf = Typeface.createFromAsset(context.getAssets(), 
					"fonts/HelveticaNeueMedium.ttf");

			holder.tvShippingCarrierText = (TextView)v.findViewById(R.id.tvShipingCarrierText);
			holder.tvShippingPrice = (TextView) v.findViewById(R.id.tvShipping_Price);
			holder.imShipping_product=(ImageView)v.findViewById(R.id.imShippingProduct);
			holder.rbShipping=(RadioButton)v.findViewById(R.id.rbShipping);
			
			
			v.setTag(holder);
		}else{
			holder=(Holder) v.getTag();
		}
		//Set Values in the shipping fields
		holder.tvShippingCarrierText.setText(arraylist_product.get(pos).getCarriers_text());
		holder.tvShippingPrice.setText(arraylist_product.get(pos).getPrice());
		Picasso.with(context)
		.load(arraylist_product.get(pos).getImage()) 
		.placeholder(R.drawable.loading_image)   
		.into(holder.imShipping_product);

		// Only the chosen row is checked; a tap on a row's button chooses it.
		holder.rbShipping.setChecked(pos == selected);
		holder.rbShipping.setOnClickListener(new RadioButton.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				selected = pos;
				notifyDataSetChanged();
			}});
		
		return v;
	}
	AdapterView.OnItemClickListener listner=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};
	class Holder{
		public TextView tvShippingCarrierText;
		public TextView tvShippingPrice;
		public ImageView imShipping_product;
		RadioButton rbShipping;
	}

}
