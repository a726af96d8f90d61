/*
 * Shows an order confirmation screen built entirely from the arguments bundle: restaurant image,
 * name and address, order number, preparation time, payment type, service name and total.
 * onCreateView reads the strings, binds them to views, and wires a home button and a back label.
 * The caller must supply the arguments before the fragment is shown, because getArguments is
 * dereferenced without a null check.
 */
package com.example.paritosh.restaurents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class OrderSuccess extends Fragment {

    LinearLayout OrderSuccess_gotoHome;
    ImageView image;
    TextView name1, orderno, pay_type, op_time, address,order_success_back;
    TextView email1, mobile1;
    String total_amount;
    TextView total, ordersuccess_service_name;

    /**
     * Used by the framework when it recreates the fragment; the values still come from the
     * arguments bundle, which the framework restores.
     */
    public OrderSuccess() {
    }

    /**
     * Takes the summary string and stores it in the static NavigationMainActivity.strs, not on
     * the fragment.
     */
    public OrderSuccess(String orderSummery) {
        NavigationMainActivity.strs = orderSummery;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_summary, container, false);

        // Values are read as strings by key. A missing key yields null, which setText shows as
        // empty text, but a missing TotalAmount fails at the split below.
        Bundle bundle = getArguments();
        String Rest_image = bundle.getString("Rest_image");
        String order = bundle.getString("order no");
        String preparation_time = bundle.getString("preparation_time");
        String Rest_name = bundle.getString("Rest_name");
        String Rest_Address = bundle.getString("Rest_address");


        String TotalAmount1 = bundle.getString("TotalAmount");
        String payment_type = bundle.getString("Payment_type");
        String Service_name = bundle.getString("Service_name");

        // Keeps only the text before the first run of whitespace, so "250.00 USD" becomes
        // "250.00". Leading whitespace makes the first piece empty, so " 250" shows nothing.
        String TotalAmount = TotalAmount1.split("\\s+")[0];

        image = (ImageView) rootView.findViewById(R.id.orderSuccess_hotelimageview);
        total = (TextView) rootView.findViewById(R.id.OrderSuccess_TotalPrice_textView);
        address = (TextView) rootView.findViewById(R.id.orderSuccess_hotelAddresstextview);
        name1 = (TextView) rootView.findViewById(R.id.orderSuccess_hotelNametextview);
        orderno = (TextView) rootView.findViewById(R.id.ordersuccess_orderNo_edittext);
        op_time = (TextView) rootView.findViewById(R.id.ordersuccess_preparationTime_TextView);
        ordersuccess_service_name = (TextView) rootView.findViewById(R.id.ordersuccess_service_name);
        order_success_back = (TextView) rootView.findViewById(R.id.order_success_back);
        OrderSuccess_gotoHome = (LinearLayout) rootView.findViewById(R.id.OrderSuccess_gotoHome);
        OrderSuccess_gotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home starts NavigationMainActivity twice: once immediately with no flags, then
                // again 100 ms later with flags that clear the task, dropping the order screens
                // from the back stack. The delayed Runnable calls getActivity when it runs, after
                // the first start has already begun.
                new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent i = new Intent(getActivity(), NavigationMainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);


                }
               }, 100);

                Intent i = new Intent(getActivity(), NavigationMainActivity.class);

                startActivity(i);
            }
        });
        order_success_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the tap to the host activity's back handling instead of popping the
                // fragment directly.
                getActivity().onBackPressed();

            }
        });

        pay_type = (TextView) rootView.findViewById(R.id.ordersuccess_payment_TextView);

        total.setText(TotalAmount);
        name1.setText(Rest_name);
        orderno.setText(order);
        op_time.setText(preparation_time);
        pay_type.setText(payment_type);
        address.setText(Rest_Address);
        ordersuccess_service_name.setText(Service_name);
        // fit() resizes the image to the ImageView's bounds, and the default picture is shown if
        // the URL fails to load.
        Picasso.with(getActivity()).load(Rest_image).fit().error(R.drawable.item_defaultlistpic)
                .into(image);

        return rootView;

    }

}
