package androidx.fragment.app;

import androidx.fragment.app.Fragment;

public class FragmentStateHandler$FragmentAnimationHolder$FragmentAnimationEndTask
  implements Runnable
{
  public final FragmentStateHandler$FragmentAnimationHolder holder;
  
  public FragmentStateHandler$FragmentAnimationHolder$FragmentAnimationEndTask(FragmentStateHandler$FragmentAnimationHolder paramFragmentAnimationHolder)
  {
    this.holder = paramFragmentAnimationHolder;
  }
  
  @Override
  public void run()
  {
    // Acts only while an animating-away view is set, so a repeat run does nothing; clearing it
    // first means the move to getStateAfterAnimating happens with no animation pending.
    if (this.holder.fragment.getAnimatingAway() != null)
    {
      this.holder.fragment.setAnimatingAway(null);
      FragmentStateHandler localFragmentStateHandler = this.holder.manager;
      Fragment localFragment = this.holder.fragment;
      localFragmentStateHandler.moveToState(localFragment, localFragment.getStateAfterAnimating(), 0, 0, false);
    }
  }
}
