/*
 * Runs one upload pass per start. For each kind of waiting record it queries the local store,
 * notes the batch under its request tag in send, and passes it to the matching manager's upload
 * call. Each reply reaches parseJson, which takes the oldest batch noted for that tag and, when
 * the code is 0, marks each record uploaded through its manager. The waiting count links the two:
 * it rises for each batch sent and falls for each reply matched, and the service stops itself at
 * 0.
 */
package com.jalbetec.loseweight.service;

import android.content.Intent;

import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.DietDao;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportDao;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.service.BaseService;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Uploads what waits locally (state STATE_TO_UPLOAD): the user's and the family members' weights,
 * the sports with their points and the diets. Each accepted upload marks its records uploaded;
 * the service stops when every reply is in.
 */
public class DataSyncService extends BaseService {
    /**
     * Batches are kept per tag in the order sent, and replies with the same tag settle them first
     * in, first out.
     */
    private final Map<String, Queue<List<? extends Record>>> pending = new HashMap<>();
    /**
     * Batches sent that have no reply yet; 0 means nothing is in flight.
     */
    private int waiting;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        User me = MApp.getMe();
        // A start while replies are still outstanding does no work, so records are not sent twice.
        // Without a token and a user id, nothing is sent.
        if (waiting == 0 && !ObjectUtils.isEmpty(me.getToken()) && !ObjectUtils.isEmpty(me.getUserid())) {
            WeightManager weights = WeightManager.the();
            List<Weight> mine = weights.getMainUploadList(me.getUserid());
            // The batch is noted before its request goes out, so parseJson can find it when the
            // reply comes.
            if (send(ApiConstants.uploadWeight, mine))
                weights.uploadWeight(requestManager, mine);
            List<User> members = UserManager.the().getFamilyMemberList(me.getUserid());
            if (members != null)
                for (User member : members) {
                    List<Weight> list = weights.getMemberUploadList(me.getUserid(), member.getMemberid());
                    if (send(ApiConstants.uploadFamilyHealthInfo, list))
                        weights.uploadFamilyMemberWeight(requestManager, member.getMemberid(), list);
                }
            List<Sport> sports = SportManager.the().getDao().queryBuilder()
                    .where(SportDao.Properties.State.eq(Record.STATE_TO_UPLOAD), SportDao.Properties.Memberid.eq(me.getMemberid())).list();
            if (send(ApiConstants.uploadSport, sports))
                SportManager.the().uploadSport(requestManager, sports);
            List<Diet> diets = DietManager.the().getDao().queryBuilder()
                    .where(DietDao.Properties.State.eq(Record.STATE_TO_UPLOAD), DietDao.Properties.Memberid.eq(me.getMemberid())).list();
            // Each diet goes in its own request and its own batch, so one reply settles exactly
            // one diet.
            for (Diet diet : diets) {
                send(ApiConstants.addDiet, Collections.singletonList(diet));
                DietManager.the().addDiet(requestManager, diet);
            }
        }
        // This stops the service only when nothing is in flight; otherwise the last reply stops it
        // in parseJson.
        if (waiting == 0)
            stopSelf();
        // If the process is killed, the system does not restart the service; the next start runs a
        // fresh pass.
        return START_NOT_STICKY;
    }

    /** Notes the records of an upload about to be sent; false when there are none. */
    private boolean send(String tag, List<? extends Record> records) {
        // An empty list is not noted, and the caller then skips its request, so waiting counts
        // only requests actually sent.
        if (ObjectUtils.isEmpty(records))
            return false;
        Queue<List<? extends Record>> queue = pending.get(tag);
        if (queue == null)
            pending.put(tag, queue = new ArrayDeque<>());
        queue.add(records);
        waiting++;
        return true;
    }

    @Override
    public void parseJson(int type, JSONObject json, String tag, int what, Object userTag) {
        Queue<List<? extends Record>> queue = pending.get(tag);
        List<? extends Record> records = queue == null ? null : queue.poll();
        // A reply with no noted batch changes nothing, not even waiting.
        if (records == null)
            return;
        waiting--;
        // Only a body with code 0 marks records. A missing body or any other code leaves them
        // waiting for a later pass, yet the batch still counts as answered.
        if (json != null && json.optInt("code", -1) == 0) {
            // Each record is set to STATE_UPLOADED in memory and then saved through the manager
            // for its type.
            for (Record record : records) {
                if (record instanceof Weight) {
                    ((Weight) record).setState(Record.STATE_UPLOADED);
                    WeightManager.the().updateUpload((Weight) record);
                } else if (record instanceof Sport) {
                    ((Sport) record).setState(Record.STATE_UPLOADED);
                    SportManager.the().updateUpload((Sport) record);
                } else if (record instanceof Diet) {
                    ((Diet) record).setState(Record.STATE_UPLOADED);
                    DietManager.the().updateUpload((Diet) record);
                }
            }
        }
        if (waiting == 0)
            stopSelf();
    }
}
