/*
 * Copies plain text to the system clipboard and reads it back through one static manager, which
 * only the copy step fetches from Holder's activity. A read therefore returns an empty string
 * until some copy has run, or when the current clip is not plain text.
 */
package com.selnenex.sdkhubv2.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil
{
    /**
     * Null until copyTextToClipboard runs, and getTextFromClipboard treats null as an empty
     * clipboard.
     */
    public static ClipboardManager clipboard;

    public static void copyTextToClipboard(String text) throws Exception
    {
        //copy data to clipboard
        clipboard = (ClipboardManager) Holder.s_activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    public static String getTextFromClipboard()
    {
        String ret = "";
        //read plain text from the clipboard set up by copyTextToClipboard
        if(clipboard != null && clipboard.hasPrimaryClip())
        {
            if(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            {
                // Only the clip's first item is read.
                ret = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return ret;
    }

}
