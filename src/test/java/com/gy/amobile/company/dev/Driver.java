package com.gy.amobile.company.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateEncodingException;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.backend.ImActions;
import com.gy.mobile.gyaf.ui.widget.HSHudDialog;

/**
 * Drives the app under Robolectric as its host would: starts the backend stand-in, launches the launcher Activity,
 * follows every Activity and Service the app starts, and offers the commands of the start (see README).
 * Shared by the start ({@link AppDriver}) and the tests.
 */
public class Driver {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** An Activity started for a result: its caller and request code. */
	private final Map<ActivityController<? extends Activity>, Object[]> resultFor = new HashMap<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** The services and Activities of the latest Driver: a new run ends them, as the end of the host's process would. */
	private static Map<Class<?>, ServiceController<? extends Service>> lastServices = new HashMap<>();
	private static List<ActivityController<? extends Activity>> lastStack = new ArrayList<>();
	/** Preview surfaces already created (camera). */
	private final Set<View> surfaces = new HashSet<>();
	/** The latest implicit Activity (picture picker, camera…) started for a result: caller, request code, intent. */
	private Object[] hostRequest;
	/** The latest implicit Intent (call, installer, viewer…) the app started for the host, or null. */
	private Intent hostIntent;

	public Driver() {
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<org.robolectric.android.controller.ComponentController<?, ?>> last = new ArrayList<>(lastServices.values());
		last.addAll(lastStack);
		for (org.robolectric.android.controller.ComponentController<?, ?> c : last) {
			try {
				c.destroy();
			} catch (RuntimeException e) {
				// its app has gone with the previous run
			}
		}
		lastServices = services;
		lastStack = stack;
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
	}

	/** The host's media scanner: a camera's file output stays the file it names (Intent asks it for targetSdk < 30). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			if (MediaStore.SCAN_FILE_CALL.equals(method)) out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity current() {
		if (stack.isEmpty()) throw new IllegalStateException("no activity: use 'launch' first");
		return stack.get(stack.size() - 1).get();
	}

	/** Starts the launcher Activity as the host does. */
	public Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	public Activity start(Intent intent) {
		push(intent, null);
		settle();
		return current();
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, Object[] result) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			for (int i = stack.size() - 1; i >= 0; i--) {
				boolean top = i == stack.size() - 1;
				if (stack.get(i).get().getClass() == cls && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || top && mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
					reuse(stack.get(i), intent);
					return;
				}
			}
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			if (result != null) resultFor.put(c, result);
			c.setup();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** singleTask / singleTop (manifest): the Activities above the running instance end, it gets onNewIntent and resumes. */
	private void reuse(ActivityController<? extends Activity> c, Intent intent) {
		boolean top = stack.get(stack.size() - 1) == c;
		for (boolean resumed = true; stack.get(stack.size() - 1) != c; resumed = false) {
			ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
			if (resumed) above.pause().stop();
			above.destroy();
			resultFor.remove(above);
		}
		if (top) c.pause().newIntent(intent).resume();
		else c.restart().newIntent(intent).resume();
	}

