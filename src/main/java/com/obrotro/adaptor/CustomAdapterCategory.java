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
import com.obrotro.model.ConstanceModle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for category product rows. Each row shows the name, the price, an optional reduced price
 * and an image loaded with Picasso.
 */
public class CustomAdapterCategory extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	ArrayList<ConstanceModle> arraylist_product;
	/**
	 * Constructor for CustomAdapterCategory
	 * 
	 * @param cont
	 *            Context in which the adapter is used
	 * @param arraylist_products
	 *            ArrayList of Type ConstanceModle holding the products to show
	 */
	public CustomAdapterCategory(Context cont,final  ArrayList<ConstanceModle> arraylist_products) {
		context = cont;
		this.context = context;
		arraylist_product = arraylist_products;
	}

	@Override
	public int getCount() {
		return arraylist_product.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself as an Integer, not the product at that position.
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
	public View getView(int pos, View v, ViewGroup arg2) {
		Holder holder=null;
		// The inflater field is fetched again on every call and then used for new rows.
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(v == null){
			v = inflater.inflate(R.layout.list_item_category, arg2, false);

			holder = new Holder();
			holder.tvDescription1 = (TextView)v.findViewById(R.id.tv_Cat_Descrption1);
			holder.tvPrice1 = (TextView) v.findViewById(R.id.tv_Cat_Price1);
			holder.tvReductionPrice=(TextView)v.findViewById(R.id.tv_Cat_ReductionPrice);
			holder.imProduct1 = (ImageView)v.findViewById(R.id.imCat_Product1);


			//Set Typeface for the Descriptions field of the product
			Typeface tf = Typeface.createFromAsset(context.getAssets(), 
					"fonts/HelveticaNeueMedium.ttf");
			holder.tvDescription1.setTypeface(tf);

			//Set Typeface for the Price Field of the View
			holder.tvPrice1.setTypeface(tf);
			holder.tvReductionPrice.setTypeface(tf);
			v.setTag(holder);
		}else{
			holder=(Holder) v.getTag();
		}
		// The reduced price is read as text and parsed below. A null reduced price fails here, and
		// text that is not numeric makes Float.valueOf throw NumberFormatException.
		String reduction_price=arraylist_product.get(pos).getReduction_price().toString();
		//Set Values in the  fields of the product
		holder.tvDescription1.setText(arraylist_product.get(pos).getName());

		// Any form of zero, such as "0" or "0.00", parses to 0.0 and shows only the plain price.
		if(Float.valueOf(reduction_price)==0){

			// Both branches set visibility, colour and paint flags because a recycled row may
			// still carry the other branch's state.
			holder.tvReductionPrice.setVisibility(View.GONE);
			holder.tvPrice1.setText(arraylist_product.get(pos).getPrice()+" "+arraylist_product.get(pos).getCurrency());
			holder.tvPrice1.setTextColor(context.getResources().getColor(R.color.product_price));
			// Clearing the strike-through flag removes what a recycled row may have kept from the
			// reduced-price branch; the other flags stay.
			holder.tvPrice1.setPaintFlags(holder.tvPrice1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}else {
			holder.tvReductionPrice.setVisibility(View.VISIBLE);
			holder.tvReductionPrice.setText(arraylist_product.get(pos).getReduction_price()+" "+arraylist_product.get(pos).getCurrency());
			holder.tvPrice1.setText(arraylist_product.get(pos).getPrice()+" "+arraylist_product.get(pos).getCurrency());
			// Adds strike-through to whatever flags are already set, so the original price shows
			// as crossed out next to the reduced one.
			holder.tvPrice1.setPaintFlags(holder.tvPrice1.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvPrice1.setTextColor(context.getResources().getColor(R.color.product_detail_descriptions));
		}

		//Set Image in the  fields of the product
		Picasso.with(context) 
		.load(arraylist_product.get(pos).getDefault_image()) 
		.placeholder(R.drawable.loading_image)   // optional
		.into(holder.imProduct1); 

		return v;
	}
	/**
	 * View holder for the cell views of a product
	 */
	class Holder{
		public TextView tvDescription1;
		public TextView tvPrice1;
		public ImageView imProduct1;
		public TextView tvReductionPrice;
	}

}
