package mobi.zendanix.integrate.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class BackupStore {

	/**
	 * 获取SDCARD的路径 SDCARD文件的名称
	 * 
	 * @param context
	 * @param sdCardFile
	 *            文件名称
	 * @return 文件路径，SDCARD不可用时为 null
	 */
	public static String getSdCardFilePath(Context context, String sdCardFile) {
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			PackageInfo packageinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String packageName = packageinfo.packageName;
			if (sdCardExist) {
				File sdDir = Environment.getExternalStorageDirectory();
				final String sdCardFilePath = sdDir.getAbsolutePath() + "/zendanix/" + packageName
						+ "/" + sdCardFile;
				return sdCardFilePath;
			}

		} catch (Exception e) {
			if (DebugLog.debugEnabled)
				e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除对应路径的文件
	 * 
	 * @param activity
	 * @param sdCardFile
	 *            文件名称
	 */
	public static void deleteSdCardFile(Activity activity, String sdCardFile) {
		try {
			final String sdCardFilePath = getSdCardFilePath(activity, sdCardFile);
			if (sdCardFilePath != null) {
				File file = new File(getSdCardFilePath(activity, sdCardFile));
				final String filePath = file.getAbsolutePath();
				if (file.exists()) {
					file.delete();
					DebugLog.debug("delete file successful : " + filePath);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * 把渠道值写道SDCARD设定的目录下面
	 * 
	 * @param context
	 * @param value
	 * @param fileName
	 *            文件名称
	 * @return 是否写入成功
	 */
	public static boolean save(Context context, String value,
			String fileName) {
		// False when storage is unavailable or the write fails.
		boolean result = false;
		try {
			String filePath = getSdCardFilePath(context, fileName);
			if (filePath != null) {
				result = writeFile(filePath,value);
			} else {
				DebugLog.debug("the path is null");
			}
		} catch (Exception e) {

		}

		return result;
	}
	
	public static boolean writeFile(String sdCardFilePath,String fileValue){
		FileOutputStream fileOutputStream = null;
		try {
			boolean result = false;
			File file = new File(sdCardFilePath);
			File directory = file.getParentFile();
			// Parent folders are made on first write; FileOutputStream then truncates, so each
			// save replaces the whole previous value.
			if (directory.exists()) {
				DebugLog.debug("channle directory is already exists : " + directory.getAbsolutePath());
			} else {
				directory.mkdirs();
			}
			if (file.exists() == false) {
				file.createNewFile();
			} else {
				DebugLog.debug("channle file is already exists : " + file.getAbsolutePath());
			}
			fileOutputStream = new FileOutputStream(file);

			// Bytes use the platform default charset; true is returned only after flush, and the
			// stream is closed in finally on every path.
			fileOutputStream.write(fileValue.getBytes());
			fileOutputStream.flush();
			result = true;
			return result;
		} catch (Exception e) {
			DebugLog.debug("fail to write channel infomation to sdcard ");
		} finally{
			if(fileOutputStream!=null){
				try{
					fileOutputStream.close();
				}catch (Exception e) {}
			}
		}
		return false;
	}
	
	 public static String load(Context context, String sdCardFile) {
	        String info="";
	        
	        try { 
	            // A null path or a missing file makes a constructor throw, which is caught, so the
	            // caller gets an empty string rather than an error.
	            File file = new File(getSdCardFilePath(context, sdCardFile));
	            FileReader fr = new FileReader(file); 
	            BufferedReader br = new BufferedReader(fr); 
	            String line = ""; 
	 
	            if(file.exists()) { 
	                while ((line = br.readLine()) != null) { 
	                    // Lines are joined without their breaks, so a multi-line value comes back
	                    // as one line.
	                    info += line;
	                } 
	            } 
	            if (fr != null) {
	                fr.close();
	            }
	            if (br != null) {
	                br.close();
	            }
	        } 
	        catch(Exception e) { 
	           
	        }
	        return info;
	    }

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK is needed because the context may not be an Activity; the dialer opens with the
		// number filled in, not dialed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
