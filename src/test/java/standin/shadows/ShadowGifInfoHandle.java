// Stand-in for the native GIF decoder of android-gif-drawable (libpl_droidsonroids_gif.so, built for
// devices only): a Robolectric shadow, registered for every run in robolectric.properties. It reads
// a GIF's logical screen size and the first colour of its global colour table, and shows each GIF
// as one still frame of that colour (no animation), so pages that show GifDrawables run.
package standin.shadows;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final AtomicLong NEXT = new AtomicLong(1);
    /** width, height, colour of each open GIF by its handle. */
    private static final Map<Long, int[]> GIFS = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // the real one loads the native library
    }

    @RealObject
    private Object realHandle;

    /**
     * Opens a GIF resource as the real constructor does, but leaves the descriptor open: closing it
     * under Robolectric needs java.io opened to the test's module (--add-opens java.base/java.io).
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        long handle = openFileDescriptor(afd.getFileDescriptor(), afd.getStartOffset(), false);
        try {
            Field ptr = realHandle.getClass().getDeclaredField("gifInfoPtr");
            ptr.setAccessible(true);
            ptr.setLong(realHandle, handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(16);
        FileChannel channel = new FileInputStream(fd).getChannel();
        channel.read(head, offset);
        byte[] b = head.array();
        if (b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            throw new IOException("not a GIF");
        }
        int width = (b[6] & 0xff) | (b[7] & 0xff) << 8;
        int height = (b[8] & 0xff) | (b[9] & 0xff) << 8;
        int colour = (b[10] & 0x80) != 0 ? Color.rgb(b[13] & 0xff, b[14] & 0xff, b[15] & 0xff) : Color.GRAY;
        long handle = NEXT.getAndIncrement();
        GIFS.put(handle, new int[]{Math.max(1, width), Math.max(1, height), colour});
        return handle;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return gif(handle)[0];
    }

    @Implementation
    protected static int getHeight(long handle) {
        return gif(handle)[1];
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return 1;
    }

    @Implementation
    protected static boolean isOpaque(long handle) {
        return false;
    }

    /** Draws the still frame; -1: no next frame, the animation ends. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap frame) {
        frame.eraseColor(gif(handle)[2]);
        return -1;
    }

    @Implementation
    protected static void free(long handle) {
        GIFS.remove(handle);
    }

    private static int[] gif(long handle) {
        int[] g = GIFS.get(handle);
        return g != null ? g : new int[]{1, 1, Color.GRAY};
    }
}
