/*
 * Shows the signed-in user's current weight, goal weight, a healthy weight range and the gap to
 * the goal, all in the chosen display unit, and lets the user send a new goal to the server. init
 * fills the screen from MApp.me once the views are bound. The modify button needs two presses: the
 * first clears the goal field for typing, the second converts the entry and starts the update
 * request. parseJson handles the savePersonalInfo reply: on code 0 it stores the user locally and
 * closes the screen, and on any other code it restores the earlier goal.
 */
package com.jalbetec.loseweight.ui.weight;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_target)
public class TargetActivity extends MBaseActivity {

    @ViewById(R.id.txt_unit)
    TextView unitText;

    @ViewById(R.id.edit_cur_weight)
    EditText curWeightEdit;

    @ViewById(R.id.txt_target_weight)
    TextView toTargetWeightText;

    @ViewById(R.id.edit_target_weight)
    EditText targetWeightEdit;

    @ViewById(R.id.txt_best_weight)
    TextView bestWeightText;

    @ViewById(R.id.btn_modify)
    Button modifyButton;

    /**
     * False until the first press of the modify button; nothing in this class sets it back to
     * false.
     */
    boolean editing;
    User user;
    String unit;

    /**
     * If MApp.me is null, only the title is set and every weight field stays blank.
     */
    @AfterViews
    public void init() {
        titleView.setText(R.string.target);
        user = MApp.me;
        unit = WeightManager.the().getUnitString(context, MApp.unitType);
        if(user != null) {
            // The current-weight field gets the unit appended to its text, while the goal field
            // holds only the number so that saveTargetWeight can parse it; the goal's unit is
            // shown in unitText instead.
            curWeightEdit.setText(CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().formatWeight(MApp.unitType, user.getWeight())) + unit);
            // Captured before any edit so that a failed save can put the old goal back on the
            // user.
            originalGoalWeight = user.getGoal_weight();
            targetWeightEdit.setText("" + CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().formatWeight(MApp.unitType, originalGoalWeight)));
            unitText.setText(unit);

            // intValue() drops any fraction of the height before the range is computed.
            Bmi bmi = BodyCalculator.getBmiAndWeightRange(user.getGender(), user.getHeight().intValue(), user.getAge());
            float bestLow = WeightManager.the().formatWeight(MApp.unitType, bmi.getHealthWeight());
            float bestMax = WeightManager.the().formatWeight(MApp.unitType, bmi.getOverWeight());
            bestWeightText.setText(getString(R.string.best_weight_)
                    + CommonUtils.keepTwoDecimalStringNoRound(bestLow) + unit
                    + "-"
                    + CommonUtils.keepTwoDecimalStringNoRound(bestMax) + unit);

            // Computed from the displayed values, so the amount shown is in the same unit as the
            // other weights.
            float toTarget = WeightManager.the().formatWeight(MApp.unitType, user.getGoal_weight())
                    - WeightManager.the().formatWeight(MApp.unitType, user.getWeight());
            // A gap of zero counts as an increase. For example, goal 60 and current 62 give -2,
            // which is shown as "reduce 2"; equal weights show "increase 0".
            if(toTarget >= 0)
                toTargetWeightText.setText(getString(R.string.to_target_weight_) + getString(R.string.increase) + " "
                        + CommonUtils.keepTwoDecimalStringNoRound(toTarget) + unit);
            else
                toTargetWeightText.setText(getString(R.string.to_target_weight_) + getString(R.string.reduce) + " "
                        + CommonUtils.keepTwoDecimalStringNoRound(Math.abs(toTarget)) + unit);
        }
    }

    /**
     * Taps on the goal field and on the modify button both come here.
     */
    @Click({R.id.edit_target_weight, R.id.btn_modify})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field enables it but neither clears it nor sets editing, so the button
            // keeps its first label and its next press still clears the field.
            case R.id.edit_target_weight:
                targetWeightEdit.setEnabled(true);
                showKeyBoard(targetWeightEdit);
                break;

            case R.id.btn_modify:
                // The first press clears the field and relabels the button OK; because editing
                // stays true, every later press saves.
                if (!editing) {
                    editing = true;
                    targetWeightEdit.setEnabled(true);
                    targetWeightEdit.setText("");
                    showKeyBoard(targetWeightEdit);
                    modifyButton.setText(R.string.ok);
                } else
                    saveTargetWeight();
                break;

            default:
                break;
        }
    }

    /**
     * Parses the field, converts the value with formatWeightKg, sets it on user and starts the
     * update request; the reply arrives in parseJson.
     */
    private void saveTargetWeight() {
        String targetText = targetWeightEdit.getText().toString();
        if (!CommonUtils.isEmpty(targetText)) {
            // Entered text is in the display unit and is converted back to kilograms before
            // storing; text that is no number gets the same hint as an empty field.
            float enteredGoal;
            try {
                enteredGoal = Float.parseFloat(targetText);
            } catch (NumberFormatException e) {
                ToastUtil.show(context, R.string.input_target_weight);
                return;
            }
            // The goal changes on the in-memory user before the server answers, which is why
            // parseJson restores originalGoalWeight when the reply reports an error.
            user.setGoal_weight(WeightManager.the().formatWeightKg(MApp.unitType, enteredGoal));
            UserManager.the().updateUserInfo(httpCallback, user);
        } else
            ToastUtil.show(context, R.string.input_target_weight);
    }

    /**
     * Goal weight as read from the user in init, before conversion to the display unit.
     */
    private float originalGoalWeight;

    @Override
    public void parseJson(int action, JSONObject jsonObj, String type, int id, Object tag) throws JSONException {
        // getInt throws JSONException if "code" is absent, before the type is even checked.
        int code = jsonObj.getInt("code");
        if (type.equals(ApiConstants.savePersonalInfo)) {
            if (code == 0) {
                ToastUtil.show(context, R.string.modify_target_weight_success);
                // This writes MApp.currentUser, not the user field, to the local DAO.
                UserManager.the().getDao().insertOrReplace(MApp.currentUser);
                finish();
            } else {
                // update failed: restore the previous goal
                user.setGoal_weight(originalGoalWeight);
            }
        }
        // Runs for every reply type, including after finish() on a successful save.
        super.parseJson(action, jsonObj, type, id, tag);
    }
}
