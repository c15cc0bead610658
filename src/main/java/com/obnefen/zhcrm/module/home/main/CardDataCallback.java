/*
 * Handles the reply to a home-page card request. The response is merged into the fragment, then
 * the fragment's cardList is walked in order and card views in ll_bottomView are rebuilt. Check-in
 * and schedule cards are swapped in place at their list index. Every other type goes through
 * insertCard, with the refreshAll flag and tab captured when this callback was created. A failed
 * request, or any exception during the merge or rebuild, ends in resetCard with the requested
 * type.
 */
package com.obnefen.zhcrm.module.home.main;

import com.obnefen.zhcrm.bean.HomeFunction;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class CardDataCallback extends BaseNetListener {
    /**
     * The values are copied at construction, so a later change to the fragment's currentTab does
     * not alter the tab this reply uses.
     */
    CardDataCallback(TabHomePageFragment fragment, int type, boolean refreshAll, int currentTab) {
        this.fragment = fragment;
        this.type = type;
        this.refreshAll = refreshAll;
        this.tab = currentTab;
    }

    // A type of -1 rebuilds every card, otherwise only the card of the given type.
    @Override
    public void onSuccess(HttpResponse2 response2) {
        try {
            // mergeCardData runs before any card view is rebuilt. An exception here skips every
            // rebuild and goes straight to resetCard.
            this.fragment.mergeCardData(response2);
            // The loop index is also the child position in ll_bottomView, so each card lands at
            // the same position it holds in cardList. Example: type 4 with cardList types [1, 4,
            // 2] skips index 0, rebuilds the schedule card at index 1 and returns, leaving type 2
            // untouched.
            for (int i = 0; i < this.fragment.cardList.size(); ++i) {
                HomeFunction homeFunction = this.fragment.cardList.get(i);
                if (this.type != -1) {
                    if (homeFunction.getType() == this.type) {
                        // Check-in (1) and schedule (4) cards are held in their own fields. The
                        // old view is removed, a new one is built and re-added at index i to keep
                        // its position. The return ends the refresh after the first match.
                        if (homeFunction.getType() == 1) {
                            this.fragment.currentTime = CommonUtils.getCurrentTime();
                            this.fragment.ll_bottomView.removeView(this.fragment.checkInCard);
                            this.fragment.checkInCard = this.fragment.buildCheckInView(homeFunction, this.fragment.iconMap.get(1));
                            this.fragment.ll_bottomView.addView(this.fragment.checkInCard, i);
                            return;
                        }
                        if (homeFunction.getType() == 4) {
                            this.fragment.ll_bottomView.removeView(this.fragment.scheduleCard);
                            this.fragment.scheduleCard = this.fragment.buildScheduleView(homeFunction, this.fragment.iconMap.get(4));
                            this.fragment.ll_bottomView.addView(this.fragment.scheduleCard, i);
                            return;
                        }
                        // Only the first entry of a matching type is refreshed; break ends the
                        // loop just as the returns above do.
                        this.fragment.insertCard(homeFunction.getType(), this.refreshAll, this.tab);
                        break;
                    }
                } else if (homeFunction.getType() != -1) {
                    if (homeFunction.getType() == 1) {
                        this.fragment.currentTime = CommonUtils.getCurrentTime();
                        this.fragment.ll_bottomView.removeView(this.fragment.checkInCard);
                        this.fragment.checkInCard = this.fragment.buildCheckInView(homeFunction, this.fragment.iconMap.get(1));
                        this.fragment.ll_bottomView.addView(this.fragment.checkInCard, i);
                    } else if (homeFunction.getType() == 4) {
                        this.fragment.ll_bottomView.removeView(this.fragment.scheduleCard);
                        this.fragment.scheduleCard = this.fragment.buildScheduleView(homeFunction, this.fragment.iconMap.get(4));
                        this.fragment.ll_bottomView.addView(this.fragment.scheduleCard, i);
                    } else {
                        this.fragment.insertCard(homeFunction.getType(), this.refreshAll, this.tab);
                    }
                }
            }
        } catch (Exception e) {
            // Cards rebuilt before the exception keep their new views; resetCard receives -1 when
            // the whole set was requested.
            this.fragment.resetCard(this.type);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable throwable, String msg) {
        super.onFailure(throwable, msg);
        this.fragment.resetCard(this.type);
    }
    final TabHomePageFragment fragment;
    private int type;
    private boolean refreshAll;
    private int tab;
}
