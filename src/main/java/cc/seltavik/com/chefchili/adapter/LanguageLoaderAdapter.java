/*
 * Fills a grid of images either from drawable resource ids or from names. Each name is resolved to
 * a downloaded file under the app's images path, or to a remote URL when no such file exists.
 * Binding the first position calls the listener's onLongClick, and binding the last calls onClick,
 * which lets the caller react when the ends of the list are bound. After layout, each item's
 * height is set to its width minus 5 px.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ClickListener;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.io.File;
import java.util.ArrayList;

public class LanguageLoaderAdapter extends RecyclerView.Adapter<LanguageLoaderAdapter.LanguageLoaderViewHolder> {

    /**
     * Used only when useDrawables is true; otherwise names is the data source, as in getItemCount.
     */
    private int[] drawableIds;
    private ArrayList<String> names;
    private boolean useDrawables;
    private Context context;
    private ClickListener listener;
    private String imageBaseUrl;

    public LanguageLoaderAdapter(Context context,boolean useDrawables, int[] drawableIds, ArrayList<String> names, ClickListener listener) {
        this.names = names;
        this.context=context;
        this.listener = listener;
        this.useDrawables = useDrawables;
        this.drawableIds = drawableIds;
        imageBaseUrl = GlobalApplication.getImagesPath(context);
    }

    @Override
    public void onBindViewHolder(LanguageLoaderViewHolder languageLoaderViewHolder, int i) {
        // These calls fire every time position 0 or the last position is bound, including on
        // rebinds. With a single item only onLongClick fires, because position 0 is checked first.
        if(i==0)
            listener.onLongClick(i);
        else if(useDrawables && i== drawableIds.length-1)
            listener.onClick(i);
            else if(!useDrawables && i==names.size()-1)
                listener.onClick(i);
        // Posted so it runs after layout, when the width is known; a width of 200 gives a height
        // of 195.
        languageLoaderViewHolder.itemView.post(() -> {
            int width = languageLoaderViewHolder.itemView.getWidth();
            ViewGroup.LayoutParams layoutParams = languageLoaderViewHolder.itemView.getLayoutParams();
            layoutParams.height = (width - 5);
        });
        try {
            if(useDrawables) {
                languageLoaderViewHolder.image.setImageResource(drawableIds[i]);
            } else {
                if(names.get(i)!=null) {
                    // The local file is found by adding the name to the images path; if it does
                    // not exist, the same name is loaded from the remote bucket. Both paths use
                    // default_image as the placeholder.
                    File downloadedImageFile = new File(imageBaseUrl+names.get(i));
                    String url = "https://storage.googleapis.com/sample-bucket/" + names.get(i);
                    if(downloadedImageFile.exists()) {
                        AppUtils.loadImageFile(context, downloadedImageFile, languageLoaderViewHolder.image, R.drawable.default_image, false);
                    }
                    else {
                        AppUtils.loadImageUrl(context, url, languageLoaderViewHolder.image, R.drawable.default_image, false);
                    }
                }else {
                    languageLoaderViewHolder.image.setImageResource(R.drawable.default_image);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LanguageLoaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item layout's own root layout params are not applied
        // here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.one_item_language_loader, null);
        return new LanguageLoaderViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return useDrawables? drawableIds.length : names.size();
    }

    public class LanguageLoaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public LanguageLoaderViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image_recipe);
        }
    }
}