	/** Runs what the app queued: main-looper work, started Services and Activities, finished Activities. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			ShadowLooper.idleMainLooper();
			boolean changed = false;
			Intent svc;
			while ((svc = shadowOf(app()).getNextStartedService()) != null) {
				startService(svc);
				changed = true;
			}
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null) {
				Object[] result = null;
				if (!stack.isEmpty()) {
					ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
					ShadowActivity top = shadowOf(caller.get());
					ShadowActivity.IntentForResult fr = top.peekNextStartedActivityForResult();
					if (fr != null && (fr.intent == next || fr.intent.filterEquals(next))) {
						top.getNextStartedActivityForResult();
						if (fr.requestCode >= 0) result = new Object[] {caller, fr.requestCode};
					}
				}
				if (next.getComponent() != null) {
					push(next, result);
					changed = true;
					continue;
				}
				if (result != null) hostRequest = new Object[] {result[0], result[1], next};
				hostIntent = next;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean top = i == stack.size() - 1;
					if (top) c.pause().stop();
					c.destroy();
					stack.remove(i);
					Object[] r = resultFor.remove(c);
					if (r != null && stack.contains(r[0])) {
						ShadowActivity sc = shadowOf(c.get());
						shadowOf(((ActivityController<?>) r[0]).get()).callOnActivityResult((Integer) r[1], sc.getResultCode(), sc.getResultIntent());
					}
					if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
					changed = true;
				}
			}
			if (camera()) changed = true;
			for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
				if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
					e.getValue().destroy();
					services.remove(e.getKey());
					changed = true;
				}
			}
			if (!changed) return;
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null) {
				c = Robolectric.buildService(cls, intent).create();
				services.put(cls, c);
			}
			c.withIntent(intent).startCommand(0, 1);
		} catch (Exception e) {
			System.out.println("  service " + intent.getComponent() + " failed: " + e);
		}
	}

	/**
	 * The device camera, seeing the image -Dcamera.image names (command "set camera.image <file>"): the current
	 * screen's preview surfaces are created, and a camera it holds that previews with a callback gets that image as
	 * one NV21 frame.
	 */
	private boolean camera() {
		String image = System.getProperty("camera.image");
		if (image == null || stack.isEmpty()) return false;
		boolean changed = false;
		for (View v : all(current().getWindow().getDecorView())) {
			if (v instanceof SurfaceView && surfaces.add(v)) {
				ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder);
				changed = true;
			}
		}
		try {
			for (Field f : current().getClass().getDeclaredFields()) {
				if (f.getType() != Camera.class) continue;
				f.setAccessible(true);
				Camera camera = (Camera) f.get(current());
				if (camera == null || !shadowOf(camera).isPreviewing() || ReflectionHelpers.getField(shadowOf(camera), "previewCallback") == null) continue;
				Camera.Parameters p = camera.getParameters();
				if (p.getPreviewSize() == null) {
					p.setPreviewSize(640, 480);
					camera.setParameters(p);
				}
				shadowOf(camera).invokePreviewCallback(nv21(ImageIO.read(new File(image)), p.getPreviewSize().width, p.getPreviewSize().height));
				camera.setOneShotPreviewCallback(null);
				changed = true;
			}
		} catch (Exception e) {
			throw new IllegalStateException("camera: " + e, e);
		}
		return changed;
	}

	/** A w x h NV21 frame of the image, scaled to fit, on white: its luminance plane and a neutral colour plane. */
	private static byte[] nv21(BufferedImage image, int w, int h) {
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		double scale = Math.min((double) w / image.getWidth(), (double) h / image.getHeight());
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int ix = (int) ((x - (w - image.getWidth() * scale) / 2) / scale), iy = (int) ((y - (h - image.getHeight() * scale) / 2) / scale);
				int rgb = ix >= 0 && iy >= 0 && ix < image.getWidth() && iy < image.getHeight() ? image.getRGB(ix, iy) : 0xffffff;
				frame[y * w + x] = (byte) (((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
			}
		}
		return frame;
	}

	private static List<View> all(View v) {
		List<View> views = new ArrayList<>();
		views.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.addAll(all(((ViewGroup) v).getChildAt(i)));
		}
		return views;
	}

	/** Lets background requests finish: runs the main looper until it and the request threads have been quiet for a while. */
	public void waitIdle(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || requestRunning();
			settle();
			if (busy) quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 400) break;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		settle();
	}

	/** True while a thread of the app's HTTP client, an AsyncTask or the image loader is at work (idle pool threads wait). */
	private static boolean requestRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if ((name.startsWith("HSHttp") || name.startsWith("AsyncTask") || name.startsWith("uil-pool")) && t.getState() == Thread.State.RUNNABLE) return true;
		}
		return false;
	}

	/** The view with that id name; "name:n" is the n-th (0-based) of several with that id, e.g. rows of a table view. */
	public View view(String idName) {
		String[] name = idName.split(":");
		int id = app().getResources().getIdentifier(name[0], "id", app().getPackageName());
		List<View> found = new ArrayList<>();
		for (View root : roots()) {
			if (id != 0) withId(root, id, found);
			if (!found.isEmpty()) break;
		}
		int n = name.length > 1 ? Integer.parseInt(name[1]) : 0;
		if (found.size() <= n) throw new IllegalArgumentException("no view with id '" + idName + "' in " + current().getClass().getSimpleName());
		// without an index, the first one shown (e.g. the one edit field among a table's rows)
		for (View v : found) {
			if (name.length == 1 && v.isShown()) return v;
		}
		return found.get(n);
	}

	private static void withId(View v, int id, List<View> found) {
		if (v.getId() == id) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	/** The front-most dialog still showing (a closed loading dialog leaves the one under it in front), or null. */
	private static Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** The content of the open popup, or null. */
	private View shownPopup() {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	/** The window roots to search, the front-most first: an open dialog, an open popup, the current Activity. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog d = shownDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
		View popup = shownPopup();
		if (popup != null) roots.add(popup.getRootView());
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	public void text(String id, String value) {
		((TextView) view(id)).setText(value);
	}

	public void click(String id) {
		awaitLoading();
		view(id).performClick();
		settle();
	}

	/** The view that shows the text (exactly, else containing it), in the front-most window that has one, or null. */
	private View shown(String text) {
		for (View root : roots()) {
			View found = find(root, text, true);
			if (found == null) found = find(root, text, false);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Clicks the clickable view that shows the text (or its nearest clickable ancestor, or its list row); a link
	 * (clickable span) whose text is the given text is fired instead.
	 */
	public void tap(String text) {
		awaitLoading();
		View found = shown(text);
		if (found == null) throw new IllegalArgumentException("nothing shows '" + text + "'");
		if (link(found, text)) {
			settle();
			return;
		}
		View v = found;
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView && !v.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (v.isClickable() || v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
		}
		if (v == null) touch(found);
		settle();
	}

	/**
	 * Long-clicks the long-clickable view that shows the text (or its nearest long-clickable ancestor), or long-presses
	 * its list row; where no view shows the text, the view with that id name (a picture).
	 */
	public void longtap(String text) {
		awaitLoading();
		View found = shown(text);
		for (View v = found != null ? found : view(text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isLongClickable()) {
				v.performLongClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
				break;
			}
		}
		settle();
	}

	/**
	 * Fires the view's link (clickable span) whose text is the given text, as a touch on it does where the view hands
	 * touches to its links (LinkMovementMethod); false if it has none.
	 */
	private static boolean link(View v, String text) {
		if (!(v instanceof TextView) || !(((TextView) v).getMovementMethod() instanceof LinkMovementMethod)) return false;
		Spanned s = (Spanned) ((TextView) v).getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().trim().equals(text)) {
				span.onClick(v);
				return true;
			}
		}
		return false;
	}

	/** A finger's tap (down, up) on the view's centre, through its window: for a view that handles touches itself. */
	private void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private View find(View v, String text, boolean exact) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			if (exact ? t.equals(text) : t.contains(text)) return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text, exact);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Clicks row n (0-based) of the list or table view with that id. */
	public void item(String id, int n) {
		awaitLoading();
		View v = view(id);
		AdapterView<?> inner = v instanceof AdapterView ? null : adapterView(v); // a pull-to-refresh list wraps its ListView
		if (inner != null) {
			v = inner;
			if (inner instanceof ListView && ((ListView) inner).getHeaderViewsCount() > 0) n++; // past its own loading header
		}
		if (v instanceof AbsSpinner) {
			((AbsSpinner) v).setSelection(n);
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 1080, 4000);
			View row = list.getChildAt(n - list.getFirstVisiblePosition());
			if (row == null) row = ((ListAdapter) list.getAdapter()).getView(n, null, (ViewGroup) list);
			if (row.hasOnClickListeners()) row.performClick(); // rows that listen to their own clicks
			else list.performItemClick(row, n, list.getItemIdAtPosition(n));
		} else {
			ViewGroup g = (ViewGroup) v;
			List<View> rows = new ArrayList<>();
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i).isClickable() || g.getChildAt(i).hasOnClickListeners()) rows.add(g.getChildAt(i));
			}
			rows.get(n).performClick();
		}
		settle();
	}

	private static AdapterView<?> adapterView(View v) {
		if (v instanceof AdapterView) return (AdapterView<?>) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> f = adapterView(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		}
		return null;
	}

	/**
	 * Answers the latest picture picker or camera the app started for a result, as the host's would: a camera
	 * (EXTRA_OUTPUT) gets the file copied to its output and no result data (as the stock camera), one without an
	 * output returns only a thumbnail bitmap in "data", else the result's data is the file's Uri.
	 */
	public void pick(File file) throws IOException {
		pick(file, Uri.fromFile(file));
	}

	/** As pick(file), the result's data being that Uri of the file (a gallery's content Uri). */
	public void pick(File file, Uri uri) throws IOException {
		if (hostRequest == null) throw new IllegalStateException("no picker or camera was started for a result");
		Object[] r = hostRequest;
		hostRequest = null;
		Uri output = ((Intent) r[2]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null && output.getPath() != null) {
			new File(output.getPath()).getParentFile().mkdirs();
			Files.copy(file.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		}
		Activity caller = ((ActivityController<?>) r[0]).get();
		Intent data = output != null ? null : MediaStore.ACTION_IMAGE_CAPTURE.equals(((Intent) r[2]).getAction())
				? new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)) : new Intent().setData(uri);
		shadowOf(caller).callOnActivityResult((Integer) r[1], Activity.RESULT_OK, data);
		settle();
	}

	/** Plugs a device into the audio jack, as the host reports it (the sticky headset-plug broadcast). */
	public void plug() {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		settle();
	}

	/** Pairs a Bluetooth device with the phone: the host lists it among the bonded devices until removeBond() unpairs it. */
	public void pair(String name, String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(device).setCreatedBond(true); // removeBond() then sets BOND_NONE
		Set<BluetoothDevice> paired = new HashSet<>(adapter.getBondedDevices());
		paired.add(device);
		shadowOf(adapter).setBondedDevices(new AbstractSet<BluetoothDevice>() {
			@Override
			public Iterator<BluetoothDevice> iterator() {
				return paired.stream().filter(d -> d.getBondState() == BluetoothDevice.BOND_BONDED).iterator();
			}

			@Override
			public int size() {
				int n = 0;
				for (Iterator<BluetoothDevice> i = iterator(); i.hasNext(); i.next()) n++;
				return n;
			}
		});
	}

	/**
	 * Installs the app from the apk file at that URL as the host would: the installed package's source file and signature
	 * (its first certificate) become the downloaded file's.
	 */
	public void install(String url) throws IOException {
		File apk = File.createTempFile("installed", ".apk");
		apk.deleteOnExit();
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		try (JarFile jar = new JarFile(apk)) {
			JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
			try (InputStream in = jar.getInputStream(entry)) {
				in.transferTo(OutputStream.nullOutputStream());
			}
			info.signatures = entry.getCertificates() == null ? null
					: new Signature[] {new Signature(entry.getCertificates()[0].getEncoded())};
		} catch (CertificateEncodingException e) {
			throw new IOException(e);
		}
	}

	/** The latest implicit Intent the app started for the host (a call, the package installer…), or null. */
	public Intent hostIntent() {
		return hostIntent;
	}

	/**
	 * As a user does, lets the request of a loading dialog (modal, e.g. of a screen that reloads on resume) finish
	 * before the next step, rather than cancel it with that step's Back.
	 */
	private void awaitLoading() {
		if (shownDialog() instanceof HSHudDialog) waitIdle(5);
	}

	/** The front Activity is re-created from its saved state, as the system does after a rotation. */
	public void rotate() {
		stack.get(stack.size() - 1).recreate();
		settle();
	}

	public void back() {
		awaitLoading();
		Dialog d = shownDialog();
		Window.Callback target = d != null && d.isShowing() ? d : current();
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The latest toast's text, or null. */
	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** All visible texts of the front-most windows, one string. */
	public String screenText() {
		StringBuilder sb = new StringBuilder();
		for (View root : roots()) texts(root, sb);
		return sb.toString();
	}

	private void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	public String dump() {
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) return host(sb.append("activity: none (the app has closed)\n"));
		sb.append("activity: ").append(current().getClass().getName()).append('\n');
		dumpViews(current().getWindow().getDecorView(), sb);
		Dialog d = shownDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) {
			sb.append("dialog:\n");
			dumpViews(d.getWindow().getDecorView(), sb);
		}
		View popup = shownPopup();
		if (popup != null) {
			sb.append("popup:\n");
			dumpViews(popup, sb);
		}
		sb.append("toast: ").append(toast()).append('\n');
		return host(sb);
	}

	private String host(StringBuilder sb) {
		if (hostIntent != null) sb.append("host: ").append(hostIntent.getAction()).append(' ').append(hostIntent.getData()).append('\n');
		return sb.toString();
	}

	private void dumpViews(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String id = "";
			if (v.getId() != View.NO_ID) {
				try {
					id = v.getResources().getResourceEntryName(v.getId());
				} catch (RuntimeException e) {
					id = "";
				}
			}
			sb.append("  ").append(id.isEmpty() ? "-" : id).append(": ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dumpViews(g.getChildAt(i), sb);
		}
	}

	public File shot(File png) throws IOException {
		settle();
		View decor = current().getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog d = shownDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) {
			// an open dialog over the dimmed screen, where its gravity puts it
			View dv = d.getWindow().getDecorView();
			int vertical = d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
			canvas.drawColor(0x99000000);
			canvas.translate((w - dv.getWidth()) / 2f, vertical == Gravity.BOTTOM ? h - dv.getHeight() : vertical == Gravity.TOP ? 0 : (h - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		if (png.getParentFile() != null) png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	/** Runs one command of the start; returns what it prints. */
	public String exec(String raw) throws Exception {
		String line = raw.trim();
		if (line.isEmpty() || line.startsWith("#")) return "";
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
			case "launch":
				launch();
				break;
			case "text":
				text(w[1], w.length > 2 ? w[2] : "");
				break;
			case "tap":
				tap(line.substring(3).trim());
				break;
			case "longtap":
				longtap(line.substring(7).trim());
				break;
			case "click":
				click(w[1]);
				break;
			case "item":
				item(w[1], Integer.parseInt(w[2].trim()));
				break;
			case "pick":
				pick(new File(w[1]));
				break;
			case "back":
				back();
				break;
			case "im":
				ImActions.sendToOperator(w[1], w[2]);
				Thread.sleep(500);
				settle();
				break;
			case "set":
				System.setProperty(w[1], w.length > 2 ? w[2] : "");
				break;
			case "plug":
				plug();
				break;
			case "pair":
				pair(w[1], w[2]);
				break;
			case "install":
				install(w[1]);
				break;
			case "backend":
				Object value;
				try {
					value = JSON.parse(w[2]);
				} catch (RuntimeException e) {
					value = w[2];
				}
				JSONPath.set(Backend.db(), w[1], value);
				return "";
			case "wait":
				waitIdle(w.length > 1 ? Double.parseDouble(w[1]) : 10);
				break;
			case "dump":
				return dump();
			case "shot":
				return "wrote " + shot(new File(w.length > 1 ? w[1] : "target/screenshots/shot.png")).getAbsolutePath() + "\n";
			default:
				return "unknown command: " + w[0] + "\n";
		}
		return dump();
	}
}
