/*
 * Holds one answer option as three strings and makes it Parcelable so Android can pass it between
 * components. writeToParcel and the protected Parcel constructor must handle the fields in the
 * same order, because a Parcel stores values by position, not by name.
 */
package com.sydalor.cartestdrivequestion.items;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemPossibleAnswers implements Parcelable {

    public String AdditionNeeded;
    public String IDAnswer;
    public String AnswerText;

    public ItemPossibleAnswers (String mIDAnswer, String mAnswerText, String mAdditionNeeded) {
        this.IDAnswer = mIDAnswer;
        this.AnswerText = mAnswerText;
        this.AdditionNeeded = mAdditionNeeded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (IDAnswer, AnswerText, AdditionNeeded) must match the reads below;
        // swapping either side silently mixes up the values.
        parcel.writeString(this.IDAnswer);
        parcel.writeString(this.AnswerText);
        parcel.writeString(this.AdditionNeeded);
    }

    public static final Parcelable.Creator<ItemPossibleAnswers> CREATOR = new Parcelable.Creator<ItemPossibleAnswers>() {
        public ItemPossibleAnswers createFromParcel(Parcel in) {
            return new ItemPossibleAnswers(in);
        }

        public ItemPossibleAnswers[] newArray(int size) {
            return new ItemPossibleAnswers[size];
        }
    };

    /**
     * Reached only through CREATOR. It reads the strings back in the order they were written, and
     * null strings come back as null.
     */
    protected ItemPossibleAnswers (Parcel in) {
        this.IDAnswer = in.readString();
        this.AnswerText = in.readString();
        this.AdditionNeeded = in.readString();
    }
}
