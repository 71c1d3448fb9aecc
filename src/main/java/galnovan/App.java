/*
 * Application subclass built on MultiDexApplication; onCreate adds nothing beyond the superclass
 * call.
 */
package galnovan;

public class App extends androidx.multidex.MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
