/*
 * Pairs a key and a value with a list of tag strings and can be sent as a Parcelable.
 * writeToParcel and the Parcel constructor share the order key, value, tags. getParentName and
 * getValues return the value and the tag list under other names.
 */
package cc.seltavik.com.chefchili.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TagsKeyVal implements Parcelable {
    /**
     * Starts as an empty list, but setTags and the three-argument constructor replace it with
     * whatever is passed, null included.
     */
    private List<String> tags = new ArrayList<String>();

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null key is written as a single space, so the copy read back holds " " rather than
        // null; value is written as it is.
        if (key != null)
            dest.writeString(key);
        else
            dest.writeString(" ");
        dest.writeString(value);
        dest.writeStringList(this.tags);
    }

    public static final Creator CREATOR = new Creator() {

        public TagsKeyVal createFromParcel(Parcel parcel) {

            return new TagsKeyVal(parcel);
        }

        public TagsKeyVal[] newArray(int size) {
            return new TagsKeyVal[size];
        }
    };

    public TagsKeyVal(List<String> tags, String key, String value) {
        this.tags = tags;
        this.key = key;
        this.value = value;
    }

    public TagsKeyVal(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
        tags = parcel.createStringArrayList();
    }

    public TagsKeyVal() {

    }

    public String getParentName() {
        return value;
    }

    public List<String> getValues() {
        return tags;
    }
}
