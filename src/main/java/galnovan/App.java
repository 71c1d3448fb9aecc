package galnovan;

/**
 * Adds nothing beyond its superclass; onCreate only forwards the call.
 */
public class App extends c.m.b_2 {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
