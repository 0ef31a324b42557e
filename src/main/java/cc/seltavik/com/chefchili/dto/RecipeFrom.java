/*
 * Describes where a recipe came from: a source name, maps of titles and urls, and a list of ids.
 * Instances are made through RecipeFromBuilder, which takes the source and optionally the titles
 * and ids; build then copies the builder's fields in. The object can be passed as a Parcelable,
 * and writeToParcel and the Parcel constructor handle source, titles, urls and ids in that order.
 */
package cc.seltavik.com.chefchili.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipeFrom implements Parcelable {
    private String source;
    private HashMap<String, String> titles;
    private HashMap<String, String> urls;
    private ArrayList<Integer> ids;

    public HashMap<String, String> getUrls() {
        return urls;
    }

    public String getSource() {
        return source;
    }

    public HashMap<String, String> getTitles() {
        return titles;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public static class RecipeFromBuilder {

        private String source; //mandatory
        private HashMap<String, String> titles;
        private HashMap<String, String> urls;
        private ArrayList<Integer> ids;

        public RecipeFromBuilder(String source) {
            this.source = source;
        }

        public RecipeFrom build() {
            return new RecipeFrom(this);
        }

        public RecipeFromBuilder withTitles(HashMap<String, String> titles) {
            this.titles = titles;
            return this;
        }

        public RecipeFromBuilder withIds(ArrayList<Integer> ids) {
            this.ids = ids;
            return this;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        // writeValue tags each value with its type, so readValue can rebuild the HashMap or
        // ArrayList, null included, without any further type information.
        dest.writeValue(titles);
        dest.writeValue(urls);
        dest.writeValue(ids);


    }

    public static final Parcelable.Creator<RecipeFrom> CREATOR = new Parcelable.Creator<RecipeFrom>() {

        @Override
        public RecipeFrom createFromParcel(Parcel in) {

            return new RecipeFrom(in);
        }

        @Override
        public RecipeFrom[] newArray(int size) {
            return new RecipeFrom[size];
        }
    };

    /**
     * Copies the builder's references, so the maps and the list are shared with the builder rather
     * than copied.
     */
    private RecipeFrom(RecipeFromBuilder recipeFromBuilder) {
        source = recipeFromBuilder.source;
        titles = recipeFromBuilder.titles;
        urls = recipeFromBuilder.urls;
        ids = recipeFromBuilder.ids;

    }

    protected RecipeFrom(Parcel in) {
        source = in.readString();
        // Reads the values back in the order they were written. readValue returns Object, which is
        // why the casts are needed.
        titles = (HashMap<String, String>) in.readValue(Object.class.getClassLoader());
        urls = (HashMap<String, String>) in.readValue(Object.class.getClassLoader());
        ids = (ArrayList<Integer>) in.readValue(Object.class.getClassLoader());

    }

}
