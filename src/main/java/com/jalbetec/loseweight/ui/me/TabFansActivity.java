package com.jalbetec.loseweight.ui.me;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.selrelio.android.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabFansActivity extends BaseUserActivity {

	@Override
	protected void initBase() {
		super.initBase();
		titleView.setText(R.string.fans);
	}

	@Override
	protected List<User> loadPage(int position) {
		final List<User> result = new ArrayList<User>();
		// The request is asynchronous, so the returned list is normally still empty when this
		// method returns; users appear in result only once the callback fires. A later page
		// starts at the number of users already shown: with 20 shown, the next request sends 20.
		UserManager.the().getFansList(httpCallback, user.getUserid(), position == 1 ? 0 : items.size(), new RequestCallback() {
			// Failures are ignored, so the grid stays as it is.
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
