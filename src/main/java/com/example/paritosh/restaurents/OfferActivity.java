/*
 * Shows offers grouped into tabs, one page per category. onCreate takes a nested map from the
 * launching intent, tab name to offer type to a list of offers, and builds one tab and one
 * Fragment_Offer_view_pager per outer key, passing that key's inner map to the fragment. The pager
 * is then set up with the adapter, and setupWithViewPager is posted so it runs later on the UI
 * thread. The inner OfferWebService task can fetch the same data from the offer service and parse
 * it into a map of the same shape.
 */
package com.example.paritosh.restaurents;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferActivity extends AppCompatActivity{

	Toolbar toolbar;

	TabLayout tabLayout;
	ViewPager offer_pager;
	OfferPagerAdapter offerPagerAdapter;
	/**
	 * Outer key is the tab or category, inner key the offer type, and each innermost list holds
	 * one offer's field values.
	 */
	HashMap<String,HashMap<String,List<List<String>>>> Total_offer_all_type_hash_map;
	ListView offer_list;
	List<String> tabs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);


		// The intent must carry this extra; if it does not, the cast yields null and the keySet
		// call below throws.
		Total_offer_all_type_hash_map =  (HashMap<String,HashMap<String,List<List<String>>>>)getIntent().getSerializableExtra("offer_Hash_map");
		// tabs and the loop below both iterate the same unchanged HashMap, so they see keys in the
		// same order, though that order is not the insertion order.
		tabs.addAll(Total_offer_all_type_hash_map.keySet());

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.BLACK);
		toolbar.setTitle(getResources().getString(R.string.hungermenu_offers));
		toolbar.setNavigationIcon(R.drawable.en_back_arrow_manual);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		tabLayout = (TabLayout)findViewById(R.id.offer_tab_layout);
		offer_pager = (ViewPager)findViewById(R.id.offer_pager);
		offerPagerAdapter = new OfferPagerAdapter(getSupportFragmentManager());

		for (Map.Entry<String,HashMap<String,List<List<String>>>> map : Total_offer_all_type_hash_map.entrySet()) {
			tabLayout.addTab(tabLayout.newTab().setText(map.getKey()));
			offerPagerAdapter.addFrag(new Fragment_Offer_view_pager(map.getValue()),map.getKey());
		}

		offer_pager.setAdapter(offerPagerAdapter);
		// When run, setupWithViewPager removes the tabs added in the loop and builds new ones from
		// the adapter's pages.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(offer_pager);
			}
		});



	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Home/Up button closes this screen
		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}



	/**
	 * Fetches all offers for the current language and builds offer_map, category to offer type to
	 * offer rows, plus a flat list of every offer-type name.
	 */
	public class OfferWebService extends AsyncTask<String, String, Void>{
		String statusValue,status,responseStatus;
		List<String> all_offer_list = new ArrayList<>();
		// category → offer type → offers, in the shape of Total_offer_all_type_hash_map
		HashMap<String,HashMap<String,List<List<String>>>> offer_map = new HashMap<>();
		boolean flag=false;
		String name;
		String amount;
		String date;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
		try{
				String url = WebServiceUrl.getOffer_service();
				// The language id is appended directly to the base service URL.
				String urlGetResponse = url+NavigationMainActivity.language_id;
				String response = GetJSON.getJSON(urlGetResponse, 15000);
				System.out.print(response);
				if (response != null) {

					JSONArray jsonArray = new JSONArray(response);
					System.out.println("Response " + jsonArray);

					JSONObject jsonObj = jsonArray.getJSONObject(0);
					status = jsonObj.getString("RESPONSE");
					// RESPONSE_MSG is read as text and then as an object; if it is plain text, for
					// example on a "false" reply, getJSONObject throws and the catch ends parsing
					// before the status check.
					statusValue = jsonObj.getString("RESPONSE_MSG");


					JSONObject jsonObj1 = jsonObj.getJSONObject("RESPONSE_MSG");


					if(status.equals("true")) {
						Iterator mainIterator = jsonObj1.keys();
						while (mainIterator.hasNext()) {
							String currentDynamicKey =(String)mainIterator.next();

							JSONObject initialJson = jsonObj1.getJSONObject(currentDynamicKey);
							HashMap<String,List<List<String>>> category_wise_offer = new HashMap<>();
							// The inner map is put in first and filled afterwards, so a
							// JSONException partway through leaves a partly filled category in
							// offer_map.
							offer_map.put(currentDynamicKey, category_wise_offer);
							Iterator childIterator = initialJson.keys();

							while (childIterator.hasNext()) {
								// Reusing the variable for the offer type is harmless because the
								// category key was already used in the put above.
								currentDynamicKey=(String)childIterator.next();
								// Names are collected from every category, so one type under two
								// categories appears twice.
								all_offer_list.add(currentDynamicKey);

								JSONArray currentDynamicValue = initialJson.getJSONArray(currentDynamicKey);

								List<List<String>> xyz = new ArrayList<>();
								for (int i=0; i<currentDynamicValue.length(); i++)
								{
									JSONObject abc = currentDynamicValue.getJSONObject(i);

									List<String> sub_xyz = new ArrayList<String>();

									Iterator arrayIterator = abc.keys();
									while(arrayIterator.hasNext()){
										// Only the values are kept, in the order keys() returns
										// them, so each position's meaning depends on that key
										// order in the reply.
										sub_xyz.add(abc.getString((String) arrayIterator.next()));
									}
									xyz.add(sub_xyz);
								}
								category_wise_offer.put(currentDynamicKey,xyz);

							}
						}
					}



				}

		}catch (JSONException e){
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
}
