/*
 * Supplies the rows of the cuisine list in CuisineFilterActivity, showing each CuisineItems id and
 * name. The name of the entry whose id equals NavigationMainActivity.cuisine_id is shown in a
 * highlight colour. filter narrows the shown entries by a case-insensitive substring of the name,
 * searching a full copy taken in the constructor.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//Adapter class for cuisines
public class CuisineViewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's own list; filter clears and refills it in place, so the list passed to the
     * constructor changes too.
     */
    private List<CuisineItems> CuisineItemslist = null;
    /**
     * Snapshot of every entry at construction; filter always searches this full set, so narrowing
     * never loses entries.
     */
    private ArrayList<CuisineItems> arraylist;

    public CuisineViewAdapter(Context context, List<CuisineItems> CuisineItemslist) {
        mContext = context;
        this.CuisineItemslist = CuisineItemslist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<CuisineItems>();
        this.arraylist.addAll(CuisineItemslist);
    }

    public class ViewHolder {
        TextView id;
        TextView name;

    }

    @Override
    public int getCount() {
        return CuisineItemslist.size();
    }

    @Override
    public CuisineItems getItem(int position) {
        return CuisineItemslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when filtering moves it.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.cuisine_listview_item, null);

            holder.id = (TextView) view.findViewById(R.id.cuisine_listview_id);
            holder.name = (TextView) view.findViewById(R.id.cuisine_listview_name);




            // The holder is kept in the tag so that a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.id.setText(CuisineItemslist.get(position).getid());
        // Rows are recycled, so both branches set a colour; otherwise a reused row could keep
        // another cuisine's highlight.
        if (NavigationMainActivity.cuisine_id.equals(CuisineItemslist.get(position).getid())) {

            holder.name.setTextColor(Color.parseColor("#FF4081"));
        } else {
            holder.name.setTextColor(Color.parseColor("#000000"));
        }

        holder.name.setText(CuisineItemslist.get(position).getname());

        return view;
    }


    // Filter for search by cuisine name
    public void filter(String charText) {
        String charText1 = charText.toLowerCase(Locale.getDefault());
        CuisineItemslist.clear();
        // With Indian, Italian and Thai, "ita" keeps only Italian, while "" brings back all three.
        if (charText1.length() == 0) {
            CuisineItemslist.addAll(arraylist);
        } else {
            for (CuisineItems wp : arraylist) {
                if (wp.getname().toLowerCase(Locale.getDefault())
                        .contains(charText1)) {
                    CuisineItemslist.add(wp);
                }
            }
        }
        // Tells the ListView to redraw from the changed list.
        notifyDataSetChanged();
    }
}
