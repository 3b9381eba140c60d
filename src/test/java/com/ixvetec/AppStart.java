/*
 * Prints what app start set up, and then, if asked, what an ImageViewDownloadImageListener leaves
 * on an ImageView after each event. Runner swaps Robolectric's global config for appConfig, so the
 * Application chosen there is created before start runs. start reads ServicesManager's context and
 * the installed HTTP cache's directory, and then for each file calls onPreDownload, followed by
 * onImageAvailable or onError, with print labelling the view's drawable after each call.
 */
package com.ixvetec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.HttpResponseCache;
import android.widget.ImageView;

import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.util.ServicesManager;

/**
 * Starts the app under Robolectric, the Android host here: the manifest's App, or the one that the
 * property "app" names. For each file that the property "images" lists (comma separated), it then
 * plays an image download's events on an ImageView. Run by the README's commands; the plain test
 * run leaves it out.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            // Binding GlobalConfigProvider to appConfig makes that Config the base for every test
            // this runner runs, in place of Robolectric's default.
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::appConfig).build());
        }

        private static Config appConfig() {
            Config.Builder config = new Config.Builder();
            String app = System.getProperty("app");
            if (app != null) {
                try {
                    // asSubclass throws ClassCastException for a class that isn't an Application;
                    // an unknown name is rethrown with the name, so the run stops before any test.
                    config.setApplication(Class.forName(app).asSubclass(Application.class));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("No such Application class: " + app, e);
                }
            }
            return config.build();
        }
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application class: " + app.getClass().getName());
        System.out.println("ServicesManager.getGlobalContext(): " + ServicesManager.getGlobalContext());
        // Robolectric's HttpResponseCache records the directory that it was installed in.
        File httpCache = ReflectionHelpers.getField(Shadow.extract(HttpResponseCache.getInstalled()), "directory");
        System.out.println("HTTP cache directory: " + httpCache);

        String images = System.getProperty("images");
        // Without the property, only the setup lines are printed.
        if (images == null) {
            return;
        }
        // The first id is the default drawable; print tells the downloading and error drawables
        // apart by identity.
        ImageViewDownloadImageListener listener = new ImageViewDownloadImageListener(android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_popup_sync, android.R.drawable.ic_dialog_alert);
        // One view serves every file, so each file's events overwrite what the previous file left
        // on it.
        ImageView view = new ImageView(app);
        for (String file : images.split(",")) {
            System.out.println(file);
            listener.onPreDownload(file, view);
            print("onPreDownload", view, listener);
            try {
                byte[] data = Files.readAllBytes(Paths.get(file));
                // decodeByteArray gives null for bytes it can't decode; throwing sends such a file
                // down the same onError path as a missing or unreadable one.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + file);
                }
                listener.onImageAvailable(file, view, bitmap);
                print("onImageAvailable", view, listener);
            } catch (IOException e) {
                listener.onError(file, view, e);
                print("onError", view, listener);
            }
        }
    }

    private static void print(String event, ImageView view, ImageViewDownloadImageListener listener) {
        Drawable shown = view.getDrawable();
        String what;
        // Comparing by identity works only because the listener puts its own drawable instances on
        // the view.
        if (shown == listener.getDownloadingDrawable()) {
            what = "downloading drawable (android.R.drawable.ic_popup_sync)";
        } else if (shown == listener.getErrorDrawable()) {
            what = "error drawable (android.R.drawable.ic_dialog_alert)";
        } else if (shown instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            what = "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
        } else {
            // When nothing is shown, getDrawable gives null and String.valueOf prints "null".
            what = String.valueOf(shown);
        }
        System.out.println("  after " + event + ": " + what);
    }
}
