/*
 * Shows the signed-in user's past orders as a vertical list of cards. onCreateView reads the
 * language id from preferences and the user id from the local user-info table, then starts the
 * inner task if the device is online. The task downloads the orders in the background and stores
 * each one as a six-string row in OrderView1, which the fragment and the task share. onPostExecute
 * then runs on the UI thread and turns those rows into inflated views inside l1, or shows an
 * empty-orders background and toast when the reply status is not "true".
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrders extends Fragment {
    LinearLayout l1;
    String user_id,lang_id;
    /**
     * Each inner list is one order, holding id, status, total amount, date, service and payment
     * option at indexes 0 to 5; onPostExecute reads the fields by these positions.
     */
    List<List<String>> OrderView1 = new ArrayList<>();
    ProgressBar O_pgBr;
    DBHelper instance;
    String loginInfo;
    TextView myorder_back ;

    public MyOrders() {
        // Required empty public constructor
    }

    /**
     * Keeps the login string in this instance and also in NavigationMainActivity's static strs
     * field, where other screens can read it.
     */
    public MyOrders(String login) {
        NavigationMainActivity.strs = login;
        loginInfo = login;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);

        l1 = (LinearLayout)rootView.findViewById(R.id.MyOrders_linearLayout);

        O_pgBr = (ProgressBar)rootView.findViewById(R.id.myOrderProgressBar);

        myorder_back = (TextView)rootView.findViewById(R.id.myorder_back);

        SharedPreferences sp = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        // Falls back to an empty string when no language was ever saved, so the request then
        // carries an empty lan_id.
        lang_id = sp.getString("lang_id", "");

        O_pgBr.setVisibility(View.VISIBLE);
        // A view rebuilt from the back stack fetches again, so the rows of the last fetch go.
        OrderView1.clear();
        instance = new DBHelper(getActivity());
        // Every pass overwrites user_id, so it ends as column 0 of the last row; with an empty
        // table it keeps its earlier value, which is null on a first creation.
        Cursor cursorInfo = instance.getDataFromUserInfo();
        if (cursorInfo.getCount() > 0) {
            if (cursorInfo.moveToFirst()) {
                do {
                    user_id = cursorInfo.getString(0);
                } while (cursorInfo.moveToNext());
            }
        }
        cursorInfo.close();

        myorder_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().onBackPressed();
            }
        });
        // Without a connection no request is made and only the toast appears.
        if(ConnectionDetector.isConnectingToInternet(getActivity())){
            new LoginCradantial().execute();
        }
        else{
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }


    /**
     * Runs the orders request and parsing off the UI thread, then builds the list views on the UI
     * thread once it finishes.
     */
    public class LoginCradantial extends AsyncTask<Void, String, Void>{
        String status, msg;
        @Override
        protected void onPreExecute() {


        }
        @Override
        protected Void doInBackground(Void... params) {
            String url = WebServiceUrl.getMy_orders();
            // The ids are appended without encoding, e.g. user 7 and language 2 add
            // "&uid=7&lan_id=2" to the base URL.
            String urlGetResponse = url +"&uid="+user_id+"&lan_id="+lang_id;
            String response = GetJSON.getJSON(urlGetResponse, 15000);
            System.out.print(response);
            // A null reply skips parsing, so status stays null and onPostExecute takes the empty
            // branch.
            if(response!=null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject json = jsonArray.getJSONObject(0);
                    // The reply is expected as an array whose first object has RESPONSE and a
                    // RESPONSE_MSG object with an Order array. status is set before those nested
                    // lookups, so if they throw, a "true" status can still reach onPostExecute.
                    status = json.getString("RESPONSE");
                    JSONObject js = json.getJSONObject("RESPONSE_MSG");
                    JSONArray jsonArray1 = js.getJSONArray("Order");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        List<String> OrderView = new ArrayList<>();
                        OrderView.add(jsonArray1.getJSONObject(i).getString("id"));
                        OrderView.add(jsonArray1.getJSONObject(i).getString("status"));
                        OrderView.add(jsonArray1.getJSONObject(i).getString("total_amount"));
                        OrderView.add(jsonArray1.getJSONObject(i).getString("date"));
                        OrderView.add(jsonArray1.getJSONObject(i).getString("Service"));
                        OrderView.add(jsonArray1.getJSONObject(i).getString("Payment Options"));
                        // If any field is missing, JSONException ends the loop, and rows already
                        // added are kept.
                        OrderView1.add(OrderView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try{
            O_pgBr.setVisibility(View.GONE);
            // The literal is compared first so that a null status falls to the else branch without
            // an exception.
            if ("true".equals(status)){
                // A "true" reply with no orders adds nothing and shows no empty background.
                if(OrderView1.size()>0){
                for (int i = 0; i < OrderView1.size(); i++) {
                    // Inflating with l1 as parent but not attached gives the card l1's layout
                    // params; addView below attaches it.
                    ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.my_order_view, l1, false);
                    TextView o_no = (TextView)perent.findViewById(R.id.myOrder_orderNo);
                    TextView status = (TextView)perent.findViewById(R.id.myOrder_status);
                    TextView amount= (TextView)perent.findViewById(R.id.MyOrder_Amount);
                    TextView o_date = (TextView)perent.findViewById(R.id.myOrder_date);
                    TextView service = (TextView)perent.findViewById(R.id.MyOrder_service);
                    TextView payment = (TextView)perent.findViewById(R.id.MyOrder_payment);
                    o_no.setText(OrderView1.get(i).get(0));
                    status.setText(OrderView1.get(i).get(1));
                    // Every status label gets the same yellow background, whatever its text.
                    status.setBackgroundColor(getResources().getColor(R.color.yello));
                    amount.setText(OrderView1.get(i).get(2));
                    o_date.setText(OrderView1.get(i).get(3));
                    service.setText(OrderView1.get(i).get(4));
                    payment.setText(OrderView1.get(i).get(5));
                    l1.addView(perent);
                }}
            }
            else{
                l1.setBackgroundResource(R.drawable.empty_cart);
                Toast.makeText(getActivity(),getResources().getString(R.string.empty_orders), Toast.LENGTH_SHORT).show();
            }}catch (Exception e){} }
    }

}
