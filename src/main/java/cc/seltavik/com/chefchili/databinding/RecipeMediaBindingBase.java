/*
 * Abstract holder for the recipe media layout's views, exposing 19 of them as public final fields
 * that its subclass fills from the inflated layout. The constructor's parameter order is the
 * contract with that subclass, which must pass each view at the matching position and with the
 * matching type.
 */
package cc.seltavik.com.chefchili.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecipeMediaBindingBase extends ViewDataBinding {

    // views with ids
    public final ImageView addPhotoButton;
    public final TextView addPhotoText;
    public final ImageView addVideoButton;
    public final TextView addVideoText;
    public final ImageView emptyPhotoImage;
    public final LinearLayout emptyPhotoLayout;
    public final ImageView emptyVideoImage;
    public final LinearLayout emptyVideoLayout;
    public final LinearLayout photoLayout;
    public final RecyclerView photoRecycler;
    public final TextView photoTitle;
    public final RelativeLayout photoTitleSelector;
    public final TextView recipeName;
    public final TextView uploadPhoto;
    public final TextView uploadVideo;
    public final LinearLayout videoLayout;
    public final RecyclerView videoRecycler;
    public final TextView videoTitle;
    public final RelativeLayout videoTitleSelector;

    /**
     * Each parameter's type must match the cast the subclass applies at the same position. For
     * example, photoRecycler and videoRecycler arrive as RecyclerView from slots 16 and 25 of
     * RecipeMediaBinding's array.
     */
    protected RecipeMediaBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout adView, ImageView addPhotoButton, RelativeLayout addPhotoLayout, TextView addPhotoText, ImageView addVideoButton
            , RelativeLayout addVideoLayout, TextView addVideoText, ImageView emptyPhotoImage, LinearLayout emptyPhotoLayout, TextView emptyPhotoText
            , ImageView emptyVideoImage, LinearLayout emptyVideoLayout, TextView emptyVideoText, LinearLayout photoLayout, RecyclerView photoRecycler
            , TextView photoTitle, RelativeLayout photoTitleSelector, TextView recipeName , LinearLayout titleLayout
            , RelativeLayout titleLayoutSeparator, TextView uploadPhoto, TextView uploadVideo, LinearLayout videoLayout, RecyclerView videoRecycler, TextView videoTitle, RelativeLayout videoTitleSelector) {
        // Hands localFieldCount, which RecipeMediaBinding sets to 0, to ViewDataBinding before any
        // field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.addPhotoButton = addPhotoButton;
        this.addPhotoText = addPhotoText;
        this.addVideoButton = addVideoButton;
        this.addVideoText = addVideoText;
        this.emptyPhotoImage = emptyPhotoImage;
        this.emptyPhotoLayout = emptyPhotoLayout;
        this.emptyVideoImage = emptyVideoImage;
        this.emptyVideoLayout = emptyVideoLayout;
        this.photoLayout = photoLayout;
        this.photoRecycler = photoRecycler;
        this.photoTitle = photoTitle;
        this.photoTitleSelector = photoTitleSelector;
        this.recipeName = recipeName;
        this.uploadPhoto = uploadPhoto;
        this.uploadVideo = uploadVideo;
        this.videoLayout = videoLayout;
        this.videoRecycler = videoRecycler;
        this.videoTitle = videoTitle;
        this.videoTitleSelector = videoTitleSelector;
    }
}
