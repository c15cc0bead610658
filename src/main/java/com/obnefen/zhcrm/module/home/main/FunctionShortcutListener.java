/*
 * Click handler for card shortcut buttons that picks a screen from the card type given at
 * construction: check-in, track map, schedule management, or, for type 2, a sales chart whose
 * currentType extra comes from the fragment's current tab. The chart launch is collected in target
 * and started once after the switch.
 */
package com.obnefen.zhcrm.module.home.main;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartTestActivity;
import com.obnefen.zhcrm.module.more.schedule.ScheduleManageActivity;
import com.obnefen.zhcrm.module.work.checkin.AddCheckInActivity;
import com.obnefen.zhcrm.module.work.track.MapTrackActivity;

class FunctionShortcutListener implements View.OnClickListener {
    private  int type;
    public FunctionShortcutListener(TabHomePageFragment fragment,int type) {
        this.fragment = fragment;
        this.type=type;
    }

    public void onClick(View view) {
        // -1 means no chart to open; only the type 2 branch can change it.
        int target=-1;
        switch (type){
            case 2:
                // Tabs 1 and 2 both give 9 and tab 0 gives 0; any other tab leaves -1, so the
                // click opens nothing. Example: currentTab 2 launches the chart with currentType
                // 9.
                if(this.fragment.currentTab == 1 || this.fragment.currentTab == 2) {
                    target=9;
                }else if(this.fragment.currentTab == 0) {
                    target=0;
                }
                break;
            case 1:
                Intent intent1 = new Intent(this.fragment.getActivity(), AddCheckInActivity.class);
                this.fragment.startActivity(intent1);
                this.fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
                break;
            case -1:
                Intent intent = new Intent(this.fragment.getActivity(), MapTrackActivity.class);
                this.fragment.startActivity(intent);
                this.fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
                break;
            case 4:
                Intent intent2 = new Intent(this.fragment.getActivity(), ScheduleManageActivity.class);
                this.fragment.startActivity(intent2);
                break;
        }
        if(target!=-1){
            Intent i = new Intent(this.fragment.getActivity(), SaleChartTestActivity.class);
            i.putExtra("currentType",target);
            this.fragment.startActivity(i);
        }
    }

    final TabHomePageFragment fragment;
}
