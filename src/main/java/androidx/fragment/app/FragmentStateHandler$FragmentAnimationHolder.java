package androidx.fragment.app;

/**
 * What an animation's end needs: the fragment that was animating and the manager that moves it on.
 */
public class FragmentStateHandler$FragmentAnimationHolder {
    public final Fragment fragment;
    public final FragmentStateHandler manager;

    public FragmentStateHandler$FragmentAnimationHolder(Fragment fragment, FragmentStateHandler manager) {
        this.fragment = fragment;
        this.manager = manager;
    }
}
