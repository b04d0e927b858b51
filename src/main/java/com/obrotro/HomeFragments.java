/*
 * Builds a home screen with an auto-advancing banner carousel and up to five horizontal product
 * rows, all filled from data that MainActivity holds in static fields. onCreateView inflates the
 * layout, copies those shared references into fields and calls init. init looks up the views,
 * applies one asset font to the row titles, then runs setupViewPager and setupCustomLists in that
 * order. The number of keys in the homeslider JSON object decides how many rows are filled; the
 * rest are hidden. Tapping a product opens ProductDetailActivity with that product's id, but only
 * while a network connection is reported.
 */
package com.obrotro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.obrotro.adaptor.CustomArrarAdapterProducts;
import com.obrotro.adaptor.ViewPagerAdapter;
import com.obrotro.model.ConstanceModle;
import com.obrotro.model.ModelSlider;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFragments extends Fragment{


    AutoScrollViewPager autoScorll_ViewPager;

    PagerAdapter adapter;

    CirclePageIndicator indicator;

    Context context;
    View rootView;

    int page = 1;

    ProgressDialog pd;

    /**
     * Row containers; setupCustomLists sets the unused ones to GONE so they take no space in the
     * layout.
     */
    LinearLayout llSlider,llListViewSlider,llListViewSlider1,llListViewSlider2,llListViewSlider3,llListViewSlider4,llListViewSlider5;
    /**
     * Horizontal lists for rows 1 to 5; each filled row gets a CustomArrarAdapterProducts over one
     * inner list of list_Slider.
     */
    HorizontalListView hvSlider1,hvSlider2,hvSlider3,hvSlider4,hvSlider5;
    /**
     * Banner entries shown by the carousel; the same list is also written into the saved-state
     * bundle under "product_list".
     */
    ArrayList<ConstanceModle> list_Banner;

    /**
     * One inner list per product row, indexed 0 to 4 in the same order as the row widgets and
     * titles, so index k always feeds row k+1.
     */
    ArrayList<ArrayList<ModelSlider>> list_Slider;
    ArrayList<ModelSlider> list_of_Each_Item;

    /**
     * Passed to the carousel's setInterval as the delay between automatic page turns, in
     * milliseconds.
     */
    public static final int PAGE_SCORLL_INTREVAL = 5000;  // 5 seconds
    /**
     * Row titles 1 to 5, each set from the name of the first item in that row's list.
     */
    TextView tvPopulerProducts,tvSliderTitle1,tvSliderTitle2,tvSliderTitle3,tvSliderTitle4,tvSliderTitle5;
    /**
     * Only its key count is read here, and that count selects how many of the five rows are
     * populated.
     */
    JSONObject homeslider;

    /**
     * Takes no arguments, so an instance gets its data only from MainActivity's static fields when
     * its view is created.
     */
    public static HomeFragments newInstance() {
        return new HomeFragments();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("SATE"+savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("product_list",list_Banner);
        System.out.println("INDAIA");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {




        rootView = inflater.inflate(R.layout.home, null);

        // The fragment instance is kept across configuration changes, so its fields survive while
        // onCreateView runs again to build a new view.
        setRetainInstance(true);

        list_Banner = new ArrayList<ConstanceModle>();
        // These are the same list and JSON objects MainActivity holds, not copies, so MainActivity
        // must fill them before this view is created; a null banner list or a null slider object
        // makes the matching setup step skip itself.
        list_Banner = MainActivity.list_Banner;
        homeslider = MainActivity.homeslider;
        list_Slider = MainActivity.list_Slider;
        list_of_Each_Item= MainActivity.list_of_Each_Item;

        // init reads views from rootView, so it can only run after the layout has been inflated.
        init();



        return rootView;
    }

    /**
     * Looks up every widget before either setup step runs, because setupViewPager and
     * setupCustomLists use these fields directly.
     */
    public void init() {

        autoScorll_ViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        llListViewSlider1 = (LinearLayout) rootView.findViewById(R.id.llListViewSlider1);
        llListViewSlider2= (LinearLayout) rootView.findViewById(R.id.llListViewSlider2);
        llListViewSlider3 = (LinearLayout) rootView.findViewById(R.id.llListViewSlider3);
        llListViewSlider4 = (LinearLayout) rootView.findViewById(R.id.llListViewSlider4);
        llListViewSlider5= (LinearLayout) rootView.findViewById(R.id.llListViewSlider5);

        tvSliderTitle1= (TextView) rootView.findViewById(R.id.tvHomeListTitle1);
        tvSliderTitle2= (TextView) rootView.findViewById(R.id.tvHomeListTitle2);
        tvSliderTitle3= (TextView) rootView.findViewById(R.id.tvHomeListTitle3);
        tvSliderTitle4= (TextView) rootView.findViewById(R.id.tvHomeListTitle4);
        tvSliderTitle5= (TextView) rootView.findViewById(R.id.tvHomeListTitle5);

        hvSlider1 = (HorizontalListView) rootView.findViewById(R.id.hlvProductList1);
        hvSlider2 = (HorizontalListView) rootView.findViewById(R.id.hlvProductList2);
        hvSlider3 = (HorizontalListView) rootView.findViewById(R.id.hlvProductList3);
        hvSlider4 = (HorizontalListView) rootView.findViewById(R.id.hlvProductList4);
        hvSlider5 = (HorizontalListView) rootView.findViewById(R.id.hlvProductList5);

        // The font is loaded from the hosting activity's assets, which are reachable while the
        // view is being created; one Typeface object is shared by all five titles.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");

        tvSliderTitle1.setTypeface(tf);
        tvSliderTitle2.setTypeface(tf);
        tvSliderTitle3.setTypeface(tf);
        tvSliderTitle4.setTypeface(tf);
        tvSliderTitle5.setTypeface(tf);

        setupViewPager();
        setupCustomLists();
    }

    /**
     * Does nothing when the banner list is null, which leaves the pager without an adapter and the
     * indicator unbound.
     */
    public void setupViewPager()
    {
        if (list_Banner != null) {

            adapter = new ViewPagerAdapter(getActivity(), list_Banner);
            autoScorll_ViewPager.setAdapter(adapter);
            autoScorll_ViewPager.setCurrentItem(0);
            autoScorll_ViewPager.setInterval(PAGE_SCORLL_INTREVAL);
            autoScorll_ViewPager.startAutoScroll();
            autoScorll_ViewPager.isCycle();

            // The indicator reads its page count from the pager's adapter, so it is bound only
            // after setAdapter.
            indicator.setViewPager(autoScorll_ViewPager);

            // All three callbacks are empty, so a page change triggers nothing beyond the
            // indicator's own redraw.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * The whole method, including the click listeners, is skipped when homeslider is null. For a
     * key count n from 1 to 5, list_Slider must hold at least n inner lists, and each of the first
     * n must have at least one item, because the title is read with get(0).
     */
    public void setupCustomLists() {

        if (homeslider != null) {

            // Rows are filled from the top down: with n keys the first n rows get a title and an
            // adapter, and rows n+1 to 5 are set GONE. For example, 3 keys fill rows 1 to 3 and
            // hide rows 4 and 5; 5 keys hide nothing.
            if(homeslider.length() == 5) {

                CustomArrarAdapterProducts adapter1 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(0));
                tvSliderTitle1.setText(list_Slider.get(0).get(0).getName());
                hvSlider1.setAdapter(adapter1);


                CustomArrarAdapterProducts adapter2 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(1));
                tvSliderTitle2.setText(list_Slider.get(1).get(0).getName());
                hvSlider2.setAdapter(adapter2);


                CustomArrarAdapterProducts adapter3 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(2));
                tvSliderTitle3.setText(list_Slider.get(2).get(0).getName());
                hvSlider3.setAdapter(adapter3);


                CustomArrarAdapterProducts adapter4 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(3));
                tvSliderTitle4.setText(list_Slider.get(3).get(0).getName());
                hvSlider4.setAdapter(adapter4);


                CustomArrarAdapterProducts adapter5 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(4));
                tvSliderTitle5.setText(list_Slider.get(4).get(0).getName());
                hvSlider5.setAdapter(adapter5);
            }



            else if(homeslider.length() == 4){
                CustomArrarAdapterProducts adapter1 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(0));
                tvSliderTitle1.setText(list_Slider.get(0).get(0).getName());
                hvSlider1.setAdapter(adapter1);


                CustomArrarAdapterProducts adapter2 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(1));
                tvSliderTitle2.setText(list_Slider.get(1).get(0).getName());
                hvSlider2.setAdapter(adapter2);


                CustomArrarAdapterProducts adapter3 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(2));
                tvSliderTitle3.setText(list_Slider.get(2).get(0).getName());
                hvSlider3.setAdapter(adapter3);


                CustomArrarAdapterProducts adapter4 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(3));
                tvSliderTitle4.setText(list_Slider.get(3).get(0).getName());
                hvSlider4.setAdapter(adapter4);
               llListViewSlider5.setVisibility(View.GONE);
            }

            else if(homeslider.length() == 3){

                CustomArrarAdapterProducts adapter1 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(0));
                tvSliderTitle1.setText(list_Slider.get(0).get(0).getName());
                hvSlider1.setAdapter(adapter1);


                CustomArrarAdapterProducts adapter2 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(1));
                tvSliderTitle2.setText(list_Slider.get(1).get(0).getName());
                hvSlider2.setAdapter(adapter2);


                CustomArrarAdapterProducts adapter3 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(2));
                tvSliderTitle3.setText(list_Slider.get(2).get(0).getName());
                hvSlider3.setAdapter(adapter3);

                llListViewSlider5.setVisibility(View.GONE);
                llListViewSlider4.setVisibility(View.GONE);
            }

            else if(homeslider.length() == 2){
                CustomArrarAdapterProducts adapter1 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(0));
                tvSliderTitle1.setText(list_Slider.get(0).get(0).getName());
                hvSlider1.setAdapter(adapter1);


                CustomArrarAdapterProducts adapter2 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(1));
                tvSliderTitle2.setText(list_Slider.get(1).get(0).getName());
                hvSlider2.setAdapter(adapter2);

                llListViewSlider5.setVisibility(View.GONE);
                llListViewSlider4.setVisibility(View.GONE);
                llListViewSlider3.setVisibility(View.GONE);
            }

            else if(homeslider.length() == 1){
                CustomArrarAdapterProducts adapter1 = new CustomArrarAdapterProducts(getActivity(), list_Slider.get(0));
                tvSliderTitle1.setText(list_Slider.get(0).get(0).getName());
                hvSlider1.setAdapter(adapter1);

                llListViewSlider5.setVisibility(View.GONE);
                llListViewSlider4.setVisibility(View.GONE);
                llListViewSlider3.setVisibility(View.GONE);
                llListViewSlider2.setVisibility(View.GONE);
            }

            else {

                // Reached for 0 keys and for more than 5 keys; in both cases every row container
                // is hidden and no adapter is set.
                llListViewSlider5.setVisibility(View.GONE);
                llListViewSlider4.setVisibility(View.GONE);
                llListViewSlider3.setVisibility(View.GONE);
                llListViewSlider2.setVisibility(View.GONE);
                llListViewSlider1.setVisibility(View.GONE);
            }

            // Listeners are attached to all five lists whatever the key count, but a row that is
            // GONE gets no taps. Each listener reads the product at the tapped position from the
            // fixed inner list for its row, so that position matches the adapter built from the
            // same list.
            hvSlider1.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                    // The product id travels under the extra key "product_id". The intent is built
                    // before the network check, but it is started only when the check passes.
                    i.putExtra("product_id", list_Slider.get(0).get(position).getProd_id());

                    if (Constant.isNetworkAvailable(getActivity())) {
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        // Same flow as row 1, reading from list_Slider index 1.
        hvSlider2.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("product_id",list_Slider.get(1).get(position).getProd_id());

                if (Constant.isNetworkAvailable(getActivity())) {
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow, reading from list_Slider index 2.
        hvSlider3.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("product_id",list_Slider.get(2).get(position).getProd_id());

                if (Constant.isNetworkAvailable(getActivity())) {
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow, reading from list_Slider index 3.
        hvSlider4.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("product_id",list_Slider.get(3).get(position).getProd_id());

                if (Constant.isNetworkAvailable(getActivity())) {
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow, reading from list_Slider index 4.
        hvSlider5.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("product_id",list_Slider.get(4).get(position).getProd_id());

                if (Constant.isNetworkAvailable(getActivity())) {
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please Check Network Connection!!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    }
}
