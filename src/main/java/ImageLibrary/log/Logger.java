package ImageLibrary.log;

/**
 * Every method has two forms, with and without a Throwable. LogManager holds the implementation in
 * use.
 */
public interface Logger {
    int d(String s, String s1);

    int d(String s, String s1, Throwable throwable);

    int e(String s, String s1);

    int e(String s, String s1, Throwable throwable);

    int i(String s, String s1);

    int i(String s, String s1, Throwable throwable);

    int v(String s, String s1);

    int v(String s, String s1, Throwable throwable);

    int w(String s, String s1);

    int w(String s, String s1, Throwable throwable);
}
