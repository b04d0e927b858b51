package com.obrotro.adaptor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrotro.R;
import com.obrotro.model.ModleCms;

import java.util.ArrayList;

/**
 * Adapter for a popup list. Each row shows the access name of one ModleCms entry.
 */
public class ListAdapterPopup extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	ArrayList<ModleCms> arraylist_product;
	/**
	 * Constructor for ListAdapterPopup
	 * 
	 * @param cont
	 *            Context in which the adapter is used
	 *            
	 * @param arraylist_products
	 *            ArrayList of Type ModleCms holding the entries to show
	 */
	public ListAdapterPopup(Context cont,final  ArrayList<ModleCms> arraylist_products) {
		// The inflater set here is replaced on every getView call before use.
		inflater=(LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Returns the position itself, not the ModleCms entry.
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
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(v == null){
			v = inflater.inflate(R.layout.popuplist_item, arg2, false);

			holder = new Holder();
			holder.tvDescription1 = (TextView)v.findViewById(R.id.tvPopUpText);
			

			
			//Set Typeface for the text field of the entry
			Typeface tf = Typeface.createFromAsset(context.getAssets(), 
					"fonts/HelveticaNeueMedium.ttf");
			// The typeface is created only for newly inflated rows. Recycled rows keep it through
			// the Holder stored in the tag.
			holder.tvDescription1.setTypeface(tf);

			
			v.setTag(holder);
		}else{
			holder=(Holder) v.getTag();
		}
		//Set Values in the  fields of the entry
		holder.tvDescription1.setText(arraylist_product.get(pos).getAccess_name());
	

		return v;
	}
	/**
	 * View holder for the cell view of an entry
	 */
	class Holder{
		public TextView tvDescription1;
		
	}
}
