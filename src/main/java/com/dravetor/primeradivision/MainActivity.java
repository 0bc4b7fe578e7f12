package com.dravetor.primeradivision;

import android.os.Bundle;

/**
 * The launcher: the drawer and the home screen (HomeFragment).
 */
public class MainActivity extends MyAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setNavigation();

        // After a rotation the fragment manager puts the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HomeFragment.newInstance())
                    .commit();
        }
    }
}
