// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): the loader. Downloads with
// HttpURLConnection on a pool of background threads, caches the file under cache root/sub-folder/<md5 of
// uri>, decodes it with BitmapFactory and sets it on the view on the main looper before telling the
// listener. The app calls members of a modified loader that the served 1.8.6 jar lacks (displayImage with
// a reload flag, a started callback that gets the cached bitmap, a chosen disc cache sub-folder), so that
// jar is not used.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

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

public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	private ImageLoaderConfiguration config;
	private ExecutorService executor;
	private Handler main;
	// uri each view waits for (touched on the main thread only)
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration config) {
		this.config = config;
		main = new Handler(Looper.getMainLooper());
		final boolean lifo = config.order == QueueProcessingType.LIFO;
		executor = new ThreadPoolExecutor(config.threads, config.threads, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return lifo ? offerFirst(r) : offerLast(r);
					}
				});
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		displayImage(uri, view, options, listener, false);
	}

	// reload: tell the listener what is cached, then fetch the uri again
	public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
			final ImageLoadingListener listener, final boolean reload) {
		pending.put(view, uri);
		Bitmap cached = uri != null && options.memory ? config.memory.get(uri) : null;
		if (cached != null && !reload) {
			view.setImageBitmap(cached);
			if (listener != null)
				listener.onLoadingComplete(uri, view, cached);
			return;
		}
		if (reload && listener != null)
			listener.onLoadingStarted(uri, view, cached != null ? cached : decode(cacheFile(uri, options)));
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

	private Bitmap load(String uri, DisplayImageOptions options, boolean reload) throws IOException {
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

	private void deliver(final String uri, final ImageView view, final DisplayImageOptions options,
			final ImageLoadingListener listener,
			final Bitmap bitmap) {
		main.post(new Runnable() {
			public void run() {
				if (!Objects.equals(uri, pending.get(view))) {
					if (listener != null)
						listener.onLoadingCancelled(uri, view);
					return;
				}
				if (bitmap == null) {
					if (listener != null)
						listener.onLoadingFailed(uri, view, new FailReason());
					return;
				}
				view.setImageBitmap(bitmap);
				if (listener != null)
					listener.onLoadingComplete(uri, view, bitmap);
			}
		});
	}

	// file of an http uri in the disc cache, null when not cached on disc
	private File cacheFile(String uri, DisplayImageOptions options) {
		if (uri == null || !options.disc)
			return null;
		File folder = new File(StorageUtils.getCacheDirectory(config.context), options.subFolder);
		return new File(folder, config.names.generate(uri));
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

	// clears the disc cache sub-folder named by StorageUtils.cacheSubDir
	public void clearDiscCache() {
		delete(new File(StorageUtils.getCacheDirectory(config.context), StorageUtils.cacheSubDir));
	}

	// clears the memory cache
	public void clearMemoryCache() {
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
