/*
 * Holds typed references to a video layout: a CustomVideoView inside a FrameLayout, an ImageView,
 * a ProgressBar and the root RelativeLayout. The constructor stores all five views it receives as
 * public final fields, so the subclass only has to supply them in parameter order.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import cc.seltavik.com.chefchili.utils.widget.CustomVideoView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
  public final ImageView closeButton;

  public final RelativeLayout rootLayout;

  public final ProgressBar progressBar;

  public final CustomVideoView videoView;

  public final FrameLayout videoViewFrame;

  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, RelativeLayout rootLayout, ProgressBar progressBar,
      CustomVideoView videoView, FrameLayout videoViewFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.videoView = videoView;
    this.videoViewFrame = videoViewFrame;
  }
}
