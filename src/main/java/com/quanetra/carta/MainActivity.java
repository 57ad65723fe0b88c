package com.quanetra.carta;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.apphud.sdk.Apphud;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Hosts every screen in one NavHostFragment, with a bottom menu over the top-level screens. The
 * adapters navigate through the static navController.
 */
public class MainActivity extends AppCompatActivity {

    public static NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(navView, navController);
    }

    /**
     * Asks Apphud whether the user has an active subscription.
     */
    public static void onAppHudCheck() {
        Log.d("APPHUD", "has active subscription: " + Apphud.hasActiveSubscription());
    }
}
