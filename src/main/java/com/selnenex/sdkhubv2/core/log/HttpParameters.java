/*
 * Holds a log upload's URL and uid and builds the upload body. The body is a fixed 100-byte header
 * followed by the upload data's bytes. The header holds the JSON {uid, logFileName} padded with
 * '#'.
 */
package com.selnenex.sdkhubv2.core.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * http上传
 */
public class HttpParameters {
    private String Uid = "";
    private String mUrl;

    /**
     *
     * @param url    url
     * @param uid    唯一id
     */
    public HttpParameters(String url, String uid) {
        mUrl = url;
        Uid = uid;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getUid() {
        return Uid;
    }

    /**
     * 获取上传的字节数组
     *
     * @param uploadData 上传数据
     * @return 数组，出错时为 100 字节的头部缓冲
     */
    public byte[] getUpLoadBytes(String uploadData) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] headBytes = new byte[100];

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", Uid);
            jsonObject.put("logFileName", LogFileManager.logFileName);
            String headString = jsonObject.toString();

            byte[] head = headString.getBytes();

            // A header longer than 100 bytes throws ArrayIndexOutOfBoundsException here. The catch
            // logs it, and the method returns the 100-byte buffer holding only the header's first
            // 100 bytes.
            for (int i = 0; i < head.length; i++) {
                headBytes[i] = head[i];
            }

            // Pads the header to 100 bytes: a 40-byte header gets '#' in bytes 40 to 99, so the
            // data always starts at offset 100.
            for (int i = head.length; i < 100; i++) {
                headBytes[i] = '#';
            }

            byteArrayOutputStream.write(headBytes);
            byteArrayOutputStream.write(uploadData.getBytes());

            headBytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            LogHelper.Log("getUpLoadBytes Exception:" + e.toString());
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                LogHelper.Log(e.toString());
            }
        }
        return headBytes;
    }
}
