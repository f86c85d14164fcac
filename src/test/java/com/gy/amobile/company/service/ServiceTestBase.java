package com.gy.amobile.company.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The service company's administrator and what its screens need from the driver: lists, pulls, date pickers, pictures. */
public abstract class ServiceTestBase extends AppTestBase {

	private static int pictures;

	/** Logs in as operator 0000 of the service company: its home tab shows. */
	protected void loginService() {
		login(S, "0000", ADMIN_PWD);
	}

	/** The service company's "service" state in the backend stand-in. */
	protected JSONObject service() {
		return Backend.company(S).getJSONObject("service");
	}

	/** Types into row n of the table with that id. */
	protected void field(String table, int row, String value) {
		((HSTableView) app.view(table)).getEditObject(row).setText(value);
	}

	/** The right-hand text of table row k in every data row of the pull-to-refresh list with that id. */
	protected List<String> column(String id, int k) {
		ListView list = ((PullToRefreshListView) app.view(id)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			HSTableView table = (HSTableView) adapter.getView(i, null, list).findViewById(R.id.hsTableView);
			if (table == null) {
				table = (HSTableView) adapter.getView(i, null, list).findViewById(R.id.hs_tableview);
			}
			texts.add(table.getText(R.id.tv_right, k));
		}
		return texts;
	}

	/** Taps data row i of the pull-to-refresh list with that id (its rows take their own clicks). */
	protected void tapRow(String id, int i) {
		ListView list = ((PullToRefreshListView) app.view(id)).getRefreshableView();
		list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).performClick();
		app.settle();
		app.waitIdle(5);
	}

	/**
	 * Pulls the list with that id from its end (load more) or its start (reload) and lets go, as a finger would: the
	 * list refreshes and calls its refresh listener with that mode.
	 */
	@SuppressWarnings("unchecked")
	protected void pull(String id, boolean fromEnd) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) app.view(id);
		list.setMode(fromEnd ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		list.setRefreshing(false);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
		app.waitIdle(5);
		list.onRefreshComplete();
		list.setMode(PullToRefreshBase.Mode.BOTH);
		app.settle();
	}

	/** Sets the open date picker to that day (month 1-12) and confirms it. */
	protected void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** A small JPEG picture, as the gallery hands one over. */
	protected File picture() throws Exception {
		File file = File.createTempFile("doc", ".jpg");
		file.deleteOnExit();
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, 0x3366CC);
			}
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/**
	 * Opens the picture choice of an upload view, takes "从相册选择" and hands over a picture as the gallery does: a
	 * content Uri whose media row names the file (the test runs with legacy graphics, which decode pictures from streams).
	 */
	protected void upload(String view) throws Exception {
		final File file = picture();
		Uri uri = Uri.parse("content://gallery.example/images/" + (++pictures));
		ShadowContentResolver resolver = shadowOf(app.app().getContentResolver());
		resolver.registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		RoboCursor media = new RoboCursor();
		media.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		media.setResults(new Object[][] { { file.getPath() } });
		resolver.setCursor(uri, media);
		app.click(view);
		app.tap("从相册选择");
		app.pick(file, uri);
		app.waitIdle(5);
	}
}
