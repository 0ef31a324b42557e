/*
 * Supplies the rows of a list of index letters: each row shows one string from the letter list
 * given to the constructor. Count, items and row text all come from that letter list and not from
 * the named items the adapter also keeps.
 */
package cc.seltavik.com.chefchili.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.seltavik.com.chefchili.dto.NamedCount;

import com.seltavik.cc.street_food.R;

import java.util.List;

class AlphabetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> letters;
    List<NamedCount> items;

    public AlphabetAdapter(Context context, List<NamedCount> items, ListView listView, List<String> alphabetIndex) {
        this.letters = alphabetIndex;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public Object getItem(int i) {
        return letters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView textView;

        // Rows are recycled: a new row is inflated only when none is passed in, and its text view
        // is cached in the tag so a reused row skips the lookup.
        if (view == null) {
            view = inflater.inflate(R.layout.one_item_alphabet, viewGroup, false);
            textView = (TextView) view.findViewById(R.id.alphabet_text_view);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        textView.setText(letters.get(position));

        return view;
    }

}
