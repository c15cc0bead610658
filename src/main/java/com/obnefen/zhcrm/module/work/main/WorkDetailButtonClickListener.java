/*
 * Routes clicks on the work detail page's action buttons, with each button's current label
 * deciding what happens. Labels that change the task's status open a confirmation dialog tagged
 * with the button's id, which WorkDetailDialogClickListener later switches on. Other labels open
 * the comment page or the approval page.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

import com.jiaying.gdjxt.R;

class WorkDetailButtonClickListener implements View.OnClickListener {

    final WorkDetailActivity activity;

    WorkDetailButtonClickListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer:
                activity.openCommentPage();
                break;
            case R.id.btn_submit_2:
                // Labels are compared as literals, so the button texts set elsewhere must match
                // exactly; a btn_submit_2 labelled neither 完成 nor 接受 behaves like the answer
                // button.
                if (activity.btn_submit_2.getText().toString().equals("完成")) {
                    activity.showConfirmDialog("提示", "是否将该任务标记为完成？", R.id.btn_submit_2);
                } else if (activity.btn_submit_2.getText().toString().equals("接受")) {
                    activity.showConfirmDialog("提示", "确认接受任务？", R.id.btn_submit_2);
                } else {
                    activity.openCommentPage();
                }
                break;
            case R.id.btn_submit_1:
                if ("评论".equals(activity.btn_submit_1.getText().toString())) {
                    activity.openCommentPage();
                } else if ("完成".equals(activity.btn_submit_1.getText().toString())) {
                    activity.showConfirmDialog("提示", "是否将该任务标记为完成？", R.id.btn_submit_1);
                } else {
                    // Any label other than 评论 or 完成 opens the approval page.
                    activity.openApprovalPage();
                }
                break;
            case R.id.btn_finish:
                if ("接受".equals(activity.btn_finish.getText().toString())) {
                    // btn_finish never opens a page; any label except 接受 asks to mark the task
                    // done.
                    activity.showConfirmDialog("提示", "是否将该任务标记为接受？", R.id.btn_finish);
                } else {
                    activity.showConfirmDialog("提示", "是否将该任务标记为完成？", R.id.btn_finish);
                }
                break;
            case R.id.btn_discard:
                if ("拒绝".equals(activity.btn_discard.getText().toString())) {
                    activity.showConfirmDialog("提示", "当前任务状态将变为拒绝，是否继续？", R.id.btn_discard);
                } else {
                    activity.showConfirmDialog("提示", "当前任务状态将变为废弃，是否继续？", R.id.btn_discard);
                }
                break;
        }
    }

}
