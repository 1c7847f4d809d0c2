/*
 * Picks a storage folder, writes JPEG bytes into it, and turns files into content URIs that other
 * apps can be granted access to. saveByteImageFile places its file under getSuitableStoragePath
 * and logs the decoded image size through printByteImgSize. getFileUri and
 * grantFileReadAndWritePermission build FileProvider URIs whose authority ends in ".fileprovider",
 * and the app's manifest must declare a provider with that authority.
 */
package com.selnenex.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取存储路径,提供FileProvider路径支持应用间的共享文件
 *
 */
public class FileProviderFileHelper {
	
	/**
	 * 判断是否支持外部存储Data
	 * @return
	 */
	public static boolean isSupportExternalFile(){
		// True on API 24 (Android 7.0) and later; both the storage choice and getFileUri depend on
		// it.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
	}
	
	/**
	 * 获取应用存储路径
	 * @param context
	 * @return
	 */
	public static File getSuitableStoragePath(Context context) {
		File targetFile = null;
		boolean isSupportNewFile = isSupportExternalFile();
		//第一步判断是否存在SD卡
		String sdStatus = Environment.getExternalStorageState();
		Log.d("FileProviderFileHelper", "# getExternalStorageState:"+sdStatus);
		
		// With mounted external storage, API 24 and later get the app-specific external files
		// folder and older releases the shared external storage root; otherwise the internal files
		// folder is used.
		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			//存在SD存储卡
			//get external stoage file path
			targetFile = isSupportNewFile ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
		}else{
			//没有sd卡
			targetFile = context.getFilesDir();
		}
		return targetFile;
	}
	
	/**
	 * 获取文件本地路径uri，安卓7.0以上安全性策略需要使用FileProvider
	 * @param context
	 * @param file
	 * @param pkgNameSuffix 应用包名后缀
	 * @return
	 */
	public static Uri getFileUri(Context context, File file, String pkgNameSuffix) {
		Uri fileUri = null;
		String fileProviderDes = null;
		// Returns null unless the file exists and the API level is 24 or higher. For example,
		// package com.example.app with suffix ".debug" gives the authority
		// com.example.app.debug.fileprovider.
		if (file != null && file.exists() && isSupportExternalFile()){
			//获取fileprovider配置信息
			fileProviderDes = context.getPackageName() + pkgNameSuffix+".fileprovider";
			Log.d("FileProviderFileHelper", "getFileUri: "+fileProviderDes);
			try {
				fileUri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, fileProviderDes, file) : Uri.fromFile(file);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// getUriForFile throws IllegalArgumentException when no matching provider is
				// declared or the file lies outside its configured paths. It is rethrown
				// unchecked, so callers see the failure instead of a null.
				throw new RuntimeException(
						"### Failed to get URI for file", e);
			}
		}
		return fileUri;
	}
	
	public static void printByteImgSize(byte[] byteData) {
		try {
			// Undecodable bytes make decodeByteArray return null, and a null array fails on
			// length. Both cases end in the catch below, which only logs.
			Bitmap bm = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
			int iw = bm.getWidth();
			int ih = bm.getHeight();
			// getByteCount is pixel memory. For example, 100x100 at ARGB_8888 uses 4 bytes per
			// pixel, 40000 bytes, shown as 39.06 KB.
			float memorySize = bm.getByteCount() / 1024.0f;
			System.out.printf("# 图片尺寸: 宽度=%d, 高度=%d\n", iw, ih);
			System.out.printf("# 图片占用内存: %.2f KB\n", memorySize);
			Log.d("FileProviderFileHelper", "# 图片占用内存:" + memorySize + "KB\n");
			Log.d("FileProviderFileHelper","# 图片尺寸: 宽度=" + iw + ",高度=" + ih);
			// The bitmap exists only for measuring, so its pixel memory is freed at once.
			bm.recycle();
		} catch (Exception e) {
			Log.d("FileProviderFileHelper", "#printByteImgSize error:"
					+ e.toString());
		}
	}
	
	/**
	 * 保存bytes格式的jpg图片
	 * @param context
	 * @param data
	 * @param dir 文件夹名
	 * @param compress 未使用
	 * @return
	 */
	public static File saveByteImageFile(Context context, byte[] data, String dir, boolean compress) {
		FileOutputStream out = null;
        File file = null;
        // The name comes from the current millisecond, so two saves into the same folder within
        // one millisecond write to the same file.
        String photoPath = "img_"+ System.currentTimeMillis() +".jpg";
        try {
        	
    			File root = getSuitableStoragePath(context);
				// A null or empty folder name falls back to "sharedata" under the storage root.
				dir = TextUtils.isEmpty(dir) ? "sharedata" : dir;

				//判断下目录是否存在
				File root_fold = new File(root, dir);
				Log.i("FileProviderFileHelper","#save file path:" + root_fold.getPath() + ",getAbsolutePath:"+root_fold.getAbsolutePath());
				if (!root_fold.exists()) {
					root_fold.mkdirs();
				}
				file = new File(root_fold, photoPath);

            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            
            // Runs only after a successful write and decodes the whole image again just to log its
            // size.
            printByteImgSize(data);
        }
        catch (IOException e) {
            Log.e("FileProviderFileHelper", "Failed to close OutputStream.");
            return null;
        }  
        finally {
			try {
				if (out != null)
					out.close();
			}
			catch (IOException e) {
				Log.i("FileProviderFileHelper", "Failed to close OutputStream.");
				return null;
			}  
		}
        
        // A failed write or close returns null.
        return file;
	}
	/**
	 * 共享文件读取授权
	 * 提供跨应用间X/W文件读取支持
	 * @param file 需要共享的文件
	 * @param uid 目标应用包名
	 * @param readFlag 是否需要读流程
	 * @param writeFlag 是否需要写流程
	 * @param providerName FileProvider名称，仅用于日志输出
	 * @param context
	 */
	public static void grantFileReadAndWritePermission(File file, String uid, boolean readFlag,boolean writeFlag, String providerName,Context context) {
		//获取文件
		if (file!=null&&file.exists()){
			//判断FileProvider是否为空，为空则默认使用当前应用的namespace
			String provider = TextUtils.isEmpty(providerName)?context.getPackageName()+".fileprovider":providerName;

			// Nothing happens for a null or missing file. The URI below always uses the package
			// name plus ".fileprovider" as its authority; the resolved provider name appears only
			// in this log.
			Log.i("FileProviderFileHelper","# providerName:"+provider);
			//获取该文件合法uri
			Uri fileUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileprovider",file);
			//授权共享该条uri
			if (readFlag)
				context.grantUriPermission(uid,fileUri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Read and write are granted by separate calls to the package named in uid; with both
			// flags false, nothing is granted.
			if (writeFlag)
				context.grantUriPermission(uid,fileUri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
