/*
 * Shows the offers of one category in a list. The category name (extra "Cat_name") becomes the
 * toolbar title. The offers (extra "Cat_value") are a list of string lists and go to the inner
 * adapter, which draws one row per offer. Tapping a row opens OfferDetailsActivity with that
 * offer's full string list.
 */
package com.example.paritosh.restaurents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerticulerOfferCategory extends AppCompatActivity {
    ListView perticular_offer_listview; //1. listview initialization
    Toolbar toolbar;                    //2. Toolbar initialization

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perticuler_offer_category); // 3. layout
        perticular_offer_listview=(ListView)findViewById(R.id.perticular_offer_listview);// 4. listview

        /*
        * 1. cc holds the offers of the category passed through the intent
        * 2. page_name is the category name passed through the intent*/

        String page_name=getIntent().getStringExtra("Cat_name");
        // The "Cat_value" extra must be present: the adapter calls size() on this list, so a
        // missing extra would make it null and throw a NullPointerException.
        List<List<String>> cc = (List<List<String>>) getIntent().getSerializableExtra("Cat_value");

        // Toolbar initialization and defining title name and enabling back buttton in this activity.
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(page_name);

        /*
        * 1. pa is the instance of inner adapter.
        * 2.setAdapter() used to pass values to the listview*/

        PerticulerOffer_adapter pa=new PerticulerOffer_adapter(cc);
        // The adapter keeps this same list object rather than a copy.
        perticular_offer_listview.setAdapter(pa);

    }

    // used to define the click event of toolbar.
    // for back button we use home button.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean retValue = true;

        // Home (the toolbar back arrow) closes this screen and returns to the previous one; any
        // other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }


    public class PerticulerOffer_adapter extends BaseAdapter{
        List<List<String>> values_1 = new ArrayList<List<String>>();

        PerticulerOffer_adapter(List<List<String>> values){
            values_1=values;
        }
        @Override
        public int getCount() {
            return values_1.size();
        }

        @Override
        public Object getItem(int position) {
            return values_1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows must be told apart by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row view is inflated only when none is recycled. Its ViewHolder is stored as the
            // tag, so recycled rows skip the findViewById lookups.
            if(convertView==null){
                LayoutInflater inflater= getLayoutInflater();
                convertView = inflater.inflate(R.layout.perticular_cat_offer_listview, null);
                holder= new ViewHolder(convertView);
                convertView.setTag(holder);

            }else{
                holder=(ViewHolder)convertView.getTag();
                Log.d("my", "row is taken from the holder");
            }

            // Each offer's list is read by index: 4 is the coupon code, 11 the start date, 12 the
            // end date, 7 the discount unit and 8 the discount amount. Each inner list therefore
            // needs at least 13 entries.
            holder.coupan_code.setText(values_1.get(position).get(4).toString());
            holder.start_date.setText(values_1.get(position).get(11).toString());
            holder.end_date.setText(values_1.get(position).get(12).toString());


            // With unit "%" and amount "10" the row shows "10 %". With any other unit it shows "Rs
            // 10" and the unit itself is not displayed.
            if(!values_1.get(position).get(7).toString().equals("%")){
                holder.discount_value.setText("Rs "+values_1.get(position).get(8).toString());
            }else{
                holder.discount_value.setText(values_1.get(position).get(8).toString()+" "+values_1.get(position).get(7).toString());
            }

            // The listener is set again on every bind, so a recycled row opens the offer at its
            // current position.
            holder.li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String>full_detail_offer_list = values_1.get(position);
                    Intent i=new Intent(getApplicationContext(),OfferDetailsActivity.class);
                    // The cast throws a ClassCastException at runtime if the inner list's actual
                    // type is not Serializable.
                    i.putExtra("data",(Serializable)full_detail_offer_list);
                    startActivity(i);
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout li;
            AutoCompleteTextView min_order;
            AutoCompleteTextView coupan_code;
            AutoCompleteTextView discount_value;
            AutoCompleteTextView start_date;
            AutoCompleteTextView end_date;
            /**
             * Views are looked up once, when the row is inflated; later binds reuse these
             * references.
             */
            public ViewHolder(View v) {
                coupan_code=(AutoCompleteTextView)v.findViewById(R.id.offer_coupan_code);
                discount_value=(AutoCompleteTextView) v.findViewById(R.id.discount_value);
                start_date=(AutoCompleteTextView)v.findViewById(R.id.offer_date_from);
                end_date=(AutoCompleteTextView)v.findViewById(R.id.offer_date_to_end);
                li=(LinearLayout)v.findViewById(R.id.li);
            }
        }

    }
}
