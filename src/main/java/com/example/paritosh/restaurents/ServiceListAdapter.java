/*
 * Lists the available services, each row showing the service name and either a remote picture or
 * an icon-font glyph chosen by service id. Each service is a list of strings: index 0 is the id, 1
 * the name, 3 the image URL, and 4 to 7 are settings. When row 0 is bound while five of
 * NavigationMainActivity's static fields are all empty, that row's id and settings are copied into
 * them as the starting selection. The screen size is read on every bind and only logged.
 */
package com.example.paritosh.restaurents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    ViewHolder listViewHolder;
    private LayoutInflater layoutinflater;
    public Context mcontext;
    private List<List<String>> listStorage;
    String id1;

    /**
     * Loaded once in the constructor and reused for every row's glyph, rather than read from
     * assets on each bind.
     */
    Typeface iconFont;

    public ServiceListAdapter(Context mContext, List<List<String>> customizedListView) {
        this.mcontext = mContext;
        layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        // Reads the icon font from the app's assets, so constructing the adapter fails if the
        // asset cannot be loaded.
        iconFont = Typeface.createFromAsset(mcontext.getAssets(), "icofont.ttf");
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Both item and id are just the position, so a click listener gets no service data from
        // the adapter and must index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.row_home_service_image_view, parent, false);
            listViewHolder.service_name = (TextView) convertView.findViewById(R.id.default_service_name);
            listViewHolder.service_image = (TextView) convertView.findViewById(R.id.default_service_image);
            listViewHolder.service_icon = (ImageView) convertView.findViewById(R.id.default_service_icon);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        //get screen size
        Point p = GetScreenSize((Activity) mcontext);
        int x = p.x;
        int y = p.y;
        Log.d("Screen Size", "x= "+x+" and y= "+y);
        // With no image URL, the row shows a font glyph chosen by service id "1", "2" or "3". Any
        // other id gets the generic glyph. A recycled row drops its picture and any pending load.
        if (listStorage.get(position).get(3).equals("")) {
            listViewHolder.service_image.setVisibility(View.VISIBLE);
            Picasso.with(mcontext).cancelRequest(listViewHolder.service_icon);
            listViewHolder.service_icon.setVisibility(View.GONE);
            if(listStorage.get(position).get(0).equalsIgnoreCase("1")){
                //door delivery
                listViewHolder.service_image.setText(mcontext.getResources().getString(R.string.font_door_delivery));
                listViewHolder.service_image.setTypeface(iconFont);
            }else if (listStorage.get(position).get(0).equalsIgnoreCase("2")){
                //book table
                listViewHolder.service_image.setText(mcontext.getResources().getString(R.string.font_book_table));
                listViewHolder.service_image.setTypeface(iconFont);
            }else if (listStorage.get(position).get(0).equalsIgnoreCase("3")){
                //take away
                listViewHolder.service_image.setText(mcontext.getResources().getString(R.string.font_take_away));
                listViewHolder.service_image.setTypeface(iconFont);
            }else{
                //other service
                listViewHolder.service_image.setText(mcontext.getResources().getString(R.string.other_service_font));
                listViewHolder.service_image.setTypeface(iconFont);
            }
        } else {
            // With an image URL, the glyph is hidden and the image view shown. If the load fails,
            // the glyph is shown again and the image view is hidden.
            listViewHolder.service_image.setVisibility(View.GONE);
            listViewHolder.service_icon.setVisibility(View.VISIBLE);
            // the callback may run after this adapter has bound other rows
            final ViewHolder holder = listViewHolder;
            Picasso.with(mcontext).load(listStorage.get(position).get(3)).into(
                    listViewHolder.service_icon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            holder.service_image.setVisibility(View.VISIBLE);
                            holder.service_icon.setVisibility(View.GONE);

                        }
                    });
        }
        // The copy happens only while all five static fields are empty. Once any of them holds a
        // value, binding row 0 again does not overwrite a selection made elsewhere.
        if (position == 0 && NavigationMainActivity.selected_service_id.equals("") && NavigationMainActivity.checkout_as_guest.equals("") && NavigationMainActivity.is_home_delivery.equals("") && NavigationMainActivity.is_payment_gateway_available.equals("") && NavigationMainActivity.total_member_allowed.equals("")) {
            // Indexes 4, 5, 6 and 7 map to checkout_as_guest, is_payment_gateway_available,
            // total_member_allowed and is_home_delivery, in that order. The order differs from the
            // order of the checks above.
            NavigationMainActivity.selected_service_id = listStorage.get(position).get(0);
            NavigationMainActivity.checkout_as_guest = listStorage.get(position).get(4);
            NavigationMainActivity.is_payment_gateway_available = listStorage.get(position).get(5);
            NavigationMainActivity.total_member_allowed = listStorage.get(position).get(6);
            NavigationMainActivity.is_home_delivery = listStorage.get(position).get(7);

        }
        listViewHolder.service_name.setText(listStorage.get(position).get(1));

        return convertView;
    }
    /**
     * Fills a new Point with the width and height of the activity window's default display, in
     * pixels, so x is the width and y the height.
     */
    public Point GetScreenSize(Activity activity){
        Point size = new Point();
        Display display=activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }
    /**
     * Static, so a holder keeps no reference to the adapter. It is attached to each row with
     * setTag and read back when the row is recycled.
     */
    static class ViewHolder {
        TextView service_name;
        ImageView service_icon;
        TextView service_image;
        RelativeLayout default_service_layout;
    }
}
