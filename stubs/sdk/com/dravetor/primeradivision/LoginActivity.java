// Stand-in for the app's sign-in screen: no sign-in service is rebuilt, so it answers at once
// that no one signed in.
package com.dravetor.primeradivision;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
