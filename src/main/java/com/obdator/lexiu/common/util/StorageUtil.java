/*
 * Static helpers that choose a storage directory and report free and total space. A path is chosen
 * from mounted external storage, then from mount points listed in the vold fstab file that pass a
 * write probe, and finally from the app's internal files directory. Space figures come from StatFs
 * as block size times block count, and each is logged at debug level with an empty tag, so LogUtil
 * names the tag after this class's file.
 */
package com.obdator.lexiu.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/*
 * 静态类，主要用于手机存储空间的工具类
 */
public class StorageUtil {
	
	/**
	 * findWritableMountPoint is called once to test and again for the value, so mount points are
	 * probed twice; null from it falls back to internal storage.
	 */
	public static String getPreferredStoragePath(Context context) {
		if (findWritableMountPoint() != null)
			return findWritableMountPoint();
		else
			return context.getFilesDir().getAbsolutePath();
	}
	
	public static String getExternalOrInternalPath(Context context) {
		if (isExternalMounted())
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * Both checks compare against getExternalOrInternalPath, so this is true exactly when external
	 * storage is mounted and isInternalStorage when it is not.
	 */
	public static boolean isExternalStorage(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				.equals(getExternalOrInternalPath(context));
	}
	
	public static boolean isInternalStorage(Context context) {
		return context.getFilesDir().getAbsolutePath().equals(getExternalOrInternalPath(context));
	}
	
	private static ArrayList<String> getMountPoints() {
		String cmd = FileUtil.readFile("/system/etc/vold.fstab");
		// Splitting on single spaces leaves line breaks inside tokens, which is why a token is
		// matched by contains rather than equality.
		String[] vold = cmd.split(" ");
		ArrayList<String> points = new ArrayList<String>();
		int i = 0;
		while (i < vold.length) {
			if (vold[i].contains("dev_mount")) {
				// The mount path is taken as the second token after dev_mount; e.g. "dev_mount
				// sdcard /mnt/sdcard auto" gives "/mnt/sdcard", kept only if it exists.
				if (new File(vold[i + 2]).exists())
					points.add(vold[i + 2]);
			}
			i++;
		}
		return points;
	}
	
	public static boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Mounted external storage is returned without a write test. Otherwise each mount point is
	 * probed, and the last one whose probe succeeds is returned.
	 */
	public static String findWritableMountPoint() {
		String path = null;
		File dir;
		if (isExternalMounted()) {
			String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = new File(absolutePath).getAbsolutePath();
		} else {
			ArrayList<String> mountPoints = getMountPoints();
			Iterator<String> iterator = mountPoints.iterator();
			do {
				File file;
				if (!iterator.hasNext()) {
					if (path != null) {
						return new File(path).getAbsolutePath();
					} else {
						return null;
					}
				} else {
					String mnt = iterator.next();
					dir = new File(mnt);
					if (dir.isDirectory() && dir.canWrite()) {
						// The probe creates a directory named "test_" plus the current date and
						// time, then deletes it; a directory that is not writable or whose mkdirs
						// fails is skipped.
						DateFormat dateFormat = new SimpleDateFormat(
								"ddMMyyyy_HHmmss");
						String datetime = dateFormat.format(new Date());
						file = new File(dir.getAbsolutePath(), (new StringBuilder())
								.append("test_").append(datetime).toString());
					} else {
						continue;
					}
				}
				if (!file.mkdirs()) {
					continue;
				}
				file.delete();
				path = dir.getAbsolutePath();
			} while (true);
		}
		// Reached only in the external branch; the mount-point loop leaves only through its own
		// returns.
		return path;
	}

	/**
	 * 获取外存可用的存储空间
	 */
	public static long getExternalAvailableSize() {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return getAvailableBytes(Environment.getExternalStorageDirectory());
		} else {
			// -1 marks external storage that is not mounted, apart from a real free size of 0.
			return -1;
		}
	}
	
	/**
	 * 获取系统空间的可用存储空间
	 */
	public static long getRootAvailableSize() {
		return getAvailableBytes(Environment.getRootDirectory());
	}

	/**
	 * 根据路径获取对应存储空间的可用存储空间
	 */
	public static long getAvailableSize(String path) {
		File file = new File(path);
		return getAvailableBytes(file);
	}
	
	public static long getAvailableBytes(File path) {
		StatFs statfs = new StatFs(path.getPath());
		// 获取block的SIZE  
	    long blocSize = statfs.getBlockSize();  
	    // 获取BLOCK数量  
	    long totalBlocks = statfs.getBlockCount();  
	    // 可使用的Block的数量  
	    long availaBlock = statfs.getAvailableBlocks();  
	    LogUtil.debug("", "系统block大小:" + blocSize + ",block数目:" + totalBlocks + ",总大小:"  
	            + totalBlocks *blocSize/1024 + "KB");  
	    
	    // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
	    // 4096000 bytes, logged as 4000 KB.
	    long totalSize =  blocSize*availaBlock;
	    LogUtil.debug("", "系统可用的block数目：:" + availaBlock + ",可用大小:"  
	            + totalSize/1024 + "KB");
	    
	    return totalSize;
	}
	
	public static long getTotalSize(String path) {
		File file = new File(path);
		return getTotalBytes(file);
	}
	
	public static long getTotalBytes(File path) {
		StatFs statfs = new StatFs(path.getPath());
		// 获取block的SIZE  
		long blocSize = statfs.getBlockSize();  
		// 获取BLOCK总数  
		long totalBlocks = statfs.getBlockCount();
		// 可使用的Block的数量  
		long availaBlock = statfs.getAvailableBlocks(); 
		
		// The available block count is read only for the second log line; the result uses total
		// blocks.
		long totalSize =  blocSize*totalBlocks;
		LogUtil.debug("", "系统block大小:" + blocSize + ",block数目:" + totalBlocks + ",总大小:"  
				+ totalSize/1024 + "KB");
		LogUtil.debug("", "系统可用的block数目：:" + availaBlock + ",可用大小:"  
				+ blocSize*availaBlock/1024 + "KB"); 
		
		return totalSize;
	}
}
