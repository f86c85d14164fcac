/*
 * Checks connectivity, reads the signing certificate of an apk file or an installed package as a
 * hex string, finds an installed package's apk path, and starts the system installer. Both
 * signature methods take the first certificate and convert it with Signature.toCharsString, so
 * their results can be compared directly. Each lookup method returns null when the file or package
 * is not found instead of throwing.
 */
package com.gy.mobile.gyaf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 系统工具：网络、安装包签名与安装
 */
public class SystemTool {

	/**
	 * 当前是否有可用网络
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 未安装apk文件的签名（证书的十六进制串，与InstalledApkSignature同一格式）；取不到时返回null
	 */
	public static String getUnInstalledApkSignature(String apkPath) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(apkPath);
			JarEntry entry = jarFile.getJarEntry("AndroidManifest.xml");
			if (entry == null) {
				return null;
			}
			// 证书只有在条目读完之后才能取到
			byte[] buffer = new byte[8192];
			InputStream in = jarFile.getInputStream(entry);
			// JarEntry.getCertificates returns null until the entry's data has been read to the
			// end, so the stream is drained first.
			while (in.read(buffer) != -1) {
			}
			in.close();
			Certificate[] certs = entry.getCertificates();
			if (certs == null || certs.length == 0) {
				return null;
			}
			// Only the first certificate is converted, matching InstalledApkSignature, which also
			// takes signs[0].
			return new Signature(certs[0].getEncoded()).toCharsString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 已安装应用的签名；未安装时返回null
	 */
	@SuppressWarnings("deprecation")
	public static String InstalledApkSignature(Context context, String packageName) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures;
			if (signs == null || signs.length == 0) {
				return null;
			}
			return signs[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 已安装应用的源apk路径；未安装时返回null
	 */
	public static String getSourceApkPath(Context context, String packageName) {
		try {
			// sourceDir is the full path of the installed base apk.
			return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 调起系统安装器安装apk
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed when context is not an Activity, since starting an activity from another context
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
