package stubserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco 0.9.0 keeps each fetched image's bytes in a NativeMemoryChunk, whose memory a native
 * library (libmemchunk, built for Android's ABIs only) allocates and copies. The JVM under
 * Robolectric cannot load it, so no image reaches a SimpleDraweeView. This shadow keeps each chunk
 * as a Java byte array at a made-up address instead (an address inside a chunk is its start plus
 * the offset). Registered for all tests in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    static final TreeMap<Long, byte[]> chunks = new TreeMap<Long, byte[]>();
    static long next = 4096;

    /**
     * Empty, skipping the native library load Fresco's initialiser does.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 4096;
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(from);
        // Copies past a chunk's end throw here; native memcpy checks no bounds.
        System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(to);
        System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = chunk(from);
        Map.Entry<Long, byte[]> target = chunk(to);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> chunk = chunk(from);
        return chunk.getValue()[(int) (from - chunk.getKey())];
    }

    static synchronized Map.Entry<Long, byte[]> chunk(long address) {
        return chunks.floorEntry(address);
    }
}
