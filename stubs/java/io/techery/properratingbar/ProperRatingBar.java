/*
 * Stand-in for io.techery:properratingbar, which no registry here serves: a row of five
 * tappable ticks whose count is the rating. Only the members the app calls.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    /**
     * Always five ticks here, and attrs is passed on without reading any tick-count or
     * starting-rating attribute, which the library lets layouts set.
     */
    private static final int TICKS = 5;
    private int rating;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < TICKS; i++) {
            final int score = i + 1;
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(20);
            tick.setPadding(2, 0, 2, 0);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(score);
                }
            });
            addView(tick);
        }
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(TICKS, rating));
        for (int i = 0; i < TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? Color.rgb(0xF9, 0xA8, 0x25) : Color.LTGRAY);
        }
    }
}
