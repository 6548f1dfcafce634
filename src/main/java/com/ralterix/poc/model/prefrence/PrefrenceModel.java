/*
 * Holds one preference string that Gson fills from the preference key and that Android passes
 * between components as a Parcelable. Only preference crosses a Parcel, so isCheck resets to false
 * in any copy rebuilt from one.
 */
package com.ralterix.poc.model.prefrence;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrefrenceModel implements Parcelable {
    @SerializedName("preference")
    @Expose
    private String preference;
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so null survives the trip. The Parcel
        // constructor must read exactly this one value, in the same order.
        dest.writeValue(preference);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrefrenceModel> CREATOR = new Creator<PrefrenceModel>() {
        @Override
        public PrefrenceModel createFromParcel(Parcel in) {
            return new PrefrenceModel(in);
        }

        @Override
        public PrefrenceModel[] newArray(int size) {
            return new PrefrenceModel[size];
        }
    };

    protected PrefrenceModel(Parcel in) {
        preference = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Lets callers create an empty model, since the only other constructor takes a Parcel.
     */
    public PrefrenceModel(){
        
    }
    
}
