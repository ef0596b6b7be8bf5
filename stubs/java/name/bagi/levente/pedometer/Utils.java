package name.bagi.levente.pedometer;

/** Stand-in for the Pedometer app's shared state (not served): whether it speaks. */
public class Utils {
    private static final Utils instance = new Utils();
    private boolean speak;

    public static Utils getInstance() {
        return instance;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public boolean isSpeakingEnabled() {
        return speak;
    }
}
