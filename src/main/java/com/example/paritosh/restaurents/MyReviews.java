/*
 * Shows the reviews the signed-in user has written as a list of cards. onCreateView reads the
 * language id from preferences and the user id from the local user-info table, then starts the
 * inner task if the device is online. The task fetches the reviews, parses each into a six-string
 * row in the shared ReviewView1 list, and in onPostExecute inflates one card per row into l1 with
 * name, comment, date, star rating and a Picasso-loaded image. A status other than "true" shows an
 * empty-page background and toast instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviews extends Fragment {
    LinearLayout l1;
    ProgressBar prg;
    DBHelper instance;
    String user_id,lang_id;
    /**
     * Each inner list is one review, holding restaurant, review type, text, date, score and image
     * URL at indexes 0 to 5; the type at index 1 is not shown.
     */
    List<List<String>> ReviewView1 = new ArrayList<>();
    String loginInfo;

    public MyReviews() {
        // Required empty public constructor
    }

    /**
     * Stores the login string here and in NavigationMainActivity's static strs field.
     */
    public MyReviews(String login) {
        NavigationMainActivity.strs = login;
        loginInfo = login;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_reviews, container, false);

        l1 = (LinearLayout)rootView.findViewById(R.id.Myreviews_linearLayout);

        prg = (ProgressBar)rootView.findViewById(R.id.myReviewProgressBar);

        SharedPreferences sp = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        lang_id = sp.getString("lang_id", "");

        instance = new DBHelper(getActivity());
        prg.setVisibility(View.VISIBLE);
        // A view rebuilt from the back stack fetches again, so the rows of the last fetch go.
        ReviewView1.clear();
        // The loop leaves user_id as column 0 of the last row; an empty table leaves it unchanged,
        // which is null on a first creation.
        Cursor cursorInfo = instance.getDataFromUserInfo();
        if (cursorInfo.getCount() > 0) {
            if (cursorInfo.moveToFirst()) {
                do {
                    user_id = cursorInfo.getString(0);
                } while (cursorInfo.moveToNext());
            }
        }
        cursorInfo.close();

        // Offline, only the network toast is shown and no request starts.
        if(ConnectionDetector.isConnectingToInternet(getActivity())){
            new LoginCradantial().execute();
        }
        else{
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Does the reviews request and parsing in the background, then builds the cards on the UI
     * thread.
     */
    public class LoginCradantial extends AsyncTask<Void, String, Void>{
        String status, msg;
        @Override
        protected void onPreExecute() {


        }
        @Override
        protected Void doInBackground(Void... params) {
            String url = WebServiceUrl.getMy_reviews();

            // uid and lan_id are appended raw; user 7 with language 2 adds "&uid=7&lan_id=2".
            String urlGetResponse = url +"&uid="+user_id+"&lan_id="+lang_id;
            String response = GetJSON.getJSON(urlGetResponse, 15000);
            System.out.print(response);
           // A null reply leaves status null, which onPostExecute treats as no reviews.
           if(response!=null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject json = jsonArray.getJSONObject(0);
                // status is read before the Review array, so if a later lookup throws, a "true"
                // status still reaches onPostExecute with only the rows parsed so far.
                status = json.getString("RESPONSE");
                JSONObject js = json.getJSONObject("RESPONSE_MSG");
                JSONArray jsonArray1 = js.getJSONArray("Review");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    List<String> ReviewView = new ArrayList<>();
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("restaurant"));
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("review_type"));
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("review"));
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("date"));
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("review_score"));
                    ReviewView.add(jsonArray1.getJSONObject(i).getString("profileImage"));
                    ReviewView1.add(ReviewView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                prg.setVisibility(View.GONE);
                // Putting the literal first keeps a null status from throwing.
                if ("true".equals(status)) {
                    if(ReviewView1.size()>0){
                        for (int i = 0; i < ReviewView1.size(); i++) {
                            // The card takes l1's layout params but is attached only by addView.
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.my_review_view, l1, false);
                            TextView r_name = (TextView) perent.findViewById(R.id.Myreview_RestNameTextview);
                            ImageView RestImage = (ImageView) perent.findViewById(R.id.Myreview_RestImageview);
                            ProperRatingBar rating = (ProperRatingBar) perent.findViewById(R.id.Myreview_lowerRatingBar);
                            TextView rv_cmnt = (TextView) perent.findViewById(R.id.Myreview_userComment_TextView);
                            TextView rv_date = (TextView) perent.findViewById(R.id.Myreview_userComment_dateTextView);
                            r_name.setText(ReviewView1.get(i).get(0));
                            rv_cmnt.setText(ReviewView1.get(i).get(2));
                            rv_date.setText(ReviewView1.get(i).get(3));
                            // The score must be a whole number string; "4.5" throws
                            // NumberFormatException, the outer catch ends the loop, and only the
                            // earlier cards remain.
                            rating.setRating(Integer.parseInt(ReviewView1.get(i).get(4)));
                            // Picasso loads the image asynchronously and puts default_pic in the
                            // view if the load fails.
                            Picasso.with(getActivity()).load(ReviewView1.get(i).get(5)).error(R.drawable.default_pic).into(RestImage);
                            l1.addView(perent);
                        }
                    }
                }
                else{
                    l1.setBackgroundResource(R.drawable.emptypage);
                    Toast.makeText(getActivity(),getResources().getString(R.string.empty_reviews), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){ }
        }
    }

}
