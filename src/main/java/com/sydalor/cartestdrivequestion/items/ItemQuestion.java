/*
 * Holds one question as eight strings plus its list of answer options, and makes it Parcelable so
 * it can travel between Android components. writeToParcel writes the eight strings and then the
 * typed list; the protected Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Each answer in the nested list is rebuilt with ItemPossibleAnswers.CREATOR. Every
 * value, including NumQuestion and Required, stays a string, so nothing is parsed or checked here.
 */
package com.sydalor.cartestdrivequestion.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemQuestion implements Parcelable {

    public String Section;
    public String NumQuestion;
    public String UIDQuestion;
    public String QuestionText;
    public String ValueType;
    public String Required;
    public String UIDQuestionCondition;
    public String AnswerConditions;
    /**
     * The constructor stores the caller's list by reference, so later changes made through either
     * holder are seen by both.
     */
    public ArrayList<ItemPossibleAnswers> itemPossibleAnswers;
    public ItemQuestion (String mSection, String mNumQuestion, String mUIDQuestion, String mQuestionText, String mValueType, String mRequired, String mUIDQuestionCondition, String mAnswerConditions, ArrayList<ItemPossibleAnswers> mItemPossibleAnswers) {
        this.Section = mSection;
        this.NumQuestion = mNumQuestion;
        this.UIDQuestion = mUIDQuestion;
        this.QuestionText = mQuestionText;
        this.ValueType = mValueType;
        this.Required = mRequired;
        this.UIDQuestionCondition = mUIDQuestionCondition;
        this.AnswerConditions = mAnswerConditions;
        this.itemPossibleAnswers = mItemPossibleAnswers;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.Section);
        parcel.writeString(this.NumQuestion);
        parcel.writeString(this.UIDQuestion);
        parcel.writeString(this.QuestionText);
        parcel.writeString(this.ValueType);
        parcel.writeString(this.Required);
        parcel.writeString(this.UIDQuestionCondition);
        parcel.writeString(this.AnswerConditions);
        // writeTypedList writes the element count and then calls each element's writeToParcel. A
        // null list is written as a marker, which createTypedArrayList reads back as null.
        parcel.writeTypedList(this.itemPossibleAnswers);
    }

    /**
     * Android finds this static field by name when it rebuilds an ItemQuestion. newArray lets it
     * create typed arrays of the class.
     */
    public static final Parcelable.Creator<ItemQuestion> CREATOR = new Parcelable.Creator<ItemQuestion>() {
        public ItemQuestion createFromParcel(Parcel in) {
            return new ItemQuestion(in);
        }

        public ItemQuestion[] newArray(int size) {
            return new ItemQuestion[size];
        }
    };

    /**
     * The reads must follow the exact order of writeToParcel. Adding a field means changing both
     * methods at the same position.
     */
    protected ItemQuestion (Parcel in) {
        this.Section = in.readString();
        this.NumQuestion = in.readString();
        this.UIDQuestion = in.readString();
        this.QuestionText = in.readString();
        this.ValueType = in.readString();
        this.Required = in.readString();
        this.UIDQuestionCondition = in.readString();
        this.AnswerConditions = in.readString();
        // The rebuilt list is a new ArrayList, so on the receiving side it is separate from the
        // sender's list.
        this.itemPossibleAnswers = in.createTypedArrayList(ItemPossibleAnswers.CREATOR);
    }
}
