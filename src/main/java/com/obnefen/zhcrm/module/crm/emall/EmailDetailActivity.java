/*
 * Shows one email record. onCreate reads the emailId extra, posts it to the email detail endpoint
 * and hands the reply to EmailDetailCallback. The callback fills the injected views and sets
 * fileJson and workFlowId on this activity. AttachmentClickListener later reads fileJson, so these
 * package-visible fields are the state shared by the three classes.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EmailDetailActivity extends JYActivity {


    @InjectView(id = R.id.ll_parentLayout)
    private LinearLayout ll_parentLayout;

    /**
     * The four text views are injected from the parallel fields and ids arrays, so both lists must
     * keep the same order.
     */
    @InjectMultiViews(fields = {"tv_userName", "tv_address", "tv_date", "tv_emailContent"}, ids = {R.id.tv_userName,
            R.id.tv_address, R.id.tv_date, R.id.tv_emailContent}, index = 1)
    TextView tv_userName, tv_address, tv_date, tv_emailContent;

    @InjectView(id = R.id.wv_content)
    WebView wv_content;
    @InjectView(id = R.id.tv_file)
    TextView tv_file;

    String workFlowId;
    private String emailId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_detail);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("邮件记录详情");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        emailId = getIntent().getStringExtra("emailId");
        params.add(new BasicNameValuePair("id", emailId));
        // The views stay empty until the asynchronous reply arrives, and they stay empty if the
        // reply has no form object.
        NetUtils.postAsync(ApiUrls.EMAIL_DETAIL_URL, params, new EmailDetailCallback(this));
    }

    String fileJson;

}
