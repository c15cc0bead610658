/*
 * Shows a fixed list of help questions whose answers expand in place. onCreate puts the app name
 * into the texts where they hold '#', reads the row to open first from the "type" extra, and
 * attaches HelpListAdapter, a click listener that toggles answers, and a long-click listener.
 * expandedAnswer is state shared by the adapter and the click listener; both read and set it to
 * track the one answer view currently open.
 */
package com.obnefen.zhcrm.module.more.help;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

public class HelpActivity extends JYActivity {

    @InjectView(id = R.id.helpList)
    private ListView helpList;

    /**
     * Row to open at start from the "type" extra; the default -1 matches no row, so nothing opens.
     */
    int initialIndex;
    String [] questions = {
        "#怎么计费？",
        "什么是去电显号？",
        "什么是接听号码？"
    };
    /**
     * Indexed in step with questions: the adapter shows answers[i] under questions[i].
     */
    String [] answers = {
        "企业电话 0.15元/分钟（拨打市话、国内长途统一价格）\n多方通话 0.20元/分钟（只收发起人费用，其他参会人不需再另外付费）.\n网络传真是  0.30元/分钟",
        "使用#通话或语音时，联系人手机上来电显示的号码。建议绑定自己的手机号码。",
        "使用#进行回拨模式下的通话时，你当前接听该电话的号码。\n回拨模式下的通话是系统先呼叫你（主持人）再呼叫其他联系人。"
    };
    
    TextView expandedAnswer = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_help);
        
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("帮助");
        
        // 动态替换文本
        appName = getString(R.string.app_name);
        // String.replace swaps every '#' in a string, and only these three entries contain one;
        // the arrays are instance fields, so each new activity starts again from the texts with
        // the marker.
        questions[0] = questions[0].replace("#", appName);
        answers[1] = answers[1].replace("#", appName);
        answers[2] = answers[2].replace("#", appName);
        
        initialIndex = getIntent().getIntExtra("type", -1);
        
        HelpListAdapter listAdapter = new HelpListAdapter(this);
        helpList.setAdapter(listAdapter);
        helpList.setOnItemClickListener(itemClickListener);
        helpList.setOnItemLongClickListener(new HelpItemLongClickListener(this));
    }
    
    private String appName;


	/**
	 * Field initializers run before onCreate, so this listener already exists when the list is
	 * wired up.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);

    
}
