/*
 * Checks three stubbed host areas under Robolectric. It tests which module objects
 * SetModuleProvider yields for a FlagSet and one menu preference, and how Show- and
 * HideAnimationRunnable move a background and a label held in an AnimationHolder. It also compares
 * the provider class names of build stages. setUp builds a live activity and clears the static
 * PluginModuleCreator.installed, so an install in one test cannot be seen by the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Iterator;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ModulesAndLabelsTest {
    private Activity activity;
    private final HandlerProvider handler = new HandlerProvider();
    private final ListenerProvider listener = new ListenerProvider();
    private final SettingsProvider settings = new SettingsProvider();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginModuleCreator.installed = null;
    }

    private Set<?> modules(FlagSet flags) {
        ListenerSource listeners = () -> listener;
        // The handler, listener and settings suppliers return the same test fields on every call,
        // so identity checks after create can trace them; the constructor references make a new
        // object each time.
        return (Set<?>) new SetModuleProvider(() -> flags, ModuleOptions::new, ContextProvider::new, Object::new,
                () -> handler, listeners, () -> settings).get();
    }

    @Test
    public void moduleSetFollowsFlagsAndTheMenuValue() {
        FlagSet all = new FlagSet().enable(FlagKey.MODULES).enable(FlagKey.PLUGIN).enable(FlagKey.SPECIAL_TYPES);
        Set<?> set = modules(all);
        assertEquals(1, set.size());
        ModuleFactory factory = (ModuleFactory) set.iterator().next();
        assertNull(PluginModuleCreator.installed);
        // The plugin is installed when create runs, not when the set is built.
        assertSame(factory.create(), PluginModuleCreator.installed);
        assertSame(handler, PluginModuleCreator.installed.handler);
        assertSame(listener, PluginModuleCreator.installed.listener);
        assertSame(settings, PluginModuleCreator.installed.settings);

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pref_hirizon_level_option_available_key", "1").commit();
        // After the menu value is committed the set yields the special-types module first, then
        // the factory.
        Iterator<?> modules = modules(all).iterator();
        assertTrue(modules.next() instanceof SpecialTypesModule);
        assertTrue(modules.next() instanceof ModuleFactory);
        // The preference is still set here: MODULES alone keeps one module, and without MODULES
        // nothing is yielded even with the other two flags.
        assertEquals(1, modules(new FlagSet().enable(FlagKey.MODULES)).size());
        assertEquals(0, modules(new FlagSet().enable(FlagKey.PLUGIN).enable(FlagKey.SPECIAL_TYPES)).size());
    }

    @Test
    public void labelsShowAndHideWithTheBackground() {
        BackgroundFrameView background = new BackgroundFrameView(activity);
        assertEquals(0x80000000, ((ColorDrawable) background.getBackground()).getColor());
        AnimatedLabelView label = new AnimatedLabelView(activity);
        View content = label.findViewById(2131427410);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity);
        assertSame(content, label.firstText.getParent());
        // Starting hidden and transparent means the show run must change both.
        background.setVisibility(View.GONE);
        background.setAlpha(0f);
        AnimationHolder holder = new AnimationHolder(background, label);

        new ShowAnimationRunnable(holder).run();
        assertEquals(View.VISIBLE, background.getVisibility());
        // The test expects 350 ms in total; idling the main looper for 1000 ms runs past it, so
        // final alphas and end actions have applied.
        assertEquals(150 + 200, label.currentAnimator.getTotalDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, background.getAlpha(), 0);
        assertEquals(1f, label.secondText.getAlpha(), 0);

        new HideAnimationRunnable(holder).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(0f, label.firstText.getAlpha(), 0);
        assertEquals(View.INVISIBLE, label.getVisibility());

        // A label that is already GONE with no animator starts nothing on hide, so currentAnimator
        // stays null.
        label.setVisibility(View.GONE);
        label.currentAnimator = null;
        new HideAnimationRunnable(holder).run();
        assertNull(label.currentAnimator);
    }

    @Test
    public void buildStagesNameTheirProviderClass() {
        // RELEASE and DOGFOOD are expected to share a provider class, while ENG and FISHFOOD
        // differ.
        assertEquals(SpecialTypesProviderClass.RELEASE.providerClassName, SpecialTypesProviderClass.DOGFOOD.providerClassName);
        assertNotEquals(SpecialTypesProviderClass.ENG.providerClassName, SpecialTypesProviderClass.FISHFOOD.providerClassName);
    }
}
