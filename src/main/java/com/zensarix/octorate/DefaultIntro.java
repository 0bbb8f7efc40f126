/*
 * Runs an intro of six slides, each built by SampleSlide from a layout resource. It leaves for the
 * main screen through the inherited loadMainActivity when the user presses done or skip, or taps a
 * view bound to getStarted. Skipping also shows a short toast.
 */
package com.zensarix.octorate;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class DefaultIntro extends BaseIntro {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addSlide(SampleSlide.newInstance(R.layout.splash_intro));
    addSlide(SampleSlide.newInstance(R.layout.login_intro));
    addSlide(SampleSlide.newInstance(R.layout.intro));
    addSlide(SampleSlide.newInstance(R.layout.intro2));
    addSlide(SampleSlide.newInstance(R.layout.intro3));
    addSlide(SampleSlide.newInstance(R.layout.intro4));

  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    loadMainActivity();

  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    loadMainActivity();
    Toast.makeText(getApplicationContext(), getString(R.string.skip), Toast.LENGTH_SHORT).show();
  }

  /**
   * Takes a View so a layout can bind it as an onClick handler; the view itself is not used.
   */
  public void getStarted(View v){
    loadMainActivity();
  }

}
