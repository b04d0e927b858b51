/*
 * Shows an account menu of four buttons and routes their taps. Personal information and change
 * password replace the current fragment in content_frame on the back stack, while the wish list
 * opens a separate activity.
 */
package com.obrotro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The fragment is its own click listener; the View parameter of onClick shadows the field v.
 */
public class MyAccount extends Fragment implements View.OnClickListener{

	Button btnPersonalInfo,btnMyAddress,btnChangePassword,btnMyWishList;
	
	Typeface tf;
	View v;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init finds the buttons inside v, so the layout is inflated first.
        v = inflater.inflate(R.layout.my_account, null);
        init();
        
	return v;
	}
	public void init()
	{
		tf=Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");

		
		btnPersonalInfo=(Button)v.findViewById(R.id.btnMyPersonalInformations);
		btnMyAddress=(Button)v.findViewById(R.id.btnMyAddress);
		btnChangePassword=(Button)v.findViewById(R.id.btnChangePassword);
		btnMyWishList=(Button)v.findViewById(R.id.btnMyWishList);
		
		
		btnChangePassword.setTypeface(tf);
		btnPersonalInfo.setTypeface(tf);
		btnMyAddress.setTypeface(tf);
		btnMyWishList.setTypeface(tf);
		btnPersonalInfo.setOnClickListener(this);
		btnMyAddress.setOnClickListener(this);
		btnChangePassword.setOnClickListener(this);
		btnMyWishList.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnMyPersonalInformations:
			Fragment change_Profile=new ChangeProfile();
			FragmentManager fm=getFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			// addToBackStack lets back return from the profile screen to this menu; change
			// password below uses the same pattern.
			ft.replace(R.id.content_frame, change_Profile).addToBackStack(null).commit();
			break;
		case R.id.btnMyAddress:
			break;
		case R.id.btnChangePassword:
			Fragment change_Password=new ChangePassword();
			FragmentManager fm1=getFragmentManager();
			FragmentTransaction ft1=fm1.beginTransaction();
			ft1.replace(R.id.content_frame, change_Password).addToBackStack(null).commit();
			break;
		case R.id.btnMyWishList:
			// Starts WishListActivity on top of the host instead of swapping content_frame, so the
			// fragment back stack is left as it is.
			Intent i=new Intent(getActivity(),WishListActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}
}
