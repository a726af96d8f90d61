/*
 * Fetches the service list when the view is created, and fetches the offers when their button is
 * tapped. Both requests go through PageRequest, which shows the progress bar, reads the first
 * object of the JSON array reply and passes a "true" answer to the subclass. ServiceList fills the
 * services field. The list's click handler reads that field and copies the chosen row into
 * NavigationMainActivity's static fields, then replaces the container with HotelListFragment.
 * OfferList turns its answer into nested maps and starts OfferActivity.
 */
package com.example.paritosh.restaurents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Home page: the services (delivery, table booking, take away ...) to choose from, the offers and,
 * for a logged-in user, the way to their orders.
 */
public class HomeServices extends Fragment {

    ListView service_list;
    ProgressBar progressBar;
    String lang_id;
    /**
     * Filled by ServiceList.onAnswer and read by position in the click handler. It is the same
     * list the adapter shows, so positions match.
     */
    List<List<String>> services = new ArrayList<>();

    public HomeServices() {
    }

    /**
     * Android re-creates fragments through the empty constructor, so this write to the shared
     * static strs happens only when code builds the fragment with a string.
     */
    @SuppressLint("ValidFragment")
    public HomeServices(String home) {
        NavigationMainActivity.strs = home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_services, container, false);
        service_list = (ListView) v.findViewById(R.id.home_service_list);
        progressBar = (ProgressBar) v.findViewById(R.id.home_progressBar);
        Button offers = (Button) v.findViewById(R.id.home_offers_button);
        Button my_orders = (Button) v.findViewById(R.id.home_my_orders_button);
        // A missing preference gives "", which is still appended to the service URLs below.
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");

