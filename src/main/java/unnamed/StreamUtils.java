package unnamed;

import java.io.InputStream;

public final class StreamUtils {
    static {
        // Runs once, when the class is first loaded.
        new StreamHelper();
    }

    // The stream is capped at the given limit.
    public static InputStream wrapWithLimit(InputStream in, long limit) {
        return new LimitedInputStream(in, limit);
    }
}
