/*
 * Makes passenger records Parcelable and defines when two passengers count as the same.
 * writeToParcel and readFromParcel exchange the fields in one fixed order. A pickup block is
 * present only when isPicked is true, and a sign-off block only when isSignedOff is true, so the
 * flag written before each block decides how many values follow. Localities are written as
 * ALocality and GPS points as ASTW_GPSLocation, and both come back as those types. setAdhocValues
 * overwrites locations and times with empty localities and the current time.
 */
package com.rallevik.driver.lite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.passenger.PassengerSigninSource;
import com.pelmevan.et.passenger.RosteredPassenger;

import java.util.Date;

public class APassengerInformation extends PassengerInformation implements Parcelable
{
    private static final long serialVersionUID = 1L;

    public APassengerInformation(PassengerInformation other)
    {
        super(other);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only another APassengerInformation can be equal; the actual check is in compare.
        if (obj instanceof APassengerInformation)
        {
            APassengerInformation other = (APassengerInformation) obj;
            return compare(other);
        }
        return false;
    }

    private boolean compare(APassengerInformation other)
    {
        // Passengers with different stwId values are never equal.
        if (other.stwId != stwId)
        {
            return false;
        }
        // When both ids are 0, the two passengers are equal only if their alternateSequence
        // strings match. Equal non-zero ids, such as 12 and 12, are equal regardless of the other
        // fields.
        if (stwId == 0)
        {
            return other.alternateSequence.equals(alternateSequence);
        }
        return true;
    }