        // Without a connection no request is made, and the list stays empty until the view is
        // created again.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new ServiceList().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row sets the service every later screen sends and checks.
                List<String> service = services.get(position);
                // These indexes follow the keys array in ServiceList, so reordering that array
                // means changing these reads too.
                NavigationMainActivity.selected_service_id = service.get(0);
                NavigationMainActivity.selected_service_name = service.get(1);
                NavigationMainActivity.checkout_as_guest = service.get(4);
                NavigationMainActivity.is_payment_gateway_available = service.get(5);
                NavigationMainActivity.total_member_allowed = service.get(6);
                NavigationMainActivity.is_home_delivery = service.get(7);
                NavigationMainActivity.flagg.setVisibility(View.GONE);
                // addToBackStack lets Back return to this list.
                getFragmentManager().beginTransaction().replace(R.id.container,
                        new HotelListFragment("HotelListFragment")).addToBackStack(null).commit();
            }
        });

        offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    new OfferList().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Like the drawer's My orders item, this is offered only to a logged-in user.
        my_orders.setVisibility(new DBHelper(getActivity()).getLoginInfo().getCount() > 0 ? View.VISIBLE : View.GONE);
        my_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationMainActivity.flagg.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().replace(R.id.container,
                        new MyOrders("Service_to_MyOrders")).addToBackStack(null).commit();
            }
        });
        return v;
    }

    /**
     * Loads one answer of the web service for this page. A "true" answer goes to onAnswer; any
     * other shows the service's message.
     */
    abstract class PageRequest extends AsyncTask<Void, Void, String> {

        /**
         * Called from doInBackground, so it runs on the worker thread and should only build the
         * URL.
         */
        abstract String url();

        /**
         * Runs on the UI thread, only for a "true" answer. A JSONException thrown here ends in the
         * refresh toast.
         */
        abstract void onAnswer(JSONObject json) throws JSONException;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // getJSON returns null for a failed request or a non-2xx status. onPostExecute treats
            // that like an unreadable reply.
            return GetJSON.getJSON(url(), 15000);
        }

        @Override
        protected void onPostExecute(String response) {
            progressBar.setVisibility(View.GONE);
            // The fragment may have been detached while the request ran. In that case there is no
            // activity for the toasts, the adapter or startActivity below.
            if (getActivity() == null) {
                return;
            }
            try {
                // Turning null into a JSONException lets failed requests and unparsable replies
                // share the refresh toast.
                if (response == null) {
                    throw new JSONException("no answer");
                }
                // The reply is a one-element array, e.g. [{"RESPONSE":"true","RESPONSE_MSG":...}].
                // Only element 0 is read.
                JSONObject json = new JSONArray(response).getJSONObject(0);
                if (json.getString("RESPONSE").equals("true")) {
                    onAnswer(json);
                } else {
                    // On a non-"true" answer RESPONSE_MSG holds text for the user. On success it
                    // holds the data onAnswer reads.
                    Toast.makeText(getActivity(), json.getString("RESPONSE_MSG"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.click_on_refresh), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each service row is kept in the order ServiceListAdapter reads it: 0 id, 1 name, 2 details,
     * 3 image, 4 checkout_as_guest, 5 is_payment_gateway_available, 6 total_member_allowed,
     * 7 is_home_delivery.
     */
    public class ServiceList extends PageRequest {

        @Override
        String url() {
            // lang_id is appended directly, so the base URL must end where the language value
            // belongs.
            return WebServiceUrl.getDefault_Services() + lang_id;
        }

        @Override
        void onAnswer(JSONObject json) throws JSONException {
            JSONArray rows = json.getJSONArray("RESPONSE_MSG");
            // Clearing first stops a repeated load from appending duplicate rows.
            services.clear();
            String[] keys = {"id", "name", "details", "image", "checkout_as_guest",
                    "is_payment_gateway_available", "total_member_allowed", "is_home_delivery"};
            for (int i = 0; i < rows.length(); i++) {
                List<String> service = new ArrayList<>();
                for (String key : keys) {
                    // getString throws on a missing key. If one row lacks any of these keys, the
                    // whole answer goes to the refresh toast and no adapter is set.
                    service.add(rows.getJSONObject(i).getString(key));
                }
                services.add(service);
            }
            // A new adapter is set over the same list object on every load.
            service_list.setAdapter(new ServiceListAdapter(getActivity(), services));
        }
    }

    /**
     * Builds the map OfferActivity shows: tab, then offer category, then each offer as the list of
     * its values in the service's key order.
     */
    public class OfferList extends PageRequest {

        @Override
        String url() {
            return WebServiceUrl.getOffer_service() + lang_id;
        }

        @Override
        void onAnswer(JSONObject json) throws JSONException {
            // RESPONSE_MSG is an object of tabs, each tab is an object of categories, and each
            // category is an array of offer objects.
            JSONObject tabs = json.getJSONObject("RESPONSE_MSG");
            // HashMaps keep no order, so OfferActivity receives tabs and categories in no set
            // order.
            HashMap<String, HashMap<String, List<List<String>>>> offer_map = new HashMap<>();
            Iterator<String> tab_keys = tabs.keys();
            while (tab_keys.hasNext()) {
                String tab = tab_keys.next();
                JSONObject categories = tabs.getJSONObject(tab);
                HashMap<String, List<List<String>>> category_wise_offer = new HashMap<>();
                Iterator<String> category_keys = categories.keys();
                while (category_keys.hasNext()) {
                    String category = category_keys.next();
                    JSONArray offers = categories.getJSONArray(category);
                    List<List<String>> offer_list = new ArrayList<>();
                    for (int i = 0; i < offers.length(); i++) {
                        JSONObject offer = offers.getJSONObject(i);
                        List<String> values = new ArrayList<>();
                        // Values are stored without their keys, in the order keys() yields them,
                        // so OfferActivity must read them by position.
                        Iterator<String> value_keys = offer.keys();
                        while (value_keys.hasNext()) {
                            // getString also turns number and boolean values into text.
                            values.add(offer.getString(value_keys.next()));
                        }
                        offer_list.add(values);
                    }
                    category_wise_offer.put(category, offer_list);
                }
                offer_map.put(tab, category_wise_offer);
            }
            Intent i = new Intent(getActivity(), OfferActivity.class);
            // HashMap and ArrayList are Serializable, so the whole nested map travels as one
            // extra. It is rebuilt on every tap.
            i.putExtra("offer_Hash_map", offer_map);
            startActivity(i);
        }
    }
}
