/*
 * Describes one recipe ingredient and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor share a fixed field order. Only eight fields travel:
 * name, position, unit, preparation, alternative, amountNote, categoryId and quantity. The
 * recipe-screen names at the end read and write the same fields under other names; for example,
 * getId returns categoryId.
 */
package cc.seltavik.com.chefchili.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Ingredient implements Parcelable {
    private String name;
    private String displayName;
    private String singularName;
    private int position;
    /**
     * Defaults to a single space rather than null, and writeToParcel also writes a space when unit
     * is null.
     */
    private String unit = " ";
    private String preparation;
    private float quantity;
    private String alternative;
    private String amountNote;
    private ArrayList<Integer> tagCategory = new ArrayList<>();
    private int categoryId;
    /**
     * An empty string, not null, until setNote is called.
     */
    private String note = "";
    private boolean optional = false;

    public int getCategoryId() {
        return categoryId;
    }

    public String getAmountNote() {
        return amountNote;
    }

    public String getSingularName() {
        return singularName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnit() {
        return unit;
    }

    public Ingredient() {
    }

    public String getName() {
        return name;
    }

    public String getPreparation() {
        return preparation;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getNote() {
        return note;
    }

    public String getAlternative() {
        return alternative;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setAmountNote(String amountNote) {
        this.amountNote = amountNote;
    }

    public void setSingularName(String singularName) {
        this.singularName = singularName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNote(String note) {
        this.note = note;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as a single space, or as an empty string for amountNote, so a copy
     * read back from a parcel never holds null in these fields but can hold " " instead.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (name != null) dest.writeString(name);
        else dest.writeString(" ");

        dest.writeInt(position);

        if (unit != null) dest.writeString(unit);
        else dest.writeString(" ");

        // Preparation is trimmed and then loses its carriage returns and line feeds, so "
        // diced\nfinely " arrives as "dicedfinely".
        if (preparation != null)
            dest.writeString(preparation.trim().replace("\r", "").replace("\n", ""));
        else
            dest.writeString(" ");

        if (alternative != null) dest.writeString(alternative);
        else
            dest.writeString(" ");

        if (amountNote != null) dest.writeString(amountNote);
        else
            dest.writeString("");

        dest.writeInt(categoryId);

        dest.writeFloat(quantity);

    }

    public Ingredient(int position, String name, String unit, String preparation, String alternative, String amountNote, int categoryId, float quantity) {
        this.name = name;
        this.position = position;
        this.unit = unit;
        this.preparation = preparation;
        this.alternative = alternative;
        this.amountNote = amountNote;
        this.categoryId = categoryId;
        this.quantity = quantity;
    }

    /**
     * Reads in exactly the write order. displayName, singularName, note, optional and tagCategory
     * keep their field defaults.
     */
    public Ingredient(Parcel parcel) {
        this.name = parcel.readString();
        this.position = parcel.readInt();
        this.unit = parcel.readString();
        this.preparation = parcel.readString();
        this.alternative = parcel.readString();
        this.amountNote = parcel.readString();
        this.categoryId = parcel.readInt();
        this.quantity = parcel.readFloat();
    }

    /**
     * A raw Creator that the platform calls to rebuild an Ingredient from a parcel.
     */
    public static final Creator CREATOR = new Creator() {

        public Ingredient createFromParcel(Parcel parcel) {

            return new Ingredient(parcel);
        }

        public Ingredient[] newArray(int size) {
            return new Ingredient[size];
        }
    };

    // The names the recipe screen uses (see DatabaseManager.getRecipeDetails).

    /** The base ingredient id. */
    public int getId() {
        return categoryId;
    }

    public float getAmount() {
        return quantity;
    }

    /**
     * The type is stored in displayName, so setType and setDisplayName overwrite each other.
     */
    public String getType() {
        return displayName;
    }

    public void setType(String type) {
        this.displayName = type;
    }

    /**
     * getCategory returns singularName, not categoryId.
     */
    public String getCategory() {
        return singularName;
    }

    /**
     * The shopping-list flag shares the optional field, so setInShoppingList also changes
     * isOptional.
     */
    public boolean isInShoppingList() {
        return optional;
    }

    public void setInShoppingList(boolean inShoppingList) {
        this.optional = inShoppingList;
    }
}
