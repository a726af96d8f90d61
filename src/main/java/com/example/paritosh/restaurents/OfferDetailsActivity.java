/*
 * Shows the details of a single offer, passed in the intent as a list of strings under "data",
 * where each field is read by position: 4 coupon code, 7 discount type, 8 discount value, 10
 * minimum order, 11 and 12 start and end dates, and 14 the description. The list must have at
 * least 15 entries.
 */
package com.example.paritosh.restaurents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.List;

public class OfferDetailsActivity extends AppCompatActivity {
	Toolbar toolbar;
	AutoCompleteTextView coupan_code, discount_value,start_date,end_date, min_order, offer_detail;
	ListView tmc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_details);

		// A missing extra leaves data null, and the first get below throws.
		List<String> data = (List<String>) getIntent().getSerializableExtra("data");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.offer_detail));

		coupan_code = (AutoCompleteTextView)findViewById(R.id.offer_coupan_code);
		discount_value = (AutoCompleteTextView)findViewById(R.id.discount_value);
		start_date = (AutoCompleteTextView)findViewById(R.id.offer_date_from);
		end_date = (AutoCompleteTextView)findViewById(R.id.offer_date_to_end);
		min_order = (AutoCompleteTextView)findViewById(R.id.offer_Minimum_order);
		offer_detail = (AutoCompleteTextView)findViewById(R.id.details);
		tmc = (ListView)findViewById(R.id.tmc_list);

		coupan_code.setText(data.get(4).toString());
		min_order.setText(data.get(10).toString());
		start_date.setText(data.get(11).toString());
		end_date.setText(data.get(12).toString());
		// A "%" type shows the value and then the sign, so 10 gives "10 %". Any other type is
		// shown as rupees, so 50 gives "Rs 50".
		if(!data.get(7).toString().equals("%"))
		discount_value.setText("Rs "+data.get(8).toString());
		else
			discount_value.setText(data.get(8).toString()+" "+data.get(7).toString());
		offer_detail.setText(data.get(14).toString());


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

}
