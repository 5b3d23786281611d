package androidx.fragment.app;

/**
 * The fragment manager that moves fragments between states: the library's own FragmentManagerImpl,
 * whose moveToState is reached from this package.
 */
public class FragmentStateHandler {
    public final FragmentManagerImpl fragmentManager;

    public FragmentStateHandler(FragmentManager fragmentManager) {
        // Every FragmentManager the library hands out is a FragmentManagerImpl.
        this.fragmentManager = (FragmentManagerImpl) fragmentManager;
    }

    public void moveToState(Fragment fragment, int newState, int transit, int transitionStyle, boolean keepActive) {
        fragmentManager.moveToState(fragment, newState, transit, transitionStyle, keepActive);
    }
}
