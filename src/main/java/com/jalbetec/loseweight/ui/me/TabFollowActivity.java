package com.jalbetec.loseweight.ui.me;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabFollowActivity extends BaseUserActivity {

	@Override
	protected void initBase() {
		super.initBase();
		titleView.setText(R.string.attention);
	}

	@Override
	protected List<User> loadPage(int position) {
		final List<User> result = new ArrayList<User>();
		// As with fans, the request is asynchronous and result is filled later, in the callback,
		// not before this method returns.
		UserManager.the().getAttentionList(httpCallback, user.getUserid(), position == 1 ? 0 : items.size(), new RequestCallback() {
			// A failure leaves the grid as it is, so the next load repeats the same offset.
			@Override
			public void onFailure(String message, JSONObject response) {
			}

			@Override
			public void onSuccess(int actionType, JSONObject response, String message, Object extra) {
				List<User> users = UserManager.the().getUserList(response.optString("data"));
				result.addAll(users);
				// The page arrives after loadPage has returned, so it goes to the grid here: the
				// first page replaces the users shown, a later one is added after them.
				adapter.notifyDataChanged(result, position == 1);
			}
		});
		return result;
	}

}
