/*
 * Draws a four-character image code. createBitmap first picks a new random code and then renders
 * it on a density-scaled bitmap, giving each character a random dark color and a small vertical
 * jitter. It then draws three random lines across the image. getCode returns the code from the
 * most recent createBitmap call.
 */
package com.gy.amobile.company.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次 createBitmap 生成新的 4 位验证码（数字和字母）并画成图片，getCode 取当前验证码
 */
public class VerificationCode {

	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;
	// 图片大小、字号（dp）
	private static final int WIDTH = 80, HEIGHT = 36, FONT_SIZE = 22;

	/**
	 * A single shared instance, so getCode reflects the latest createBitmap call made by any
	 * caller.
	 */
	private static VerificationCode instance;

	private String code;

	private Random random = new Random();

	public static VerificationCode getInstance() {
		if (instance == null) {
			instance = new VerificationCode();
		}
		return instance;
	}

	/**
	 * 生成新的验证码图片
	 */
	public Bitmap createBitmap(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int width = (int) (WIDTH * density);
		int height = (int) (HEIGHT * density);
		// The code is replaced before drawing starts, so getCode returns null until createBitmap
		// has run once.
		code = createCode();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE * density);
		paint.setFakeBoldText(true);
		// The width is split into five steps for four characters. At density 1 the 80dp width
		// gives a step of 16, so the characters start at x = 8, 24, 40 and 56.
		float step = width / (CODE_LENGTH + 1f);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// The baseline sits a third of the text size below center, plus jitter: at height 36
			// the random term is 0 to 6, minus 3, which gives -3 to +3.
			float y = height / 2f + paint.getTextSize() / 3f + random.nextInt(height / 6 + 1) - height / 12f;
			canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), y, paint);
		}
		// 干扰线
		paint.setStrokeWidth(density);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Keeping every channel below 150 keeps the colors dark against the light gray background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
