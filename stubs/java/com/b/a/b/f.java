// Stand-in for the image loading library: the loader. Downloads with HttpURLConnection on a pool of
// background threads, caches the file under cache root/sub-folder/<md5 of uri>, decodes it with
// BitmapFactory and sets it on the view on the main looper before telling the listener.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;
import com.b.a.b.a.i;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class f {
	private static final f instance = new f();

	private g config;
	private ExecutorService executor;
	private Handler main;
	// uri each view waits for (touched on the main thread only)
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	public static f a() {
		return instance;
	}

	public void a(g config) {
		this.config = config;
		main = new Handler(Looper.getMainLooper());
		final boolean lifo = config.order == i.LIFO;
		executor = new ThreadPoolExecutor(config.threads, config.threads, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return lifo ? offerFirst(r) : offerLast(r);
					}
				});
	}

	public void a(String uri, ImageView view, d_2 options, d listener) {
		a(uri, view, options, listener, false);
	}

	// reload: tell the listener what is cached, then fetch the uri again
	public void a(final String uri, final ImageView view, final d_2 options, final d listener, final boolean reload) {
		pending.put(view, uri);
		Bitmap cached = uri != null && options.memory ? config.memory.get(uri) : null;
		if (cached != null && !reload) {
			view.setImageBitmap(cached);
			if (listener != null)
				listener.b(uri, view, cached);
			return;
		}
		if (reload && listener != null)
			listener.a(uri, view, cached != null ? cached : decode(cacheFile(uri, options)));
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(uri, options, reload);
				} catch (Throwable e) {
					// bitmap stays null: the listener is told the load failed
				}
				deliver(uri, view, options, listener, bitmap);
			}
		});
	}

	private Bitmap load(String uri, d_2 options, boolean reload) throws IOException {
		File file = cacheFile(uri, options);
		byte[] data;
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			data = read(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
		} else if (file != null && file.exists() && !reload) {
			data = read(new FileInputStream(file));
		} else {
			data = read(new URL(uri).openConnection().getInputStream());
			if (file != null) {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null)
			throw new IOException("cannot decode " + uri);
		if (options.memory)
			config.memory.put(uri, bitmap);
		return bitmap;
	}

	private void deliver(final String uri, final ImageView view, final d_2 options, final d listener,
			final Bitmap bitmap) {
		main.post(new Runnable() {
			public void run() {
				if (!Objects.equals(uri, pending.get(view))) {
					if (listener != null)
						listener.a(uri, view);
					return;
				}
				if (bitmap == null) {
					if (listener != null)
						listener.a(uri, view, new a_2());
					return;
				}
				view.setImageBitmap(bitmap);
				if (listener != null)
					listener.b(uri, view, bitmap);
			}
		});
	}

	// file of an http uri in the disc cache, null when not cached on disc
	private File cacheFile(String uri, d_2 options) {
		if (uri == null || !options.disc)
			return null;
		File folder = new File(com.b.a.c.d.a(config.context), options.subFolder);
		return new File(folder, config.names.a(uri));
	}

	private static Bitmap decode(File file) {
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	// clears the disc cache sub-folder named by c.d.a
	public void b() {
		delete(new File(com.b.a.c.d.a(config.context), com.b.a.c.d.a));
	}

	// clears the memory cache
	public void c() {
		config.memory.evictAll();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
