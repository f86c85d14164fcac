package com.gy.amobile.company.info;

import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.backend.Backend;

/** Company information: opening the screens as the home tab does, table texts, picture uploads. */
abstract class InfoTestBase extends AppTestBase {
	/** Seeded member company that is not attested yet and has no bank account bound. */
	protected static final String NEW_B = "06001005678";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Logs in as the company's administrator and opens "company information" on the home tab. */
	protected void openInformation(String resNo) {
		login(resNo, "0000", ADMIN_PWD);
		app.click("ll_company_info");
		app.waitIdle(5);
	}

	protected JSONObject info(String resNo) {
		return Backend.company(resNo).getJSONObject("info");
	}

	protected JSONObject ext(String resNo) {
		return info(resNo).getJSONObject("extInfo");
	}

	/** The text of a view; "tv_middle:3" is row 3 of a table. */
	protected String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	protected String string(int id) {
		return app.app().getString(id);
	}

	/** Taps a picture slot and answers its picker with a picture file of that type (jpg, png...), as the gallery would. */
	protected void upload(String slot, String type) throws IOException {
		upload(slot, type, "从相册选择");
	}

	/** As upload(slot, type), the picture taken from that source (the gallery or the camera). */
	protected void upload(String slot, String type, String source) throws IOException {
		File file = tmp.newFile("photo" + System.nanoTime() + "." + type);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), type, file);
		app.click(slot);
		app.tap(source);
		app.pick(file);
		app.waitIdle(5);
	}
}
