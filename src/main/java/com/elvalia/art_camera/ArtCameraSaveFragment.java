/*
 * Shows a just-captured photo or video for review, with retake, save, rate and share buttons and a
 * banner ad for non-premium users. newInstance stores the file path and photo flag as arguments.
 * onCreateView reads them back and gives each button listener this fragment. onActivityCreated
 * then fills the image or video view and calls AdUtility.showInterstitial. onPause and onResume
 * resume the video where it stopped through savedPosition; onResume also sets up the rating prompt
 * each time, and onDetach releases the banner.
 */
package com.elvalia.art_camera;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.ads.AdUtility;
import app.ads.BannerHelper;
import app.camera.AppResources;
import app.camera.BackButtonListener;
import app.camera.LoopOnPreparedListener;
import app.core.camera.RateButtonListener;
import app.camera.SaveButtonListener;
import app.camera.ShareButtonListener;
import app.camera.ViewIds;
import app.core.purchase.PurchaseHelper;

import com.elvalia.ratelib.AppiraterBase;

import fr.nicolaspomepuy.discreetapprate.AppRateTheme;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

public class ArtCameraSaveFragment extends Fragment {

  public VideoView videoView;
  public int savedPosition;
  public String path;
  public BannerHelper adController;
  public boolean isPhoto;
  public int adCount;

  /**
   * Only path and isPhoto go into the arguments; adCount is not put here, so onCreateView reads it
   * as 0 unless a caller adds it.
   */
  public static ArtCameraSaveFragment newInstance(String path, boolean isPhoto) {
    Bundle args = new Bundle();
    ArtCameraSaveFragment fragment = new ArtCameraSaveFragment();
    args.putString("path", path);
    args.putBoolean("isPhoto", isPhoto);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Created for every user, so adController is non-null by onDetach whenever this method ran;
    // only non-premium users get a container and an ad load.
    adController = new BannerHelper();
    if (!PurchaseHelper.isPremiumUser(this.getActivity())) {
      adController.attachContainer(this.getActivity(), ViewIds.face_banner_ad_id);
      adController.loadAd(this.getActivity(), AdUtility.getBannerAdIdStrings(this.getActivity()));
    }

    // With a null or empty path nothing is shown, videoView stays null and no interstitial is
    // requested.
    if (path != null && !path.isEmpty()) {
      // onCreateView has already returned the layout, so getView() finds both views here.
      View view = getView();
      ImageView imageView = view.findViewById(ViewIds.image_view);
      videoView = view.findViewById(ViewIds.video_view);

      if (isPhoto) {
        videoView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // The file is decoded at full size, with no sampling options.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
      } else {
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        /* Setting the parameters on the VideoView */
        videoView.setVideoPath(path);
        /* Requesting Focus and Starting the VideoView */
        videoView.requestFocus();
        // Playback is started before the prepared listener is attached; the listener is given this
        // fragment rather than the player.
        videoView.start();
        // Puts the video's surface above the window so other views do not cover it.
        videoView.setZOrderOnTop(true);
        /* Adding OnPreparedListener on VideoView */
        videoView.setOnPreparedListener(new LoopOnPreparedListener(this));
      }

      AdUtility.showInterstitial(getActivity(), AdUtility.shieldDelayMs, "Face_Camera_Lib_Save");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    path = args.getString("path");
    isPhoto = args.getBoolean("isPhoto");
    // Bundle.getInt returns 0 when the key is absent, which is the case for arguments built by
    // newInstance.
    adCount = args.getInt("adCount");

    View view = inflater.inflate(AppResources.fragment_save, container, false);
    view.findViewById(ViewIds.fragment_save_retake).setOnClickListener(new BackButtonListener(this));
    view.findViewById(ViewIds.fragment_save_save).setOnClickListener(new SaveButtonListener(this));
    view.findViewById(ViewIds.fragment_save_rate).setOnClickListener(new RateButtonListener(this));
    view.findViewById(ViewIds.fragment_save_share).setOnClickListener(new ShareButtonListener(this));

    return view;
  }

  @Override
  public void onDetach() {
    // Logged at error level on every detach, whatever the count.
    Log.e("ArtCameraSaveFragment", "adCount " + adCount);

    super.onDetach();
    // Null when onActivityCreated never ran, for example if the fragment was detached early.
    if (adController != null) {
      adController.releaseAdView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // videoView stays null when no path was shown, as in onResume.
    if (videoView != null) {
      // Kept for onResume to seek back to; it is 0 until the first pause.
      savedPosition = videoView.getCurrentPosition();
      if (videoView.isPlaying()) {
        videoView.pause();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (videoView != null) {
      // On the first resume savedPosition is still 0, so playback starts from the beginning.
      videoView.seekTo(savedPosition);
      videoView.requestFocus();
      videoView.start();
      videoView.setZOrderOnTop(true);
      /* Adding OnPreparedListener on VideoView */
      videoView.setOnPreparedListener(new LoopOnPreparedListener(this));
    }

    // The resume is reported to AppiraterBase before the d.a.a.e_2 object below is configured.
    AppiraterBase.onAppResumed(getActivity());

    // Fetched for the activity and configured with a retry policy and theme among other calls on
    // every resume, then triggered by the final a() call.
    d.a.a.e_2 appRate = d.a.a.e_2.a(getActivity());
    appRate.a(7);
    appRate.b(5000);
    appRate.a(RetryPolicy.INCREMENTAL);
    appRate.a(AppRateTheme.YELLOW);
    appRate.a(d.a.a.f_2.a(0.));
    appRate.a();
  }
}
