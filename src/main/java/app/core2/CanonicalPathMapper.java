package app.core2;

import java.io.File;

import app.core2.f1_2;

/**
 * Maps a file to an {@code f1_2} keyed by the file's canonical absolute path.
 */
public final class CanonicalPathMapper extends bc.l_2 implements ac.i {
	public static final CanonicalPathMapper INSTANCE = new CanonicalPathMapper(1);

	@Override
	public final Object j(final Object f) {
		try {
			File incoming = (File) f;
			incoming.getClass();
			// The canonical form resolves symbolic links and "." or ".." parts, so different paths
			// to the same file give equal keys. An IOException escapes unchecked.
			String canonicalPath = incoming.getCanonicalFile().getAbsolutePath();
			canonicalPath.getClass();
			return new f1_2(canonicalPath);
		} catch (Throwable sneakyThrow) {
			throw rethrowUnchecked(sneakyThrow);
		}
	}

	public CanonicalPathMapper(int arity) {
		super(arity);
	}

	// Rethrows checked exceptions (such as IOException) without declaring them.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
