/*
 * Wraps a byte stream and chooses its character encoding from a byte-order mark. The first read or
 * close peeks at up to four bytes, consumes a recognised mark and pushes back the other bytes. It
 * then builds an InputStreamReader with the detected encoding, or the default one. All later reads
 * go straight to that reader.
 */
package com.gy.amobile.company.hsxt.ui.db;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * 读取文本流：跳过开头的 BOM（UTF-8/UTF-16/UTF-32），按 BOM 指明的编码读取；没有 BOM 时使用给定的默认编码
 */
public class UnicodeReader extends Reader {

	private static final int BOM_SIZE = 4;

	private PushbackInputStream internalIn;

	private InputStreamReader internalIn2 = null;

	private String defaultEnc;

	public UnicodeReader(InputStream in, String defaultEnc) {
		// The pushback buffer is BOM_SIZE bytes, so every peeked byte can be returned to the
		// stream.
		internalIn = new PushbackInputStream(in, BOM_SIZE);
		this.defaultEnc = defaultEnc;
	}

	/**
	 * 读取开头的 BOM 并创建真正的 Reader，只在第一次读取时执行
	 */
	protected void init() throws IOException {
		if (internalIn2 != null) {
			return;
		}
		String encoding;
		byte bom[] = new byte[BOM_SIZE];
		int n, unread;
		n = internalIn.read(bom, 0, bom.length);

		// UTF-32LE is tested before UTF-16LE because its mark FF FE 00 00 begins with the UTF-16LE
		// mark FF FE; in the reverse order, UTF-32LE text would be read as UTF-16LE.
		if ((bom[0] == (byte) 0x00) && (bom[1] == (byte) 0x00) && (bom[2] == (byte) 0xFE)
				&& (bom[3] == (byte) 0xFF)) {
			encoding = "UTF-32BE";
			unread = n - 4;
		} else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE) && (bom[2] == (byte) 0x00)
				&& (bom[3] == (byte) 0x00)) {
			encoding = "UTF-32LE";
			unread = n - 4;
		} else if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF)) {
			encoding = "UTF-8";
			unread = n - 3;
		} else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
			encoding = "UTF-16BE";
			unread = n - 2;
		} else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
			encoding = "UTF-16LE";
			unread = n - 2;
		} else {
			// 没有 BOM：全部退回，使用默认编码
			encoding = defaultEnc;
			unread = n;
		}
		if (unread > 0) {
			// Bytes after the mark are pushed back. For example, a UTF-8 mark with n = 4 gives
			// unread = 1, so bom[3], the first text byte, returns to the stream.
			internalIn.unread(bom, (n - unread), unread);
		}
		internalIn2 = new InputStreamReader(internalIn, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		init();
		return internalIn2.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		init();
		internalIn2.close();
	}
}
