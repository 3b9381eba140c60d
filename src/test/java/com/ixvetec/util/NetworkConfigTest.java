/*
 * Checks that starting the app under Robolectric already ran NetworkConfig.configure: the test
 * calls nothing itself, so both the stored application context and the cache directory must come
 * from the Application that Robolectric created.
 */
package com.ixvetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.net.http.HttpResponseCache;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {

    @Test
    public void appStartHandsContextOnAndInstallsHttpCache() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), ServicesManager.getGlobalContext());
        // Robolectric's HttpResponseCache records the directory that it was installed in.
        File directory = ReflectionHelpers.getField(Shadow.extract(HttpResponseCache.getInstalled()), "directory");
        // The expected path is built the way configure builds it, from cacheDir and "http".
        assertEquals(new File(app.getCacheDir(), "http"), directory);
    }
}
