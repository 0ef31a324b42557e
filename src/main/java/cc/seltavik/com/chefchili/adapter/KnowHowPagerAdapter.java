/*
 * Supplies the pages of a KnowHowDialog's ViewPager, one per ImageCard, each with a title,
 * description, zoomable image and prev/next arrows. The arrows move the dialog's viewPager
 * directly, and the next arrow on the last page closes the dialog. Each page's View is also its
 * key object, so isViewFromObject only has to compare identity.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cc.seltavik.com.chefchili.dialog.KnowHowDialog;
import cc.seltavik.com.chefchili.dto.ImageCard;
import cc.seltavik.com.chefchili.utils.widget.TouchImageView;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class KnowHowPagerAdapter extends PagerAdapter {
    private final ArrayList<ImageCard> views;
    private final KnowHowDialog knowHowDialog;

    public KnowHowPagerAdapter(ArrayList<ImageCard> viewPagerItems, KnowHowDialog baseKnowHowDialog) {
        views = viewPagerItems;
        knowHowDialog = baseKnowHowDialog;
    }

    /**
     * Does nothing on the first page, whose arrow is also hidden.
     */
    private void onPrevClicked(int pos, View v) {
        if (pos > 0) knowHowDialog.viewPager.setCurrentItem(pos-1);
    }

    /**
     * With three pages, next moves page 0 to 1 and page 1 to 2, and on page 2 it dismisses the
     * dialog.
     */
    private void onNextClicked(int position, View v) {
        if (position < views.size()-1){
            knowHowDialog.viewPager.setCurrentItem(position+1);
        } else if (position == views.size()-1) {
            knowHowDialog.dismiss();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added to the container by hand below.
        View view = inflater.inflate(R.layout.know_how_page_layout, null);
        TextView name = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.description);
        TouchImageView imageView = view.findViewById(R.id.image);
        ImageView prev = view.findViewById(R.id.prev);
        ImageView next = view.findViewById(R.id.next);
        if (position==0) prev.setVisibility(View.INVISIBLE);
        prev.setOnClickListener(v->onPrevClicked(position, v));
        next.setOnClickListener(v->onNextClicked(position, v));
        name.setText(views.get(position).getName());
        // The name must not be null here. An empty title is made invisible, so it still keeps its
        // space in the layout.
        if(views.get(position).getName().equalsIgnoreCase("")){
            name.setVisibility(View.INVISIBLE);
        }
        subtitle.setText(views.get(position).getSubtitle());
        imageView.setImageBitmap(views.get(position).getImage());
        container.addView(view,0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
