package com.obnefen.zhcrm.module.home.main;

import android.view.View;

import com.obnefen.zhcrm.widget.diagram.HomePageCardView;

class CardRefreshListener implements View.OnClickListener {
    CardRefreshListener(TabHomePageFragment fragment, int action, int cardType) {
        this.fragment = fragment;
        this.action = action;
        this.cardType = cardType;
    }

    /**
     * The card shows its refreshing state before new data is requested. Check-in and schedule
     * cards are fields; other cards are looked up in cardViews by type.
     */
    public void onClick(View view) {
        if(this.cardType == 1) {
            if(this.fragment.checkInCard != null) {
                this.fragment.checkInCard.startRefreshing();
            }
        } else if(this.cardType == 4) {
            if(this.fragment.scheduleCard != null) {
                this.fragment.scheduleCard.startRefreshing();
            }
        } else {
            HomePageCardView cardView = this.fragment.cardViews.get(this.cardType);
            if(cardView != null) {
                cardView.setReFreshing();
            }
        }

        // The request is sent even when no card view was found.
        this.fragment.refreshCards(this.action, this.cardType, false);
    }

    private int action;
    final TabHomePageFragment fragment;
    private int cardType;
}
