/*
 * Shows the description of an available update, with buttons that pass the user's choice to
 * UpdateService and then close the screen. The UpdateInfo comes from the "data" extra, and every
 * step depends on it because the description, file and version code are read from it. The main
 * button installs when the package file already exists and downloads otherwise. Cancel and skip
 * are set up only for update types 0 and 1. Each choice is sent to UpdateService as an int "data"
 * extra before finish.
 */
package com.jalbetec.loseweight.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.service.UpdateService;

import java.io.File;

public class UpdateTipActivity extends Activity {
    UpdateService.UpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tip);
        // A missing "data" extra leaves updateInfo null, and initViews then fails on its first
        // read.
        updateInfo = (UpdateService.UpdateInfo) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        setTitle(R.string.new_version);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        TextView content = (TextView) findViewById(R.id.message);
        content.setText(updateInfo.description);
        TextView down = (TextView) findViewById(R.id.download);
        if (isApkDownloaded()) {
            down.setText(R.string.install);
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1: install
                    startUpdateService(1);
                    finish();
                }
            });
        } else {
            dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            down.setText(R.string.download);
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 3: download
                    startUpdateService(3);
                    finish();
                }
            });
        }
        // For other update types, the cancel and skip buttons keep their layout visibility and get
        // no listener.
        if (updateInfo.updateType == 1 || updateInfo.updateType == 0) {
            Button cancel = (Button) findViewById(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2: cancel
                    startUpdateService(2);
                    finish();
                }
            });
            Button jump = (Button) findViewById(R.id.jump);
            jump.setVisibility(View.VISIBLE);
            jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("version", MODE_PRIVATE).edit();
                    // Records the skipped version code under "jump" in the "version" preferences,
                    // then reports a cancel, as the cancel button does.
                    editor.putInt("jump", updateInfo.versionCode);
                    editor.commit();
                    startUpdateService(2);
                    finish();
                }
            });
        }

    }

    private void startUpdateService(int type) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("data", type);
        startService(intent);
    }

    private boolean isApkDownloaded() {
        // Only the file's existence is checked.
        final File apkFile = updateInfo.apkFile();
        if (apkFile.exists()) {
            return true;
        }
        return false;
    }
}
