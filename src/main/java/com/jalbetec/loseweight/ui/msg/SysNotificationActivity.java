/*
 * Loads system notices once the views are ready and lists them. init attaches the adapter to the
 * notices list and asks MessageManager for notices with "-1". A successful reply appends the
 * parsed notices to that same list and refreshes the adapter.
 */
package com.jalbetec.loseweight.ui.msg;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.NoticeAdapter;
import com.jalbetec.loseweight.manager.MessageManager;
import com.jalbetec.loseweight.model.Notice;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.http.RequestCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices from message/getnotice/.
 */
@EActivity(R.layout.activity_sys_notification)
public class SysNotificationActivity extends MBaseActivity {

    @ViewById(R.id.lv)
    ListView listView;
    NoticeAdapter adapter;
    /**
     * The adapter reads this instance directly, so the list is only appended to, never replaced.
     */
    final List<Notice> notices = new ArrayList<Notice>();

    @AfterViews
    public void init() {
        titleView.setText(R.string.sys_notification);
        adapter = new NoticeAdapter(context, notices, R.layout.item_notice);
        listView.setAdapter(adapter);
        MessageManager.the().getNotices(httpCallback, "-1", new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, String tag, Object userTag) {
                // A non-zero code shows nothing; optInt yields 0 when code is absent, which counts
                // as success.
                if (response.optInt("code") != 0)
                    return;
                List<Notice> list = JSON.parseArray(response.optString("data", "[]"), Notice.class);
                if (!ObjectUtils.isEmpty(list)) {
                    // Notices are appended rather than replacing earlier ones, so each run of init
                    // adds its reply on top.
                    notices.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            // A failure leaves the list as it was, with no message shown.
            @Override
            public void onFailure(String message, JSONObject response) {
            }
        });
    }
}
