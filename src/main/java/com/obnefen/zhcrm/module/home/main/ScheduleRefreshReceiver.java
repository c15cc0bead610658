/*
 * Broadcast receiver for two schedule actions. The refresh action rebuilds the schedule card in
 * place from the fragment's existing cardList. The add-or-delete action asks the fragment to fetch
 * the schedule card again through refreshCards.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnefen.zhcrm.bean.HomeFunction;

class ScheduleRefreshReceiver extends BroadcastReceiver {
    ScheduleRefreshReceiver(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.jiaying.gdjxt./schedule/refresh")) {
            // Only the first type 4 entry is rebuilt, at its cardList index; with none, nothing
            // changes.
            for(int i = 0; i < this.fragment.cardList.size(); ++i) {
                HomeFunction homeFunction = this.fragment.cardList.get(i);
                if(homeFunction.getType() == 4) {
                    this.fragment.ll_bottomView.removeView(this.fragment.scheduleCard);
                    this.fragment.scheduleCard = this.fragment.buildScheduleView(homeFunction, this.fragment.iconMap.get(Integer.valueOf(4)));
                    this.fragment.ll_bottomView.addView(this.fragment.scheduleCard, i);
                    break;
                }
            }
        }else if(intent.getAction().equals("com.jiaying.gdjxt./schedule/addOrdel")){
            this.fragment.refreshCards(-1, 4, false);
        }
    }
    final TabHomePageFragment fragment;
}
