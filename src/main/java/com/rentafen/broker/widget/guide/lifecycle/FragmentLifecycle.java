/*
 * Callbacks for a fragment's start, stop, view-destroy and destroy stages.
 */
package com.rentafen.broker.widget.guide.lifecycle;

public interface FragmentLifecycle {

  void onStart();

  void onStop();

  void onDestroyView();

  void onDestroy();
}
