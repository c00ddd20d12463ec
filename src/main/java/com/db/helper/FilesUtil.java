/*
 * Writes and reads the app's private files by name, with text encoded as UTF-8; each stream is
 * closed in a finally block, so a failed write or read still releases the file.
 */
package com.db.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FilesUtil {

	// 写文件：用 text 替换私有文件的内容
	public void writeFiles(Context context, String name, String text, int mode)
			throws Exception {
		FileOutputStream out = context.openFileOutput(name, mode);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	// 读文件：返回整个文件，文件不存在时抛出异常
	public String readFiles(Context context, String name) throws Exception {
		FileInputStream in = context.openFileInput(name);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// The bytes are gathered first and decoded once here, so a UTF-8 character split
			// across two 1024-byte reads is not broken.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
