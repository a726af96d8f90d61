/*
 * Shows the keys of a map of offer categories as a list inside a page fragment, and opens
 * PerticulerOfferCategory for the key that is tapped. The map comes in through the one-argument
 * constructor, which keeps it in a field and also saves it in the fragment arguments. When the
 * fragment was rebuilt through the empty constructor, onCreateView restores the map from those
 * arguments. The key list ll is shared by reference with the inner adapter, so row order is the
 * map's key iteration order. On a tap, the rows stored under that key are copied into l and sent
 * with the key as intent extras.
 */
package com.example.paritosh.restaurents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_Offer_view_pager extends Fragment {

    /**
     * Maps a category name to its rows, each row being a list of strings; it stays null until the
     * constructor or onCreateView sets it.
     */
    HashMap<String,List<List<String>>> Tab_frag_data_1=null;

    ListView dy_Frag_list_view;
    /**
     * Category names in row order, so list position p stands for ll.get(p).
     */
    List<String> ll=new ArrayList<>();
    /**
     * Reused buffer for the tapped category's rows; it is cleared before each fill, and because it
     * is an ArrayList the cast to Serializable for the intent holds.
     */
    List<List<String>> l=new ArrayList<>();

    /**
     * Android re-creates the page through this constructor; onCreateView then takes the map back
     * from the arguments the other constructor set.
     */
    public Fragment_Offer_view_pager() {
    }

    /**
     * Tab_frag_data must not be null, because its keySet() is read at once.
     */
    public Fragment_Offer_view_pager(HashMap<String, List<List<String>>> Tab_frag_data) {

        Tab_frag_data_1=Tab_frag_data;
        ll.addAll(Tab_frag_data_1.keySet());
        Bundle args = new Bundle();
        args.putSerializable("Tab_frag_data", Tab_frag_data);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_fragment__offer_view_pager, container, false);
        // Only a fragment built by the empty constructor reaches here with a null map; keys are
        // added only here or in the constructor, so ll is filled once per instance even when the
        // view is rebuilt.
        if (Tab_frag_data_1 == null) {
            Tab_frag_data_1 = (HashMap<String, List<List<String>>>) getArguments().getSerializable("Tab_frag_data");
            ll.addAll(Tab_frag_data_1.keySet());
        }

        dy_Frag_list_view=(ListView) view.findViewById(R.id.dy_Frag_list_view);
        // The adapter reads ll itself rather than a copy, so any change to ll shows in the rows.
        Fragment_Offer_view_pager_adapter adapter=new Fragment_Offer_view_pager_adapter(ll);

        dy_Frag_list_view.setAdapter(adapter);

        Log.d("list",""+ll);

        dy_Frag_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String x=ll.get(position);
                l.clear();
                // get(x) finds a value here because x came from this same map's key set; addAll
                // would throw on a null list.
                l.addAll(Tab_frag_data_1.get(x));

                Intent i= new Intent(getActivity(),PerticulerOfferCategory.class);
                i.putExtra("Cat_name",x);
                i.putExtra("Cat_value", (Serializable) l);
                startActivity(i);

            }
        });

        return view;
    }


    public class Fragment_Offer_view_pager_adapter extends BaseAdapter {

        List<String> names_1=new ArrayList<>();

        Fragment_Offer_view_pager_adapter(List<String> names)
        {
            names_1=names;
        }

        @Override
        public int getCount() {
            return names_1.size();
        }

        @Override
        public Object getItem(int position) {
            return names_1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row view is inflated only when no recycled one is passed in, and the holder keeps
            // its TextView so findViewById runs once per row view.
            if (convertView == null) {

                convertView = getActivity().getLayoutInflater().inflate(R.layout.dynamic_offer_frg_list_views, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {

                holder = (ViewHolder) convertView.getTag();

                Log.d("my","row is taken from the holder");
            }

           holder.t.setText(names_1.get(position).toString());
            return convertView;
        }


        class ViewHolder
        {
            TextView t;

            public ViewHolder(View v) {

                t=(TextView) v.findViewById(R.id.oft);
            }
        }
    }

}
