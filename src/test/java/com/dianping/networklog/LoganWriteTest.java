/*
 * Robolectric test that initialises the logger, writes one entry, then searches the log directory
 * until that text shows up in some file beneath it. The test does not read just once. It retries
 * on a timer, and contains walks the directory tree depth-first, descending into each child before
 * trying the next.
 */
package com.dianping.networklog;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dianping.networklog.protocol.LoganProtocolProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dianping.com.nvlinker.NVLinker;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoganWriteTest {

    @Test
    public void writtenLogLandsInTheLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The clogan writer library is present (stubs/ CLoganProtocol stands in for it).
        LoganProtocolProxy.LibraryLoader2.loaded = true;
        Logan.init(context, 1, "test", "1.0", new NVLinker.ILikner() {
            @Override
            public String getCityID() {
                return "1";
            }

            @Override
            public String getUnionID() {
                return "union-1";
            }
        });
        Logan.w("hello logan file", 3);

        long deadline = System.currentTimeMillis() + 10_000;
        boolean found = false;
        // Checks every 100 ms for up to 10 seconds and stops at the first match. The failure
        // message calls getPath again rather than reusing the last value.
        while (!found && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            String root = Logan.getPath();
            // An empty root means no path is available yet, so that pass does not search the tree.
            found = !root.isEmpty() && contains(new File(root), "hello logan file");
        }
        assertTrue("the entry is in a file under " + Logan.getPath(), found);
    }

    static boolean contains(File file, String text) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles can return null, for example on an I/O error, so a null listing counts as
            // an empty directory.
            if (children != null) {
                for (File child : children) {
                    if (contains(child, text)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Anything that is neither a directory nor a regular file counts as a miss. A file is read
        // whole as UTF-8 and matched as a substring.
        return file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text);
    }
}
