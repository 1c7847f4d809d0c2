/*
 * Start screen activity. While the first-open flag in the game cache is unset, it shows the
 * gamestart layout: accepting stores the first-open and privacy-agreement flags and moves to the
 * permission activity, and refusing only finishes. Once the flag is set, it skips the UI and
 * forwards to the main game activity. Every exit path starts the next activity and then finishes
 * this one.
 */
package com.selnenex.sdkhubv2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenex.baselib.utils.MetaDataUtils;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.R;
import com.selnenex.sdkhubv2.SDKHubConst;
import com.unity3d.player.UnityPlayerActivity;

public class GameStartNativeUIActivty extends Activity implements OnStartResult {

    private Button btnOk;
    private Button btnRefuse;

    @Override
    public void onRefuse() {
        this.finish();
    }

    @Override
    public void onOk() {
        // This path stores only the first-open flag, while the accept button handler also records
        // privacy agreement.
        SelnenexSDKHubManager.getInstance().getGameCache().putValueContent(SDKHubConst.KEY_IS_FIRST_OPEN, true);
        this.toPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a fresh install or a cleared cache shows the UI.
        boolean isFisrt = SelnenexSDKHubManager.getInstance().getGameCache().getValue(SDKHubConst.KEY_IS_FIRST_OPEN, false);
        Log.w("selnenex", "### create GameStartActivity created");
        Log.w("selnenex", "--- isAgree=" + isFisrt);
        if (!isFisrt) {
            // Android requires window features to be requested before any setContentView call, so
            // this must stay first.
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout lLayout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lLayout.setOrientation(LinearLayout.VERTICAL);
            setContentView(lLayout, mParams);
            // Replaces the empty linear layout set just above, so the gamestart layout is what
            // appears.
            setContentView(R.layout.gamestart);
            btnOk= findViewById(R.id.ok);
            btnRefuse= findViewById(R.id.refuse);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelnenexSDKHubManager.getInstance().getGameCache().putValueContent(SDKHubConst.KEY_IS_FIRST_OPEN, true);
                    SelnenexSDKHubManager.getInstance().getGameCache().putValueContent(SDKHubConst.KEY_IS_AGREE_PRIVACY_POLICY, true);
                    GameStartNativeUIActivty.this.toPermission();
                }
            });

            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameStartNativeUIActivty.this.finish();
                }
            });

            TextView textviewDes = findViewById(R.id.textviewDes);
            // Lets links inside the description text respond to taps.
            textviewDes.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            this.toUnity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w("Tag", "### destory GameStartActivity ");
    }

    protected void toUnity(){
        Intent mIntent = new Intent();
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity in the task
        // instead of stacking a new one.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        Class clazz = null;
        try {
            // Reads the class name from the MAIN_ACTIVITY meta-data entry. An unknown name leaves
            // clazz null, which triggers the fallback below.
            clazz = Class.forName(MetaDataUtils.getMetaDataValue(this,"MAIN_ACTIVITY"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(clazz == null){
            //找不到MAIN_ACTIVITY对应的类时采用UnityPlayerActivity
            clazz = UnityPlayerActivity.class;
        }
        mIntent.setClass(this, clazz);
        startActivity(mIntent);
        finish();
    }

    protected void toPermission(){
        Intent mIntent = new Intent();
        mIntent.setClass(this, PermissionQuestNativeActivity.class);
        startActivity(mIntent);
        // Finishing removes this screen, so Back from the permission activity does not return
        // here.
        finish();
    }
}
