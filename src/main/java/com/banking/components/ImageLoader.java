/*
 * Shows server-hosted images in ImageViews through a lazily created singleton LoadManager.
 * displayImage looks the id up in the LRU cache and then in the shared soft-reference cache. On a
 * miss it hides the view and starts a FetchTask, unless one for that id is already running. When
 * the response arrives, fetchData Base64-decodes the image text into a Bitmap and stores it in the
 * LRU cache, and the listener's onShow is called with the id so the caller can display the image
 * again.
 */
package com.banking.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.ImageHolder;
import com.banking.model.parser.ImageSizeParser;
import com.banking.model.parser.XmlResponseHandler;
import com.banking.model.request.GetImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public final class ImageLoader extends LoadManager {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Created on first use; the LoadManager constructor also registers the instance with
     * SessionState.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The first string is the image id, used as the cache and task key; the second is the image
     * type sent with the request.
     */
    public final void displayImage(String string, ImageView imageView, String string2) {
        Bitmap bitmap;
        ImageHolder holder = this.getCached(string);
        if (holder != null) {
            bitmap = holder.getBitmap();
        } else {
            bitmap = null;
        }
        // On a miss the view is cleared and made INVISIBLE, keeping its layout space, until a
        // download brings the image.
        if (bitmap == null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
            this.download(string, string2);
        } else {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private synchronized void download(String string, String string2) {
        GetImageRequest getImageRequest = new GetImageRequest();
        getImageRequest.setImageId(string);
        getImageRequest.setImageType(string2);
        Map map = this.activeTasks;
        synchronized (map) {
            FetchTask fetchTask;
            // An existing task is re-inserted to refresh its position, and the later containsKey
            // check then stops a second download.
            if (this.activeTasks.containsKey(string)) {
                fetchTask = (FetchTask) this.activeTasks.get(string);
                this.activeTasks.remove(string);
                this.activeTasks.put(string, fetchTask);
            } else {
                fetchTask = new FetchTask(this, getImageRequest, string);
            }
            if (!this.activeTasks.containsKey(string)) {
                // execute returns the task itself, so the map holds the running AsyncTask;
                // doInBackground does not read these parameters.
                this.activeTasks.put(string, fetchTask.execute(new String[]{string, null}));
            }
        }
    }

    // Looks in the LRU cache first, then in the soft-reference cache
    private ImageHolder getCached(String string) {
        ImageHolder imageHolder;
        Map map = this.cache;
        synchronized (map) {
            imageHolder = (ImageHolder) this.cache.get(string);
            if (imageHolder != null) {
                // Re-inserting moves the entry to the most recently used end.
                this.cache.remove(string);
                this.cache.put(string, imageHolder);
                return imageHolder;
            }
        }
        SoftReference reference = (SoftReference) softCache.get(string);
        if (reference != null) {
            imageHolder = (ImageHolder) reference.get();
            if (imageHolder != null) {
                return imageHolder;
            }
            // A cleared soft reference is removed so the map does not keep dead entries.
            softCache.remove(string);
        }
        return null;
    }

    private static Bitmap decodeBitmap(byte[] byArray) {
        ByteArrayInputStream stream = new ByteArrayInputStream(byArray);
        // The drawable decodes the stream in its constructor, so the stream can be closed right
        // after.
        BitmapDrawable drawable = new BitmapDrawable(stream);
        try {
            stream.close();
        } catch (IOException iOException) {
        } catch (Throwable throwable) {
            throw throwable;
        }
        return drawable.getBitmap();
    }

    @Override
    protected final BaseContainer fetchData(String string, XmlResponseHandler xmlResponseHandler) {
        ImageHolder holder = null;
        if (xmlResponseHandler != null) {
            // The parser's image label holds Base64 text, which is decoded to raw bytes before
            // bitmap decoding.
            byte[] byArray = Base64.decodeBase64(((ImageSizeParser) xmlResponseHandler).getImageInfo().getLabel().getBytes());
            holder = new ImageHolder();
            holder.setBitmap(ImageLoader.decodeBitmap(byArray));
        }
        if (holder != null) {
            Map map = this.cache;
            synchronized (map) {
                this.cache.put(string, holder);
            }
        }
        return holder;
    }

    /**
     * Errors reported by FetchTask are ignored here, so the view stays hidden.
     */
    @Override
    protected final void onTaskLoaded(String string, BaseContainer baseContainer) {
    }

    /**
     * Reached from onPostExecute with a non-null container, so the listener hears the id once the
     * image has been cached.
     */
    @Override
    protected final void onTaskFailed(String string) {
        if (this.listener != null) {
            this.listener.onShow(string);
        }
    }

    @Override
    protected final void onTaskCancelled(String string) {
    }
}
