/*
 * Builds the start screen from two TrafficInfoView panels, one for the day and one for the period,
 * plus a drawer list whose rows map by position onto DRAWER_SCREENS. An ActionBarDrawerToggle ties
 * that drawer to the action bar's home button. onCreate wires the views and asks for the HUD
 * service. onPostCreate and onConfigurationChanged keep the toggle's icon in step with the drawer.
 * onResume refills both panels, and onOptionsItemSelected gives the toggle the first chance at a
 * menu tap.
 */
package com.garralin.datacontrol.free.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.overlay.HUD;
import com.garralin.datacontrol.free.view.TrafficInfoView;

/**
 * Start screen: today's and this period's usage against their limits, and a drawer that leads to
 * the tariff and settings screens. Starting it starts the HUD service.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Drawer rows, in this order: the screens they open.
     */
    private static final Class<?>[] DRAWER_SCREENS = {TariffActivity.class, ApplicationSettingsActivity.class};

    /**
     * Kept as a field so the drawer's click handler can close the drawer before it starts the next
     * screen.
     */
    private DrawerLayout drawerLayout;
    /**
     * Created in onCreate and used by onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected, so those rely on onCreate having run first.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Both panels are looked up once in onCreate and refilled on every onResume.
     */
    private TrafficInfoView dailyInfo;
    private TrafficInfoView monthInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dailyInfo = (TrafficInfoView) findViewById(R.id.daily_info);
        monthInfo = (TrafficInfoView) findViewById(R.id.month_info);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        // The labels must stay in the same order as DRAWER_SCREENS, because the click handler uses
        // the row position as an index into it: tapping row 1 opens ApplicationSettingsActivity.
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
                new String[]{getString(R.string.label_tariff), getString(R.string.label_settings)}));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed here, so it is already shut when the user comes back from
                // the opened screen.
                drawerLayout.closeDrawer(drawerList);
                startActivity(new Intent(MainActivity.this, DRAWER_SCREENS[position]));
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
        // As the drawer listener, the toggle follows slides and open and close events to update
        // its icon.
        drawerLayout.setDrawerListener(drawerToggle);
        // Shows the home affordance that the toggle answers in onOptionsItemSelected; getActionBar
        // assumes this activity has an action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The service is requested on every onCreate, including after a rotation; a start on a
        // running service only delivers another start command.
        startService(new Intent(this, HUD.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the activity has restored its state, so the indicator matches whether
        // the drawer came back open or closed.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled on each return, so figures saved on another screen show at once.
        dailyInfo.init(TrafficInfoView.Kind.DAILY);
        monthInfo.init(TrafficInfoView.Kind.MONTHLY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on so the toggle can reload its resources.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home-button tap and opens or closes the drawer; every other item
        // falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