    public APassengerInformation()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(stwId);
        dest.writeString(verificationSequence);
        dest.writeString(alternateSequence);
        dest.writeString(displayName);
        dest.writeString(phoneNo);
        dest.writeString(callMethod);
        // Booleans here and below are written as the text "true" or "false" and parsed back with
        // Boolean.valueOf.
        dest.writeString(String.valueOf(isSpecialNeed));
        dest.writeSerializable(pickUpTime);
        dest.writeSerializable(dropOffTime);
        // Locations are wrapped in ALocality and ASTW_GPSLocation so they can be written as
        // Parcelables.
        dest.writeParcelable(new ALocality(pickupLocation), flags);
        dest.writeParcelable(new ALocality(dropLocation), flags);
        dest.writeInt(gender);
        dest.writeString(String.valueOf(isPicked));
        // Pickup details are written only for picked passengers, and readFromParcel reads this
        // block under the same condition.
        if (isPicked)
        {
            dest.writeSerializable(actualPickUpTime);
            dest.writeFloat(pickupDistanceFromStartPoint);
            dest.writeString(String.valueOf(isVerified));
            dest.writeString(actualTextEntered);
            dest.writeInt(employeeTreatedAs);
            dest.writeInt(signInMethod);
            // A missing actual pickup location is written as a null Parcelable, which reads back
            // as null.
            dest.writeParcelable(actualPickupLocation == null ? null : new ASTW_GPSLocation(actualPickupLocation), flags);
            dest.writeString(String.valueOf(isDriverSignedIn));
        }
        dest.writeString(String.valueOf(isSignedOff));
        // Sign-off details follow the same conditional rule, keyed on isSignedOff.
        if (isSignedOff)
        {
            dest.writeSerializable(actualSignOffTime);
            dest.writeFloat(signOffDistanceFromStartPoint);
            dest.writeString(String.valueOf(isDriverSignedOff));
            dest.writeParcelable(actualSignOffLocation == null ? null : new ASTW_GPSLocation(actualSignOffLocation), flags);
        }
        dest.writeInt(highlightStatus);
        dest.writeInt(securityStatus);
        dest.writeLong(newActualPickUpTime);
        dest.writeLong(newActualSignOffTime);
        dest.writeString(String.valueOf(isMarkedNoShowByDriver));
        dest.writeString(String.valueOf(isSignoffViolationAlertEnabled));
        dest.writeInt(signoffGeofenceInMeters);
        dest.writeString(String.valueOf(isEmployeeSignedOffUsingPin));
        // A missing auto sign-off locality is filled with the drop locality. Writing therefore
        // changes the object as well as serializing it.
        if(autoSignoffLocation == null)
        {
            autoSignoffLocation = dropLocation;
        }
        dest.writeParcelable(new ALocality(autoSignoffLocation), flags);
        // A missing sign-in source is set to DRIVER_APP before writing. This means a constant name
        // is always written for valueOf on the reading side.
        if(signInSource == null)
        {
            signInSource = PassengerSigninSource.DRIVER_APP;
        }
        dest.writeString(signInSource.name());
        dest.writeString(pinHash);
        dest.writeString(String.valueOf(didEmployeeGiveConsent));
        dest.writeString(String.valueOf(isEmployeeContractBased));
        dest.writeString(String.valueOf(isSpecialNeedEscortRequired));
        dest.writeString(employeeType);
        dest.writeString(tOtpPinEntered);
    }

    public APassengerInformation(RosteredPassenger rpObject)
    {
        super(rpObject);
    }

    /**
     * Used by CREATOR; the object is filled entirely by readFromParcel.
     */
    private APassengerInformation(Parcel source)
    {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source)
    {
        stwId = source.readInt();
        verificationSequence = source.readString();
        alternateSequence = source.readString();
        displayName = source.readString();
        phoneNo = source.readString();
        callMethod = source.readString();
        isSpecialNeed = Boolean.valueOf(source.readString());
        pickUpTime = (Date) source.readSerializable();
        dropOffTime = (Date) source.readSerializable();
        // Localities come back as ALocality because writeToParcel wrapped them in that type.
        pickupLocation = (ALocality) source.readParcelable(ALocality.class.getClassLoader());
        dropLocation = (ALocality) source.readParcelable(ALocality.class.getClassLoader());
        gender = source.readInt();
        isPicked = Boolean.valueOf(source.readString());
        if (isPicked)
        {
            actualPickUpTime = (Date) source.readSerializable();
            pickupDistanceFromStartPoint = source.readFloat();
            isVerified = Boolean.valueOf(source.readString());
            actualTextEntered = source.readString();
            employeeTreatedAs = source.readInt();
            signInMethod = source.readInt();
            actualPickupLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
            isDriverSignedIn = Boolean.valueOf(source.readString());
        }
        isSignedOff = Boolean.valueOf(source.readString());
        if (isSignedOff)
        {
            actualSignOffTime = (Date) source.readSerializable();
            signOffDistanceFromStartPoint = source.readFloat();
            isDriverSignedOff = Boolean.valueOf(source.readString());
            actualSignOffLocation = (ASTW_GPSLocation) source.readParcelable(ASTW_GPSLocation.class.getClassLoader());
        }
        highlightStatus = source.readInt();
        securityStatus = source.readInt();
        newActualPickUpTime = source.readLong();
        newActualSignOffTime = source.readLong();
        isMarkedNoShowByDriver = Boolean.valueOf(source.readString());
        isSignoffViolationAlertEnabled = Boolean.valueOf(source.readString());
        signoffGeofenceInMeters = source.readInt();
        isEmployeeSignedOffUsingPin = Boolean.valueOf(source.readString());
        autoSignoffLocation = (ALocality) source.readParcelable(ALocality.class.getClassLoader());
        // Relies on writeToParcel always writing a constant name; an unknown name makes valueOf
        // throw IllegalArgumentException.
        signInSource = PassengerSigninSource.valueOf(source.readString());
        pinHash = source.readString();
        didEmployeeGiveConsent = Boolean.valueOf(source.readString());
        isEmployeeContractBased = Boolean.valueOf(source.readString());
        isSpecialNeedEscortRequired = Boolean.valueOf(source.readString());
        employeeType = source.readString();
        tOtpPinEntered = source.readString();
    }

    public void setAdhocValues()
    {
        // Replaces both localities with empty ones and stamps all four times with the present
        // moment.
        pickupLocation = new Locality();
        dropLocation = new Locality();
        // The millisecond and Date forms of each actual time come from the same clock read.
        newActualPickUpTime = System.currentTimeMillis();
        newActualSignOffTime = System.currentTimeMillis();
        actualPickUpTime = new Date(newActualPickUpTime);
        actualSignOffTime = new Date(newActualSignOffTime);
        pickUpTime = new Date();
        dropOffTime = new Date();
    }

    public static final Parcelable.Creator<APassengerInformation> CREATOR = new Parcelable.Creator<APassengerInformation>()
    {
        @Override
        public APassengerInformation createFromParcel(Parcel source)
        {
            return new APassengerInformation(source);
        }

        @Override
        public APassengerInformation[] newArray(int size)
        {
            return new APassengerInformation[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
