/*
 * Collects the channel's required permissions that are not yet granted and requests them in one
 * dialog. If none are missing, or once any answer arrives, it starts the activity named by the
 * MAIN_ACTIVITY meta-data and finishes itself. A denial therefore never blocks entry to the game.
 */
package com.selnenex.sdkhubv2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.selnenex.baselib.utils.MetaDataUtils;
import com.selnenex.sdkhubv2.channel.AbstrackSelnenexChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the game needs, then opens the game activity whatever the answer.
 */
public class PermissionQuestNativeActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String perm : AbstrackSelnenexChannel.PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            toGame();
        } else {
            // Only the missing permissions are passed, so an already granted set never shows the
            // dialog.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.w("selnenex", "--- permissions answered: " + permissions.length);
        // Neither requestCode nor grantResults is checked, so granted and denied answers both lead
        // on to toGame.
        toGame();
    }

    /**
     * Opens the activity named by the MAIN_ACTIVITY meta-data, as the consent screen does.
     */
    private void toGame() {
        Intent intent = new Intent().setClassName(this, MetaDataUtils.getMetaDataValue(this, "MAIN_ACTIVITY"));
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the game activity in the task
        // rather than stacking a new one on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
