/*
 * Finishes a fragment's exit animation: if the fragment still has an animating-away marker, it
 * clears it and asks the holder's manager to move the fragment to the state it was held back from.
 */
package androidx.fragment.app;

import androidx.fragment.app.Fragment;

public class FragmentStateHandler$FragmentAnimationHolder$FragmentAnimationEndTask
  implements Runnable
{
  public final FragmentStateHandler$FragmentAnimationHolder holder;
  
  public FragmentStateHandler$FragmentAnimationHolder$FragmentAnimationEndTask(FragmentStateHandler$FragmentAnimationHolder holder)
  {
    this.holder = holder;
  }
  
  @Override
  public void run()
  {
    // The marker is cleared before the state move, so a second run of this task finds null and
    // does nothing.
    if (this.holder.fragment.getAnimatingAway() != null)
    {
      this.holder.fragment.setAnimatingAway(null);
      Fragment fragment = this.holder.fragment;
      this.holder.manager.moveToState(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
    }
  }
}
