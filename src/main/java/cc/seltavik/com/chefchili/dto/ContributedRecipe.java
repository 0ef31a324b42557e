/*
 * Carries one user-contributed recipe (text fields, contributor details, timings, links and an
 * approval flag) and lets Android pass it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order, because a Parcel stores
 * values without names. CREATOR is what the platform calls to rebuild the object. approved is a
 * Boolean so it can hold an unknown state besides true and false.
 */
package cc.seltavik.com.chefchili.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ContributedRecipe implements Parcelable {
    private String title;
    private String description;
    private String category;
    private String cuisine;
    private String instructions;
    private String contributorName;
    private String contributorEmail;
    private String notes;
    /**
     * servings, prepMinutes and cookMinutes stay 0 until they are set.
     */
    private int servings;
    private int prepMinutes;
    private int cookMinutes;
    private String imageUrl;
    private String sourceUrl;
    /**
     * Has three states: null when unknown, true or false. It travels through a parcel as a single
     * byte.
     */
    private Boolean approved;

    public String getTitle() {
        return title;
    }

    public int getCookMinutes() {
        return cookMinutes;
    }

    public Boolean getApproved() {
        return approved;
    }

    public int getServings() {
        return servings;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getCuisine() {
        return cuisine;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getPrepMinutes() {
        return prepMinutes;
    }

    public String getContributorName() {
        return contributorName;
    }

    public String getContributorEmail() {
        return contributorEmail;
    }

    public String getNotes() {
        return notes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCookMinutes(int cookMinutes) {
        this.cookMinutes = cookMinutes;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }


    public void setContributorName(String contributorName) {
        this.contributorName = contributorName;
    }

    public void setContributorEmail(String contributorEmail) {
        this.contributorEmail = contributorEmail;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; moving one read without moving the
     * matching write shifts every later value into the wrong field.
     */
    protected ContributedRecipe(Parcel in) {
        servings = in.readInt();
        contributorName = in.readString();
        contributorEmail = in.readString();
        sourceUrl = in.readString();
        imageUrl = in.readString();
        prepMinutes = in.readInt();
        cookMinutes = in.readInt();
        category = in.readString();
        cuisine = in.readString();
        // Byte 0 restores null, 1 restores true, and any other value restores false, so the 2
        // written for false comes back as false.
        byte tmpApproved = in.readByte();
        approved = tmpApproved == 0 ? null : tmpApproved == 1;
        description = in.readString();
        notes = in.readString();
        instructions = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written last, matching its position as the last field read in the constructor.
        dest.writeInt(servings);
        dest.writeString(contributorName);
        dest.writeString(contributorEmail);
        dest.writeString(sourceUrl);
        dest.writeString(imageUrl);
        dest.writeInt(prepMinutes);
        dest.writeInt(cookMinutes);
        dest.writeString(category);
        dest.writeString(cuisine);
        // Encodes the three-state flag as null to 0, true to 1 and false to 2.
        dest.writeByte((byte) (approved == null ? 0 : approved ? 1 : 2));
        dest.writeString(description);
        dest.writeString(notes);
        dest.writeString(instructions);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a string, an int or a Boolean, and none holds a file
        // descriptor.
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<ContributedRecipe> CREATOR = new Creator<ContributedRecipe>() {
        @Override
        public ContributedRecipe createFromParcel(Parcel in) {
            return new ContributedRecipe(in);
        }

        @Override
        public ContributedRecipe[] newArray(int size) {
            return new ContributedRecipe[size];
        }
    };

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setPrepMinutes(int prepMinutes) {
        this.prepMinutes = prepMinutes;
    }

    /**
     * Leaves every field at its default: null for the strings and for approved, and 0 for the
     * counts.
     */
    public ContributedRecipe() {

    }

}
