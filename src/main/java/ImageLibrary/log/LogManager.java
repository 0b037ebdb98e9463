package ImageLibrary.log;

public final class LogManager {

    private static Logger logger;

    static {
        // Installed at class load, so getLogger returns a usable logger before any setLogger call.
        setLogger(new LoggerDefault());
    }

    public static void setLogger(Logger newLogger) {
        LogManager.logger = newLogger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
