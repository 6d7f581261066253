/*
 * Produces a per-device identifier and caches it in a file on external storage. It also offers
 * small helpers for version, build info, density conversion and parsing push-message JSON.
 * getDeviceId first reads the cached file through readDeviceID. When that yields nothing, it
 * hashes IMEI plus MAC, or a random UUID, with getMD5 and bytesToHex, then writes the result with
 * saveDeviceID. Both file methods locate the file via getDevicesDir, which returns null unless
 * external storage is mounted. parseJpushExtraJson and extrasJson fill the shared static fields
 * that getmId reads back, so a parse must run before they hold values.
 */
package com.online.hallpay.jpushutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceIdUtil {
    /**
     * Shared across calls; parseJpushExtraJson resets all five to null before filling them, so
     * they reflect only the latest message.
     */
    public static String mAction, mId, msgContent, msgTitle, mForwardH5Url;
    /**
     * Joined after getSDCardPath to form the cache path; this name contains no '.', so createFile
     * treats it as a directory.
     */
    public static final String CACHE_IMAGE_DIR = "/araydevices";
    public static final String DEVICES_FILE_NAME = "/DEVICES.in";

    //设备ID：IMEI 与 MAC 地址的 MD5，缓存在SD卡文件中
    //运行需要权限： READ_PHONE_STATE
    public static String getDeviceId(Context context) {
        // A null result (no storage or read error) or an empty file means no cached id; any other
        // content is returned as is, without re-hashing.
        String infoString = readDeviceID(context);
        StringBuffer deviceId = new StringBuffer();
        if(infoString==null||"".equals(infoString)||infoString.equals("")){
            // IMEI and MAC are tried in separate blocks so a failure on one, such as a missing
            // permission, does not lose the other; a null IMEI appends nothing.
            try {
                //IMEI（imei）
                deviceId.append(Objects.toString(getIMEI(context), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //MAC地址
                deviceId.append(getLocalMac(context).replace(":",""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果上面都没有， 则生成一个id：随机码
            if (deviceId.length()<=0) {
                // Runs only when both sources gave empty text, which makes the id random and kept
                // across calls only by the cached file.
                deviceId.append(UUID.randomUUID().toString().replace("-", ""));
            }
            // Hashing gives a 32-character lowercase hex id whatever the input length, e.g. a
            // 15-digit IMEI plus a 12-character MAC is 27 characters hashed to 32.
            String md5 = getMD5(deviceId.toString(), false);
            if(deviceId.length()>0){
                saveDeviceID(md5,context);
            }
            // The fresh value is returned even if saving failed, so a later call can produce a
            // different id when the source was random.
            return md5;
        }else{
            deviceId=new StringBuffer(infoString);
        }
        return deviceId.toString();
    }
    /**
     * 获取MD5加密后密文
     *
     * @param text  加密明文
     * @param upperCase 加密后的密文是否为大写
     * @return
     */
    public static String getMD5(String text, boolean upperCase) {
        MessageDigest digest;
        String result = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes here uses the platform default charset, while MD5.getMD5 asks for UTF-8
            // explicitly; on any exception the empty result is returned.
            result = bytesToHex(digest.digest(text.getBytes()), upperCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 转换16进制数组为16进制字符串。
     *
     * @param data  待转换的16进制数组的数据
     * @param upperCase 加密后的密文是否为大写
     * @return
     */
    public static String bytesToHex(byte[] data, boolean upperCase) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < data.length; i++) {
            digital = data[i];
            if (digital < 0) {
                // Adding 256 maps negative bytes to 128..255, e.g. -16 becomes 240 and prints
                // "f0".
                digital += 256;
            }
            // Values below 16 would print one digit, so a '0' is prepended, e.g. 10 gives "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // Integer.toHexString already yields lowercase, so only upperCase changes the output.
        if(upperCase){
            return md5str.toString().toUpperCase();
        }else{
            return md5str.toString().toLowerCase();
        }
    }

    /**
     * 获取本机MAC地址（eth1，没有则取wlan0）
     *
     * @return
     */
    private static String getLocalMac(Context context) {
        //wifi mac地址
        StringBuffer macSerial = new StringBuffer();
        try {

            // Tries eth1 first and falls back to wlan0; with neither interface present an empty
            // string is returned, which getDeviceId treats as no MAC.
            NetworkInterface NIC = NetworkInterface.getByName("eth1");
            if(NIC==null){
                NIC = NetworkInterface.getByName("wlan0");
            }
            if(NIC==null){
                return "";
            }
            byte[] buf = NIC.getHardwareAddress();
            for (byte b : buf) {
                // Each byte prints as two uppercase hex digits plus ':', e.g. 0A and FF give
                // "0A:FF:", and the trailing colon is removed below to give "0A:FF".
                macSerial.append(String.format("%02X:", b));
            }
            if(macSerial.length()>0){
                macSerial.deleteCharAt(macSerial.length() - 1);
            }

        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return macSerial.toString();
    }

    /**
     * Suppresses the lint permission warning only; without READ_PHONE_STATE the call can throw,
     * and getDeviceId catches that.
     */
    @SuppressLint("MissingPermission")
    private static String getIMEI(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    //读取临时id
    public static String readDeviceID(Context context) {
        // Makes sure the cache directory exists before the file inside it is opened; getDevicesDir
        // then creates the file itself if missing.
        createFile(CACHE_IMAGE_DIR);
        File file= getDevicesDir(context);
        if (file == null) {
            return null;
        }
        StringBuffer stringBuffer=new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader ir = new InputStreamReader(fis, "UTF-8");
            BufferedReader bf = new BufferedReader(ir);


            // Reads one char at a time until read returns -1; a just-created empty file yields "",
            // which getDeviceId treats as uncached.
            while (true) {
                int c = bf.read();
                if (c > -1) {
                    stringBuffer.append((char) c);
                }else {
                    break;
                }
            }
            bf.close();
            ir.close();
            fis.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    //保存临时id
    public static void saveDeviceID(String id,Context context) {
        // Returns silently when storage is unavailable, so nothing is cached.
        File file= getDevicesDir(context);
        if (file == null) {
            return;
        }
        try {
            // Opening without append truncates the file, so the id replaces any previous content.
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter os = new OutputStreamWriter(fos, "UTF-8");

            os.write(id);
            os.close();
            fos.close();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    //获取保存临时id的文件，SD卡不可用时返回null
    private static File getDevicesDir(Context context) {
        File file = null;
        // Only the mounted state gives a file; any other state leaves it null, which readDeviceID
        // and saveDeviceID treat as no storage.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(getSDCardPath() + CACHE_IMAGE_DIR
                    + DEVICES_FILE_NAME);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context.getApplicationContext(), "文件创建成功",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "sd卡权限没有开启",
                    Toast.LENGTH_LONG).show();
        }
        return file;
    }

    /**
     * 获取SD卡的根目录
     *
     * */
    public static String getSDCardPath() {
        // Appends '/' so relative names can be concatenated directly after it.
        return Environment.getExternalStorageDirectory().toString()+ "/";

    }


    /**
     *
     * 在SD卡上创建文件或文件夹：路径中含有"."时创建文件，否则创建文件夹
     *
     * */
    public static void createFile(String filenFullPath) {

        File file = new File(getSDCardPath() + filenFullPath);

        // The choice rests only on a '.' anywhere in the argument, e.g. "/DEVICES.in" becomes a
        // file and "/araydevices" a directory; mkdir creates a single level.
        if (filenFullPath.indexOf(".") != -1) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("创建了文件");
        } else {
            file.mkdir();
            System.out.println("创建了文件夹");
        }
    }

    //获取 getVersionName
    public static String getVersionName(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flag 0 asks for basic package info, which includes versionName.
            pi= pm.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }
    //获取系统版本号
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    //获取手机品牌
    public static String getDeviceBrand(){
        return Build.BRAND;
    }
    //获取手机型号
    public static String getSystemModel(){
        return Build.MODEL;
    }
    //dp转px
    public static int convertDpToPixel(Context context,int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies by density and rounds, e.g. 15dp at density 1.5 is 22.5, rounded to 23px.
        return Math.round(dp * metrics.density);
    }
    public static float convertPixelsToDp(Context context,int px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by densityDpi over DENSITY_DEFAULT (160), e.g. 90px at 480dpi gives 90 / 3 =
        // 30dp; the float cast keeps ratios like 1.5 from truncating to 1.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 解析json数据
     *
     * @param extra
     * @return
     */
    public static String parseJpushExtraJson(String extra){
        // Clearing first means a missing "data" object or a parse error returns null and keeps no
        // values from an earlier message.
        mAction = mId = msgContent = msgTitle = mForwardH5Url = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optJSONObject gives null instead of throwing when "data" is absent or not an object,
            // and optString gives "" for missing keys.
            JSONObject data = jsonObject.optJSONObject("data");
            if(data!=null){
                mAction = data.optString("action");
                // "extras" is itself a JSON string nested in data, so it is parsed separately to
                // fill mForwardH5Url.
                extrasJson(data.optString("extras"));
                mId = data.optString("id");
                msgContent = data.optString("msg_content");
                msgTitle = data.optString("msg_title");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAction;
    }

    public static void extrasJson(String extras){
        try {
            // Null or empty extras leaves mForwardH5Url untouched, which after
            // parseJpushExtraJson's reset means null.
            if(extras!=null&&!extras.equals("")){
                // The regex removes every backslash, so escaped text such as {\"url\":\"x\"}
                // becomes parseable JSON; backslashes inside values are removed too.
                extras=extras.replaceAll("\\\\", "");
                JSONObject jsonObject = new JSONObject(extras);
                mForwardH5Url = jsonObject.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the id from the latest parseJpushExtraJson call, or null before any call or after
     * one that found no data.
     */
    public static String getmId() {
        return mId;
    }
}
