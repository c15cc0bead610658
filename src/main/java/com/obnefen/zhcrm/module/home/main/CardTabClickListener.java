/*
 * Tab click handler for a card's title tabs: stores the position on that card view and in
 * fragment.currentTab, then rebuilds the type 2 card for the new tab.
 */
package com.obnefen.zhcrm.module.home.main;

import com.obnefen.zhcrm.widget.tabview.TitleTabView;

class CardTabClickListener implements TitleTabView.OnTabClickListener {
    public CardTabClickListener(TabHomePageFragment fragment, int cardType) {
        this.fragment = fragment;
        this.cardType = cardType;
    }

    public void onTabClick(int position, String title) {
        // A missing cardViews entry throws here, outside the try.
        this.fragment.cardViews.get(this.cardType).setmPostion(position);
        this.fragment.currentTab = position;
        try {
            this.fragment.insertCard(2, true, this.fragment.currentTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final TabHomePageFragment fragment;
    private int cardType;
}
