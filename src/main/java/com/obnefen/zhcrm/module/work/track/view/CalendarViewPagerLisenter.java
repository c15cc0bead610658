/*
 * Turns ViewPager page selections into calendar slides on a small set of reused CalendarView
 * objects. Each selected position is compared with the previous one to get a direction. slideRight
 * or slideLeft is then called on the view at position modulo the array length, passing the marks
 * given to setMarks. getCurrentIndex maps the last position to that same array index.
 */
package com.obnefen.zhcrm.module.work.track.view;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {
    private int currentPosition;
    private SlideDirection slideState = SlideDirection.NO_SILDE;
    private ArrayList<String> marks;

    private CalendarView[] calendarViews;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {

        // Holds the adapter's own view array, so both map positions to the same views.
        this.calendarViews = adapter.getViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        updateSlideState(position);
        applySlide(position);
    }

    private void applySlide( int position) {
        if (slideState == SlideDirection.RIGHT) {
            // Example: with 3 views, position 499 maps to index 1.
            calendarViews[position%calendarViews.length].slideRight(marks);
        } else if (slideState == SlideDirection.LEFT) {
            calendarViews[position%calendarViews.length].slideLeft(marks);
        }
        // Reset so that selecting the same position again, which leaves the state unchanged, does
        // not slide twice.
        slideState = SlideDirection.NO_SILDE;
    }

    /**
     * The first selected position is compared against this starting value.
     */
    int lastPosition = 498;

    private void updateSlideState(int currentPosition) {
        if (currentPosition > lastPosition) {
            slideState = SlideDirection.RIGHT;
        } else if (currentPosition < lastPosition) {
            slideState = SlideDirection.LEFT;
        }
        lastPosition = currentPosition;
    }
    public int getCurrentIndex(){
        return (currentPosition%calendarViews.length);
    }
    /**
     * Until this is called, slides receive null marks.
     */
    public void setMarks(ArrayList<String> marks){
        this.marks=marks;
    }
}
