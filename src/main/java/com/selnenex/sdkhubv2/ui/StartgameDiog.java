/*
 * Shows a start-of-game dialog built from the gamestart layout, whose two buttons each close the
 * dialog and then report the player's choice to the OnStartResult given at construction, as onOk
 * or onRefuse. The description text accepts taps on its links, and LinkSpan sends a tapped URL to
 * mWebView when one is present.
 */
package com.selnenex.sdkhubv2.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.selnenex.sdkhubv2.R;

public class StartgameDiog extends Dialog {

    private Button btnOk,btnRefuse;

    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    private OnStartResult resultCallbakc;

    private WebView mWebView;
    public StartgameDiog(Context context, OnStartResult resultCallbakc) {
        super(context,
                R.style.ActionSheetDialogStyle);
        this.resultCallbakc = resultCallbakc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gamestart);
        btnOk = findViewById(R.id.ok);
        btnRefuse = findViewById(R.id.refuse);

        btnOk.setOnClickListener(new View.OnClickListener() {   //确定
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so any code in onOk already
                // sees it closed.
                StartgameDiog.this.dismiss();

                resultCallbakc.onOk();
            }
        });

        btnRefuse.setOnClickListener(new View.OnClickListener() {  //拒绝
            @Override
            public void onClick(View v) {
                StartgameDiog.this.dismiss();
                resultCallbakc.onRefuse();
            }
        });

        TextView textviewDes = findViewById(R.id.textviewDes);
        // Without LinkMovementMethod, clickable spans in this text would not react to taps.
        textviewDes.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // back is ignored so the player has to choose one of the buttons
    }

    private class LinkSpan extends URLSpan {

        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // we open this span in a WebView
            String url = getURL();
            // If mWebView is null or the span holds no URL, the tap does nothing.
            if (mWebView != null && url != null) {
                mWebView.loadUrl(url);
            }
        }
    }

}
