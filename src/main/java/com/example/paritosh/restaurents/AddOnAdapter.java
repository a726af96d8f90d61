/*
 * Shows add-on categories in a list, where tapping a category's name opens or closes a nested list
 * of its add-ons, each with a check box, a price and up/down quantity controls. The data lives in
 * static lists on ItemActivity: add_on_item_main_list holds each category's add-ons as [id, name,
 * unit price], and add_on_category_main_list holds the category's selection limit at index 1.
 * Checked add-ons and their quantities go into ItemActivity.details_add_on_hashmap1, keyed by
 * add-on id with the quantity as a string. That map also drives whether ItemAddOnActivity.done is
 * visible.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddOnAdapter extends BaseAdapter {
    Context context;
    /**
     * Category names, one per list row; the constructor replaces this empty list with the caller's
     * list.
     */
    List<String> item = new ArrayList<>();
    private LayoutInflater layoutinflater;
    Typeface fontAwesomeFont;

    public AddOnAdapter(Context context, List<String> item) {
        this.context = context;
        this.item = item;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and later set on the up and down quantity views of every add-on
        // row.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        // The row layout is inflated only when the ListView has no view to reuse. Its ViewHolder
        // is kept in the view's tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.row_custome_one, parent, false);
            listViewHolder = new ViewHolder(convertView);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.add_cat_name.setText(item.get(position));
        // The first category starts expanded. Other rows keep the visibility the ViewHolder
        // constructor gave them (GONE) or whatever an earlier tap left.
        if(position==0){
            listViewHolder.add_on_layout.setVisibility(View.VISIBLE);
        }
        // A final copy lets the anonymous listener reach this row's holder. Each getView call
        // replaces the listener, so a reused view toggles its own nested layout.
        final ViewHolder holder = listViewHolder;
        listViewHolder.add_cat_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(holder.add_on_layout.getVisibility()==View.VISIBLE){
                    holder.add_on_layout.setVisibility(View.GONE);
                }else{
                    holder.add_on_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Add-on rows are built only while the layout has no children. A row view reused for the
        // same position keeps the rows it already holds; one reused for another position drops
        // them first, so this position's add-ons are built.
        if (listViewHolder.position != position) {
            listViewHolder.add_on_layout.removeAllViews();
            listViewHolder.position = position;
        }
        if (listViewHolder.add_on_layout.getChildCount() <= 0) {
            List<List<String>> popup_item_list = ItemActivity.add_on_item_main_list.get(position);
            if (popup_item_list.size() > 0) {
                // Selected add-on count plus one, checked against the category's selection limit
                final int item_count[] = {1};
                // Parsed on every rebuild; a non-integer value at index 1 throws
                // NumberFormatException here.
                final int no_of_item_selection = Integer.parseInt(ItemActivity.add_on_category_main_list.get(position).get(1));
                for (int i = 0; i < popup_item_list.size(); i++) {
                    // Inflated without attaching (false) so the views can be wired first; the row
                    // is added to the layout at the end of each loop pass.
                    ViewGroup perent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_up_add_on, listViewHolder.add_on_layout,false);
                    final CheckBox item_name_checkbox = (CheckBox) perent.findViewById(R.id.AddOnPop_up_item_checkBox_text);
                    final TextView item_price = (TextView) perent.findViewById(R.id.AddOnPop_up_item_rupee_text);
                    final TextView pQuantity_below=(TextView)perent.findViewById(R.id.cartProductView_quantityBelow);
                    pQuantity_below.setTypeface(fontAwesomeFont);
                    final TextView pQuantity_up=(TextView)perent.findViewById(R.id.cartProductView_quantityUp);
                    pQuantity_up.setTypeface(fontAwesomeFont);
                    final TextView pQuantity=(TextView)perent.findViewById(R.id.cartProductView_quantityProduct);
                    // The unit price, used for every displayed total: price 40.0 at quantity 3
                    // shows the currency string, a space, then 120.0.
                    final double fix_price =Double.parseDouble(popup_item_list.get(i).get(2));
                    final String id = popup_item_list.get(i).get(0);
                    item_name_checkbox.setText(popup_item_list.get(i).get(1));

                    // An add-on already in the map was chosen earlier, so its check, saved
                    // quantity, total and counted selection are restored.
                    if (ItemActivity.details_add_on_hashmap1.size() > 0 && ItemActivity.details_add_on_hashmap1.containsKey(popup_item_list.get(i).get(0))) {
                        item_name_checkbox.setChecked(true);
                        pQuantity.setText(ItemActivity.details_add_on_hashmap1.get(popup_item_list.get(i).get(0)));
                        double total=fix_price*  Double.valueOf(ItemActivity.details_add_on_hashmap1.get(popup_item_list.get(i).get(0)));
                        item_price.setText(context.getResources().getString(R.string.currency) + " " + total);
                        // Restored selections count toward the limit. With a limit of 2 and one
                        // restored add-on, the counter is 2 and one more check is accepted.
                        item_count[0]++;
                        item_name_checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkout));
                        // Any restored selection means there is something to confirm, so the done
                        // control is shown.
                        ItemAddOnActivity.done.setVisibility(View.VISIBLE);
                    } else {
                        pQuantity.setText("0");
                        item_name_checkbox.setChecked(false);
                        item_name_checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.check));
                        item_price.setText(context.getResources().getString(R.string.currency) + " " + fix_price);
                    }
                    pQuantity_up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int qu;
                            // Checking the box here runs the checked listener, which sets the
                            // quantity to 1 and records the id in the map before qu is applied.
                            // Over the category's limit it unchecks the box again, and the row
                            // stays at 0.
                            if(!item_name_checkbox.isChecked()){
                                item_name_checkbox.setChecked(true);
                                if (!item_name_checkbox.isChecked()) {
                                    return;
                                }
                                qu=1;

                            }else {
                                // Reads the current quantity back from the view's text, so that
                                // text must stay a plain integer.
                                qu = Integer.valueOf(pQuantity.getText().toString());
                                qu++;
                            }
                            pQuantity.setText("" + qu);
                            double total =fix_price*qu;
                            item_price.setText(context.getResources().getString(R.string.currency)+" "+total);
                            // The map is updated only for ids already recorded, which happens when
                            // the box is checked.
                            if (ItemActivity.details_add_on_hashmap1.containsKey(id)) {
                                ItemActivity.details_add_on_hashmap1.put(id,pQuantity.getText().toString());
                            }
                        }
                    });
                    pQuantity_below.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(item_name_checkbox.isChecked()){
                                int qu=Integer.valueOf(pQuantity.getText().toString());
                                // A checked add-on cannot go below 1 this way; unchecking the box
                                // is the only path back to 0.
                                if(qu>1){
                                    qu--;
                                    pQuantity.setText("" + qu);
                                    double total =fix_price*qu;
                                    item_price.setText(context.getResources().getString(R.string.currency) + " " + total);
                                    if (ItemActivity.details_add_on_hashmap1.containsKey(id)) {
                                        ItemActivity.details_add_on_hashmap1.put(id,pQuantity.getText().toString());
                                    }
                                }else{
                                    Toast.makeText(context,"Can not be less than this.",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(context,"Please check item first.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    item_name_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
                            // Reads the map size before this change updates it. The check branch
                            // below shows done on its own anyway.
                            if (ItemActivity.details_add_on_hashmap1.size() > 0) {

                                ItemAddOnActivity.done.setVisibility(View.VISIBLE);

                            } else {

                                ItemAddOnActivity.done.setVisibility(View.GONE);


                            }
                            if (isChecked) {
                                // The counter starts at 1, so with a limit of 2 the first check
                                // sees 1 and the second sees 2, and both are accepted. A third
                                // check sees 3 and is unchecked again.
                                if (item_count[0] > no_of_item_selection) {

                                    Toast.makeText(context, "Over Limit\n" + no_of_item_selection + " " + context.getResources().getString(R.string.no_of_item_can_select), Toast.LENGTH_SHORT).show();
                                    item_name_checkbox.setChecked(false);
                                    item_name_checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.check));
                                    ItemActivity.details_add_on_hashmap1.remove(id);
                                } else {
                                    pQuantity.setText("1");
                                    item_count[0]++;
                                    item_name_checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkout));
                                    ItemActivity.details_add_on_hashmap1.put(id, pQuantity.getText().toString());
                                    ItemAddOnActivity.done.setVisibility(View.VISIBLE);

                                }
                            } else if (isChecked == false) {
                                // Unchecking resets the row to its unselected state: quantity 0,
                                // the plain check icon and the unit price. It also frees one slot
                                // in the counter and drops the id from the map.
                                pQuantity.setText("0");
                                item_name_checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.check));
                                item_count[0]--;
                                item_price.setText(context.getResources().getString(R.string.currency) + " " + fix_price);
                                ItemActivity.details_add_on_hashmap1.remove(id);
                            }

                        }
                    });
                    // Appends at the current child count, so add-on rows appear in list order.
                    listViewHolder.add_on_layout.addView(perent, listViewHolder.add_on_layout.getChildCount());

                }
            }else{
                // A category with no add-ons keeps its nested layout hidden and tells the user so.
                listViewHolder.add_on_layout.setVisibility(View.GONE);
                Toast.makeText(context,"no add on avilable",Toast.LENGTH_SHORT).show();
            }
        }
        return convertView;
    }


    /**
     * Caches the row's views and the position they were last built for. add_on_layout holds that
     * position's add-on rows.
     */
    static class ViewHolder {
        ScrollView add_on_scroll_view;
        TextView add_cat_name;
        LinearLayout add_on_layout;
        // The position whose add-on rows add_on_layout holds.
        int position;

        ViewHolder(View v) {

            add_cat_name = (TextView) v.findViewById(R.id.add_on_cat_name);
            add_on_layout = (LinearLayout) v.findViewById(R.id.list_inside_view_addOn);
            // New rows start collapsed; getView reopens the first one.
            add_on_layout.setVisibility(View.GONE);
        }
    }


}
