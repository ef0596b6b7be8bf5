/*
 * Shows up to three security questions, sends the typed answers for checking, and on success moves
 * to the next screen. init parses the data extra into questions and shows one question and answer
 * pair per entry. onOkClick pairs each shown question with its answer and calls verifySecurity.
 * parseJson picks out the reply tagged verifySecurity and chooses where to go next. Whether the
 * userid extra is set decides both which account is checked and which screen follows.
 */
package com.jalbetec.loseweight.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.setting.ModifyPwdActivity_;
import com.jalbetec.loseweight.ui.setting.PwdProtectActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The user answers the security questions ("data", a JSON list) of an account ("userid"; the
 * signed-in user's when absent). Right answers give a code: with it the forgotten password is
 * reset (ModifyPwdActivity_, from the forgotten-password screen), or new questions are set
 * (PwdProtectActivity_, from the settings).
 */
@EActivity(R.layout.activity_check_security)
public class CheckSecurityActivity extends MBaseActivity {

    @Extra("userid")
    String userid;
    @Extra("data")
    String data;
    @ViewById(R.id.txt_question)
    TextView questionText1;
    @ViewById(R.id.edit_answer)
    EditText answerEdit1;
    @ViewById(R.id.txt_question2)
    TextView questionText2;
    @ViewById(R.id.edit_answer2)
    EditText answerEdit2;
    @ViewById(R.id.txt_question3)
    TextView questionText3;
    @ViewById(R.id.edit_answer3)
    EditText answerEdit3;
    /**
     * Parsed in init and read again in onOkClick; its order matches the three view pairs by index.
     */
    List<String> questions;

    @AfterViews
    public void init() {
        titleView.setText(R.string.pwd_protect);
        // When ObjectUtils reports the data extra as empty, it is replaced by "[]". That gives no
        // questions and hides all three pairs.
        questions = JSON.parseArray(ObjectUtils.isEmpty(data) ? "[]" : data, String.class);
        TextView[] texts = {questionText1, questionText2, questionText3};
        EditText[] edits = {answerEdit1, answerEdit2, answerEdit3};
        for (int i = 0; i < texts.length; i++) {
            // Example: two questions show pairs 1 and 2 and hide pair 3; any entries past the
            // third are never shown.
            boolean shown = i < questions.size();
            texts[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            edits[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown)
                texts[i].setText(questions.get(i));
        }
    }

    @Click(R.id.btn_ok)
    void onOkClick(View view) {
        EditText[] edits = {answerEdit1, answerEdit2, answerEdit3};
        HashMap<String, String> answers = new HashMap<String, String>();
        // The loop stops at the smaller of the question count and three, so only shown fields are
        // read. With no questions the map stays empty and the request is still sent.
        for (int i = 0; i < questions.size() && i < edits.length; i++) {
            String answer = edits[i].getText().toString().trim();
            // A single blank answer cancels the whole submit before any request is made.
            if (answer.length() == 0) {
                ToastUtil.show(context, R.string.not_null);
                return;
            }
            // Answers are keyed by question text, so two identical questions would keep only the
            // later answer.
            answers.put(questions.get(i), answer);
        }
        showWaitingProgress();
        UserManager.the().verifySecurity(httpCallback, accountId(), answers);
    }

    private String accountId() {
        // Uses the signed-in user's id when no userid extra was given.
        return ObjectUtils.isEmpty(userid) ? MApp.getMe().getUserid() : userid;
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        // super runs first for every reply; only the verifySecurity reply is acted on here.
        if (!tag.equals(ApiConstants.verifySecurity))
            return;
        hideProgress();
        // A non-zero code leaves the user on this screen with the progress hidden. optInt gives 0
        // when code is absent, so such a reply counts as success.
        if (json.optInt("code") != 0)
            return;
        JSONObject result = json.optJSONObject("data");
        Intent intent;
        // Without a userid extra the signed-in user goes on to set new questions. Otherwise the
        // forgotten-password flow receives the codeid and the account id.
        if (ObjectUtils.isEmpty(userid)) {
            intent = new Intent(this, PwdProtectActivity_.class);
        } else {
            intent = new Intent(this, ModifyPwdActivity_.class);
            // A reply without a data object sends an empty codeid.
            intent.putExtra("codeid", result == null ? "" : result.optString("codeid"));
            intent.putExtra("userid", userid);
        }
        startActivity(intent);
        // finish removes this screen, so pressing back does not return to the answered questions.
        finish();
    }
}
