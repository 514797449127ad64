/* Flutter host stand-in: Flutter's activity, an Activity whose onCreate starts the engine. */
package activity;

import android.app.Activity;
import android.os.Bundle;

import engine.BackgroundEngine;

public class BaseActivity extends Activity {
    public BackgroundEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new BackgroundEngine(this);
    }
}
