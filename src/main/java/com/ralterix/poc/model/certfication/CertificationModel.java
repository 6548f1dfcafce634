/*
 * Holds one certification record that Gson decodes from JSON and that Android can pass between
 * components as a Parcelable. Gson fills the five fields by their serialized names. The parcel
 * path writes the fields in writeToParcel and reads them back in the Parcel constructor. Both
 * methods must keep the same field order, because Parcel values carry no names. Every field is a
 * reference or boxed type, so any of them can be null after either path.
 */
package com.ralterix.poc.model.certfication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertificationModel implements Parcelable {

    @SerializedName("expiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("certificationName")
    @Expose
    private String certificationName;
    @SerializedName("expiredColorFlag")
    @Expose
    private Integer expiredColorFlag;
    @SerializedName("certificationStatus")
    @Expose
    private String certificationStatus;
    @SerializedName("aquiredDate")
    @Expose
    private String aquiredDate;


    /**
     * Reads the values in exactly the order writeToParcel writes them: expiryDate,
     * certificationName, expiredColorFlag, certificationStatus, aquiredDate. Swapping two lines
     * here but not there would, for example, put the name into expiryDate, or make the Integer
     * cast throw ClassCastException when it meets a String.
     */
    protected CertificationModel(Parcel in) {
        expiryDate = (String) in.readValue(String.class.getClassLoader());
        certificationName = (String) in.readValue(String.class.getClassLoader());
        expiredColorFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        certificationStatus = (String) in.readValue(String.class.getClassLoader());
        aquiredDate = (String) in.readValue(String.class.getClassLoader());
    }

    public CertificationModel() {
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; newArray only allocates an array of
     * the given size with every slot null.
     */
    public static final Creator<CertificationModel> CREATOR = new Creator<CertificationModel>() {
        @Override
        public CertificationModel createFromParcel(Parcel in) {
            return new CertificationModel(in);
        }

        @Override
        public CertificationModel[] newArray(int size) {
            return new CertificationModel[size];
        }
    };

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCertificationName() {
        return certificationName;
    }

    public void setCertificationName(String certificationName) {
        this.certificationName = certificationName;
    }

    public Integer getExpiredColorFlag() {
        return expiredColorFlag;
    }

    public void setExpiredColorFlag(Integer expiredColorFlag) {
        this.expiredColorFlag = expiredColorFlag;
    }

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getAquiredDate() {
        return aquiredDate;
    }

    public void setAquiredDate(String aquiredDate) {
        this.aquiredDate = aquiredDate;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, which lets the constructor
        // restore nullable fields with readValue.
        dest.writeValue(expiryDate);
        dest.writeValue(certificationName);
        dest.writeValue(expiredColorFlag);
        dest.writeValue(certificationStatus);
        dest.writeValue(aquiredDate);
    }
}
