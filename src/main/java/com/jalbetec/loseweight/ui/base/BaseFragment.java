/*
 * Base fragment for networked screens: once the parent builds the content view it calls the
 * sharing hook, and each network reply, after the parent parses it, has its code passed to the
 * shared error-toast helper.
 */
package com.jalbetec.loseweight.ui.base;

import android.widget.RelativeLayout;

import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.ui.fragment.NetworkFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends NetworkFragment {
    protected RelativeLayout rootLayout;

    @Override
    protected void initContentView() {
        super.initContentView();
        initShareSdk();
    }

    /** Sets up sharing; subclasses that share override it. */
    protected void initShareSdk() {
    }

    @Override
    public void parseJson(int id, JSONObject response, String s, int time, Object extra) throws JSONException {
        super.parseJson(id, response, s, time, extra);

        // optInt yields 0 when the reply has no code field.
        int code = response.optInt("code");
        ApiConstants.showErrorToast(context, code);
    }
}
