/*
 * Binds a list of TextPair benefits into rows that alternate between a left and a right layout, so
 * even positions appear on one side and odd positions on the other. The primary text of each pair
 * is the caption. The secondary text names an image file in the assets folder benefits_images, and
 * default_benefit.png is used when it is null. Each bind decodes that asset into a Drawable and
 * slides the visible layout in with an animation. Tapping the caption opens an AlertDialog that
 * repeats the same primary text.
 */
package cc.seltavik.com.chefchili.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.seltavik.com.chefchili.dto.TextPair;

import com.seltavik.cc.street_food.R;

import java.io.InputStream;
import java.util.ArrayList;

public class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.BenefitViewHolder> {

	Context context;
	/**
	 * Holds the most recently decoded image and is shared by all binds. Each bind overwrites it
	 * before handing it to an ImageView, and benefitImage likewise keeps only the last file name
	 * used.
	 */
	Drawable drawable = null;
	String benefitImage=null;
	ArrayList<TextPair> items;
	
	public static class BenefitViewHolder extends RecyclerView.ViewHolder {
		TextView leftText;
		TextView rightText;
		RelativeLayout leftLayout;
		RelativeLayout rightLayout;
		ImageView leftImage;
		ImageView rightImage;
		
		public BenefitViewHolder(View itemView) {
			super(itemView);
			
			this.leftText = (TextView) itemView.findViewById(R.id.benefits_text_left);
			this.rightText = (TextView) itemView.findViewById(R.id.benefits_text_right);
			this.leftLayout = (RelativeLayout) itemView.findViewById(R.id.left_layout);
			this.rightLayout = (RelativeLayout) itemView.findViewById(R.id.right_layout);
			this.leftImage = (ImageView) itemView.findViewById(R.id.left_image);
			this.rightImage = (ImageView) itemView.findViewById(R.id.right_image);
		}
	}
	
	/**
	 * Keeps the caller's list itself, so the row count and contents follow that list. The context
	 * must be able to show an AlertDialog, since a tap on a row opens one with it.
	 */
	public BenefitsAdapter(ArrayList<TextPair> aItems, Context aContext) {
		this.items = aItems;
		this.context = aContext;
	}

    @Override
	public void onBindViewHolder(BenefitViewHolder holder, int position) {
		
		// Getting default image dimensions.
		int dpWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0f, context.getResources().getDisplayMetrics());
		int dpHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(dpWidth, dpHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Declares the asset images as high-density, so decoding scales them relative to the
		// device's screen density.
		options.inDensity = DisplayMetrics.DENSITY_HIGH;

		if (position % 2 == 0) { // Even positions show the benefit in the left layout.
            holder.leftText.setText(items.get(position).getPrimary());
            // The lambda captures this bind's position, so a tap looks up the pair that was at
            // that index when the row was bound.
            holder.leftText.setOnClickListener(view -> onLeftItemClick(position, view));

            // Both layouts are set on every bind because holders are recycled: a holder last used
            // for an odd row still has its left layout hidden. INVISIBLE keeps the hidden half's
            // space, so the visible half stays on its own side.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.leftLayout.setVisibility(View.VISIBLE);
			try {
				// A secondary of "chef.png" opens benefits_images/chef.png, and a null secondary
				// opens benefits_images/default_benefit.png.
				benefitImage = items.get(position).getSecondary();
				if (benefitImage == null) {
					benefitImage = "default_benefit.png";
				}
				InputStream imageStream = context.getResources().getAssets().open("benefits_images/"+benefitImage);
				drawable = Drawable.createFromResourceStream(context.getResources(), null, imageStream, null, options);
			} catch (Exception ex) {
				// A failure while opening or decoding the asset is printed to standard output, and
				// binding continues.
				System.out.println(ex);
			}
			holder.leftImage.setImageDrawable(drawable);
			// The animation restarts on every bind, so rows animate again whenever they are
			// rebound while scrolling.
			animateView(holder.leftLayout, R.anim.slide_out_right);
		} else { // Odd positions show the benefit in the right layout.
            holder.rightText.setText(items.get(position).getPrimary());
            holder.rightText.setOnClickListener(view -> onRightItemClick(position, view));

            holder.leftLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.VISIBLE);
			try {
				benefitImage = items.get(position).getSecondary();
				if (benefitImage == null) {
					benefitImage = "default_benefit.png";
				}
				InputStream imageStream = context.getResources().getAssets().open("benefits_images/"+benefitImage);
				drawable = Drawable.createFromResourceStream(context.getResources(), null, imageStream, null, options);
			} catch (Exception ex) {
				System.out.println(ex);
			}
			holder.rightImage.setImageDrawable(drawable);
			animateView(holder.rightLayout, R.anim.slide_out_left);
		}
	}
	
	@Override
	public BenefitViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// No parent is passed to inflate, so the row is created without the RecyclerView's layout
		// parameters.
		return new BenefitViewHolder(LayoutInflater.from(context).inflate(R.layout.one_item_benefits_list, null));
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	// Click listener for the benefit description located on the left of the screen.
	private void onLeftItemClick(final int position, View view) {
		showMessageDialog(items.get(position).getPrimary());
	}

    // Click listener for the benefit description located on the right of the screen.
	private void onRightItemClick(final int position, View view) {
		showMessageDialog(items.get(position).getPrimary());
	}
	
	// Utility method to animate the views on the screen.
	private void animateView(View view, int animation) {
		view.startAnimation(AnimationUtils.loadAnimation(context, animation));
	}

    // Shows the benefit text in a dialog when a benefit item is clicked.
	private void showMessageDialog(final String message) {
        new AlertDialog.Builder(context)
				.setMessage(message)
                .setPositiveButton(R.string.ok_all_caps,
                        (dialog, id) -> dialog.dismiss()).show();
	}
}
