package androidx.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentAnimationEndTaskTest {

    @Test
    public void animationEndMovesFragmentToStateAfterAnimatingOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "animated").commitNow();
        assertEquals(Lifecycle.State.RESUMED, fragment.getLifecycle().getCurrentState());
        fragment.setAnimatingAway(new View(activity));
        fragment.setStateAfterAnimating(Fragment.CREATED);
        Runnable endTask = new FragmentStateHandler$FragmentAnimationHolder$FragmentAnimationEndTask(
                new FragmentStateHandler$FragmentAnimationHolder(fragment,
                        new FragmentStateHandler(activity.getSupportFragmentManager())));

        endTask.run();
        assertNull(fragment.getAnimatingAway());
        assertEquals(Lifecycle.State.CREATED, fragment.getLifecycle().getCurrentState());

        // Nothing is animating any more, so a second run leaves the fragment where it is.
        fragment.setStateAfterAnimating(Fragment.INITIALIZING);
        endTask.run();
        assertEquals(Fragment.CREATED, fragment.mState);
    }
}
