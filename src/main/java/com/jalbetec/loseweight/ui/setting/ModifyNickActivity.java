/*
 * Lets the user edit a nickname passed in the "content" extra, and hands the edited text back as
 * the activity result when the up/home button is pressed.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ObjectUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 * 
 */
@EActivity(R.layout.activity_modify_nick)
public class ModifyNickActivity extends MBaseActivity {

	@ViewById(R.id.edit_content)
	EditText editContent;

	@AfterViews
	public void init() {
		actionBar.setDisplayHomeAsUpEnabled(true);
		titleView.setText(R.string.modify_nick_name);
		// A missing or empty extra leaves the field blank and the keyboard hidden; otherwise the
		// cursor goes to the end of the text, so typing appends.
		final String name = getIntent().getStringExtra("content");
		if (!ObjectUtils.isEmpty(name)) {
			editContent.setText(name);
			editContent.setSelection(name.length());
			showKeyBoard(editContent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// Only the home item sets the result: the caller gets RESULT_OK with the current text in
		// "content", and the item is still passed on to super.
		if (id != R.id.action_save && id == android.R.id.home) {
			Intent intent = new Intent(this, PersonalSettingActivity.class);
			intent.putExtra("content", editContent.getText().toString());
			setResult(RESULT_OK, intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void parseJson(int state, JSONObject obj, String parser, int whatObj, Object whatJson) throws JSONException {
		super.parseJson(state, obj, parser, whatObj, whatJson);
		// getInt throws JSONException when the response has no integer code field, and that
		// exception propagates to the caller.
		obj.getInt("code");
	}

}
