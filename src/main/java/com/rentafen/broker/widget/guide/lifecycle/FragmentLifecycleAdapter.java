/*
 * Implements every FragmentLifecycle callback as an empty method, so a subclass overrides only the
 * stages it needs.
 */
package com.rentafen.broker.widget.guide.lifecycle;

public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroyView() {
  }

  @Override
  public void onDestroy() {
  }
}
