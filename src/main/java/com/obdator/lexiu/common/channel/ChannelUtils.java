package com.obdator.lexiu.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.obdator.lexiu.common.util.LogUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 渠道获取工具类 */
public class ChannelUtils {
	/**
	 * 读取渠道，渠道标记为 APK 中以 obdator 或 META-INF/obdator 开头的文件，文件名中第一个下划线之后的部分即为渠道名称
	 *
	 * @return 渠道名称，读取不到时返回空字符串
	 */
	public static String getChannelFromApk(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = null;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first matching entry in archive order wins. Any name starting with obdator
				// matches, not only ones followed by an underscore.
				if (entryName.startsWith("obdator") || entryName.startsWith("META-INF/obdator")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			LogUtil.error(e);
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					LogUtil.error(e);
				}
			}
		}
		if (ret == null) {
			return "";
		}
		// Example: META-INF/obdator_abc_1 gives abc_1, keeping later underscores. obdator_ with
		// nothing after it splits into one part and yields an empty string.
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			ret = ret.substring(split[0].length() + 1);
			return ret;
		} else {
			return "";
		}
	}

	/**
	 * 读取渠道，读取不到时取默认值
	 */
	public static String getChannel(Context context, String defaultChannel) {
		String channel = getChannelFromApk(context);
		if ("".equals(channel)) {
			channel = defaultChannel;
		}
		LogUtil.debug("channel:" + channel);
		return channel;
	}
}
