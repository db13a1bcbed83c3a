/*
 * Checks all three home-screen widget sizes under Robolectric, with a shadow widget host, against
 * the plan that the @Before step stores. Each test creates its widget through the shadow
 * AppWidgetManager and checks the texts it renders. It then checks both progress bars and that a
 * tap opens the main screen. Last, it adds more usage and runs that provider's static update on
 * the same view. The daily quota and the expected first-bar value are kept in fields that the
 * helpers share.
 */
package com.garralin.datacontrol.free.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.ShadowWidgetHost;
import com.garralin.datacontrol.free.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private float dailyQuota;
    private int dailyProgress;

    @Before
    public void storePlan() throws Exception {
        dailyQuota = AppFixture.storePlan();
        // Percentage of the daily quota that 1024 makes up, cut down to a whole number by the int
        // cast; for example, a quota of 2048 gives 100 * 1024 / 2048 = 50.
        dailyProgress = (int) (100 * 1024f / dailyQuota);
    }

    private View add(Class<? extends AppWidgetProvider> provider, int layout) {
        // Creates a widget of the given provider and layout, then returns the view that the shadow
        // manager holds for its new id, so later updates to that id show up in this same view.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(
                shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout));
    }

    private static String text(View widget, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the layout lacks it.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Both bars show their part of the limit, and a tap opens the main screen.
     */
    private void assertProgressAndTap(View widget) {
        assertEquals(dailyProgress, ((ProgressBar) widget.findViewById(R.id.first_progress)).getProgress());
        // The second figure is 3 against a limit of 30, which gives 10 percent.
        assertEquals(10, ((ProgressBar) widget.findViewById(R.id.progress)).getProgress());
        widget.findViewById(R.id.widget).performClick();
        // getNextStartedActivity removes and returns the intent that the click fired; if no
        // activity was started, this line fails with a NullPointerException instead of an
        // assertion.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Once usage passes both limits, the next update turns both usage figures of the shown widget
     * to the overuse colour.
     */
    private void assertOveruseColourAfterUpdate(View widget, Runnable update) {
        // Adds 30 * 1024 to the recorded usage, which takes the second figure from 3 past its
        // limit of 30 before the update redraws.
        DataControl.getDataManager().addValue(30 * 1024);
        update.run();
        int overuse = app.getResources().getColor(R.color.overuse);
        assertEquals(overuse, ((TextView) widget.findViewById(R.id.first_usage_view)).getCurrentTextColor());
        assertEquals(overuse, ((TextView) widget.findViewById(R.id.usage_view)).getCurrentTextColor());
    }

    @Test
    public void smallShowsUsageFigures() {
        View widget = add(SmallWidget.class, R.layout.widget_small);
        assertEquals("1", text(widget, R.id.first_usage_view));
        assertEquals("3", text(widget, R.id.usage_view));
        assertProgressAndTap(widget);
        assertOveruseColourAfterUpdate(widget, () -> SmallWidget.update(app));
    }

    @Test
    public void middleShowsUsedOverLimitWithoutUnits() {
        View widget = add(MiddleWidget.class, R.layout.widget_middle);
        assertEquals("1/", text(widget, R.id.first_usage_view));
        // Two decimals in the default locale, so a quota of 1536 would show as "1.50".
        assertEquals(String.format("%.2f", dailyQuota / 1024), text(widget, R.id.first_limit_view));
        assertEquals("3/", text(widget, R.id.usage_view));
        // The second limit has no decimals, unlike the first.
        assertEquals("30", text(widget, R.id.limit_view));
        assertProgressAndTap(widget);
        assertOveruseColourAfterUpdate(widget, () -> MiddleWidget.update(app));
    }

    @Test
    public void largeShowsUsageAndLimitsWithUnits() {
        View widget = add(LargeWidget.class, R.layout.widget_large);
        assertEquals("1MB", text(widget, R.id.first_usage_view));
        assertEquals(String.format("%.2fMB", dailyQuota / 1024), text(widget, R.id.first_limit_view));
        assertEquals("3MB", text(widget, R.id.usage_view));
        assertEquals("30MB", text(widget, R.id.limit_view));
        assertProgressAndTap(widget);
        assertOveruseColourAfterUpdate(widget, () -> LargeWidget.update(app));
    }
}
