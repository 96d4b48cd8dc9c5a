/*
 * Exercises the file helpers in FileUtils and IOUtil against real files in a JUnit temporary
 * folder and against in-memory streams. Each file step works on the result of the one before it:
 * copy, then permission changes, then rename, then recursive delete.
 */
package com.miui.zeus.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileUtilsCopyPermitCheckDeleteAndRename() throws Exception {
        File dest = new File(folder.getRoot(), "plugin.apk");
        // The file is given existing content first, so the next check shows that the copy replaces
        // it rather than appending to it.
        Files.write(dest.toPath(), bytes("old content"));
        assertTrue(FileUtils.copyToFile(stream("abc"), dest.getPath()));
        assertEquals("abc", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));

        FileUtils.makeReadable(dest);
        FileUtils.makeExecutable(dest);
        assertTrue(dest.canRead() && dest.canExecute());

        File renamed = new File(folder.getRoot(), "renamed.apk");
        assertTrue(FileUtils.rename(dest.getPath(), renamed.getPath()));
        assertFalse(FileUtils.exists(dest.getPath()));
        assertTrue(FileUtils.exists(renamed));
        // An empty source path makes rename return false instead of throwing.
        assertFalse(FileUtils.rename("", renamed.getPath()));

        // A folder holding a subfolder with a file makes the directory non-empty.
        File dir = folder.newFolder("dir");
        assertTrue(new File(dir, "sub").mkdir());
        Files.write(new File(dir, "sub/file").toPath(), bytes("x"));
        // A non-empty directory can't be deleted, so nothing is copied over it.
        assertFalse(FileUtils.copyToFile(stream("abc"), dir));
        // The delete must remove the nested file and subfolder before the directory itself can go.
        FileUtils.deleteRecursively(dir.getPath());
        assertFalse(FileUtils.exists(dir));
    }

    @Test
    public void ioUtilReadsHexesClosesAndCompares() throws Exception {
        assertArrayEquals(bytes("abc"), IOUtil.readBytes(stream("abc")));
        // Each byte becomes two lowercase hex digits: 10 gives 0a, and -1 (0xff unsigned) gives
        // ff.
        assertEquals("0aff", IOUtil.bytesToHex(new byte[] {10, -1}));
        assertEquals("", IOUtil.bytesToHex(null));
        // The closeable throws an IOException, and the test passes only if closeQuietly swallows
        // it.
        IOUtil.closeQuietly(() -> {
            throw new java.io.IOException("closed");
        });

        // The two inputs hold the same bytes split into different chunks, so the comparison must
        // be by content and not by read boundaries.
        assertTrue(IOUtil.isContentEqual(stream("abc"), new SequenceInputStream(stream("a"), stream("bc"))));
        assertFalse(IOUtil.isContentEqual(stream("abc"), stream("abd")));
        // A stream that is a prefix of the other still counts as unequal.
        assertFalse(IOUtil.isContentEqual(stream("abc"), stream("ab")));
        assertFalse(IOUtil.isContentEqual(null, stream("abc")));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(bytes(text));
    }
}
