/*
 * Lets the user answer three security questions drawn at random from a server list and upload them
 * as question-answer pairs. init asks UserManager for the list, and the reply arrives in
 * parseJson, which splits it into questions and fills the three labels through
 * showRandomQuestions. The change link draws new questions, and the save menu item collects the
 * answers and sends them. A successful save reply closes the screen. Both requests share
 * httpCallback, so parseJson tells the replies apart by URL.
 */
package com.jalbetec.loseweight.ui.setting;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_set_question)
public class PwdProtectActivity extends MBaseActivity {
    List<String> questions;
    HashMap<String, String> answers = new HashMap<String, String>();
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

    @AfterViews
    public void init() {
        titleView.setText(R.string.pwd_protect);
        actionBar.setDisplayHomeAsUpEnabled(true);
        UserManager.the().getQuestions(httpCallback);
    }

    /**
     * Does nothing until a reply has filled questions, so a click on the change link before that
     * is ignored.
     */
    private void showRandomQuestions() {
        if (ObjectUtils.isEmpty(questions)) {
            return;
        }
        // The three indices are distinct, so the same list entry never appears twice on screen.
        int[] rans = ranNumber(3, questions.size());
        // substring drops the first and last character of each entry, e.g. the entry "Age?" (quote
        // marks included) is shown as Age?.
        questionText1.setText(questions.get(rans[0]).substring(1, questions.get(rans[0]).length() - 1));
        questionText2.setText(questions.get(rans[1]).substring(1, questions.get(rans[1]).length() - 1));
        questionText3.setText(questions.get(rans[2]).substring(1, questions.get(rans[2]).length() - 1));
        answerEdit1.setEnabled(true);
        answerEdit2.setEnabled(true);
        answerEdit3.setEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSecurity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSecurity() {
        String answer1 = answerEdit1.getText().toString();
        String answer2 = answerEdit2.getText().toString();
        String answer3 = answerEdit3.getText().toString();
        // Any empty answer stops the save with a toast, and nothing is sent.
        if (ObjectUtils.isEmpty(answer1) ||
                ObjectUtils.isEmpty(answer2) ||
                ObjectUtils.isEmpty(answer3)) {
            ToastUtil.show(context, R.string.not_null);
            return;
        }

        answers.clear();
        // The keys are the question texts as displayed, so the server receives each answer next to
        // its question.
        answers.put(questionText1.getText().toString(), answer1);
        answers.put(questionText2.getText().toString(), answer2);
        answers.put(questionText3.getText().toString(), answer3);
        // The map is cleared before each save, so only the three current pairs are sent.
        UserManager.the().setSecurity(httpCallback, answers);
    }

    @Override
    public void parseJson(int apiType, JSONObject jsonObject, String url, int errorCode, Object reqParams) throws JSONException {
        super.parseJson(apiType, jsonObject, url, errorCode, reqParams);
        // getInt throws JSONException when the reply has no code field.
        int code = jsonObject.getInt("code");
        if (url.equals(ApiConstants.securityQuestion)) {
            if (code == 0) {
                String data = jsonObject.getString("data");
                // Strips the outer characters of data before splitting on commas. For example,
                // ["a","b"] becomes "a","b" and then the two entries "a" and "b";
                // showRandomQuestions removes their quotes later.
                data = data.substring(1, data.length() - 1);
                questions = Arrays.asList(data.split(","));
                showRandomQuestions();
            }
        } else if (url.equals(ApiConstants.setSecurity) && code == 0) {
            ToastUtil.show(context, R.string.set_security_success);
            finish();
        }
    }

    @Click(R.id.txt_change)
    void onChangeClick(View v) {
        switch (v.getId()) {
            case R.id.txt_change:
                showRandomQuestions();
                break;
        }
    }


    /**
     * 随机产生m个不越过n的整数
     */
    public int[] ranNumber(int m, int n) {
        // Returns m distinct values in 0 to n-1. Any draw that repeats an earlier value is
        // discarded and redrawn, so m must not exceed n. For m = 3 and n = 5, the draws 2, 2, 4, 0
        // give [2, 4, 0].
        int res[] = new int[m];
        Random r = new Random();
        for (int i = 0; i < m; ) {
            boolean flag = true;
            res[i] = r.nextInt(n);
            if (i >= 1) {
                for (int j = 0; j < i; j++) {
                    if (res[j] == res[i]) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    i++;
                }
            } else {
                i++;
            }
        }
        return res;
    }
}
