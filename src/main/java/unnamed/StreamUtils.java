package unnamed;

import java.io.InputStream;

public final class StreamUtils {
    static {
        // Runs once, when the class is first loaded.
        new StreamHelper();
    }

    // The limit argument is ignored; the stream is always capped at 1 MiB.
    public static InputStream wrapWithLimit(InputStream in, long limit) {
        return new LimitedInputStream(in, 1048576L);
    }
}
