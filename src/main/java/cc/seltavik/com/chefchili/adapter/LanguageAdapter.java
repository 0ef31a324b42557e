/*
 * Fills a list with one row per language entry, treating each entry's description as a locale code
 * and its title as the display name. The row whose code matches the device locale gets the
 * device-preference label. The row matching the app locale is drawn bold on the selected colour,
 * and every other row is drawn plain on the unselected colour.
 */
package cc.seltavik.com.chefchili.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.dto.CookingInfo;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {


	private final ArrayList<CookingInfo>  languages;
	private final Context context;
	/**
	 * Locale code the app currently uses; it is compared case-insensitively with each entry's
	 * description to choose the highlighted row.
	 */
	private final String appLocale;
	/**
	 * Locale code of the device; the entry whose description matches it shows the
	 * device-preference label instead of its upper-cased code.
	 */
	private final String deviceLocale;

	public LanguageAdapter(Context context, ArrayList<CookingInfo> languages, String appLocale, String deviceLocale) {
		this.context = context;
		this.languages = languages;
		this.appLocale = appLocale;
		this.deviceLocale = deviceLocale;
		System.out.println("Current deviceCurrentLocale:"+deviceLocale+":appCurrentLocale:"+appLocale);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay meaningful only while the list order is
		// unchanged.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is supplied. Text, background and typeface
		// are all set on every call, so a reused row carries nothing over from its earlier
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.one_item_select_language, parent, false);
		}
		final TextView text = convertView.findViewById(R.id.text);
		RelativeLayout mainLayout = convertView.findViewById(R.id.main_layout);
		// Example: with deviceLocale "en", an entry "en"/"English" shows the device-preference
		// text followed by "(English)", while "fr"/"French" shows "FR - French".
		text.setText(languages.get(position).getDescription().equalsIgnoreCase(deviceLocale) ? context.getString(R.string.device_pref_language_text)+" ("+languages.get(position).getTitle()+")" : languages.get(position).getDescription().toUpperCase()+" - "+languages.get(position).getTitle());

		if(languages.get(position).getDescription().equalsIgnoreCase(appLocale)) {
			mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.language_selected));
			text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.language_unselected));
			text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		return convertView;
	}
}
