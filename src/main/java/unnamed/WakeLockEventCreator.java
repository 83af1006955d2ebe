/*
 * Rebuilds a WakeLockEvent from a Parcel. It reads field headers until the end position from
 * SafeParcelReader.O, stores each known field id into a local, and passes all locals to the
 * WakeLockEvent constructor. Fields that never appear keep their defaults: 0 for numbers, null for
 * strings and the list, and false for the boolean.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        // Array of WakeLockEvent, the same type createFromParcel returns.
        return new WakeLockEvent[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);

        // These defaults reach the constructor unchanged for any field missing from the parcel,
        // and a field id read twice keeps its last value.
        long duration = 0;
        long elapsedRealTime = 0;
        long timeMillis = 0;
        String wakeLockName = null;
        ArrayList<String> packageNames = null;
        String secondaryWakeLockName = null;
        String owner = null;
        String hostPackage = null;        
        String holderIP = null;
        
        int versionCode = 0;
        int type = 0;
        int calleePackageType = 0;
        int wakeLockType = 0;

        float percentTraced = 0.0f;

        boolean tracePermissionGranted = false;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            // Field ids 3, 7 and 9, like any id not listed, fall to the default branch.
            switch(SafeParcelReader.w(header)) {
                case 1: {
                    versionCode = SafeParcelReader.G(parcel, header);
                    break;
                }

                case 2: {
                    timeMillis = SafeParcelReader.J(parcel, header);
                    break;
                }

                case 4: {
                    wakeLockName = SafeParcelReader.q(parcel, header);
                    break;
                }

                case 5: {
                    calleePackageType = SafeParcelReader.G(parcel, header);
                    break;
                }

                case 6: {
                    packageNames = SafeParcelReader.s(parcel, header);
                    break;
                }

                case 8: {
                    elapsedRealTime = SafeParcelReader.J(parcel, header);
                    break;
                }

                case 10: {
                    owner = SafeParcelReader.q(parcel, header);
                    break;
                }

                case 11: {
                    type = SafeParcelReader.G(parcel, header);
                    break;
                }

                case 12: {
                    secondaryWakeLockName = SafeParcelReader.q(parcel, header);
                    break;
                }

                case 13: {
                    hostPackage = SafeParcelReader.q(parcel, header);
                    break;
                }

                case 14: {
                    wakeLockType = SafeParcelReader.G(parcel, header);
                    break;
                }

                case 15: {
                    percentTraced = SafeParcelReader.C(parcel, header);
                    break;
                }

                case 16: {
                    duration = SafeParcelReader.J(parcel, header);
                    break;
                }

                case 17: {
                    holderIP = SafeParcelReader.q(parcel, header);
                    break;
                }

                case 18: {
                    tracePermissionGranted = SafeParcelReader.x(parcel, header);
                    break;
                }

                default: {
                    SafeParcelReader.N(parcel, header);
                }
            }
        }

        SafeParcelReader.v(parcel, end);
        // Argument order does not follow field ids. type from field 11 is the third argument,
        // secondaryWakeLockName from field 12 the seventh, elapsedRealTime from field 8 the
        // eighth, and owner from field 10 the tenth. Adding a field means editing both the switch
        // and this call at the matching position.
        return new WakeLockEvent(versionCode, timeMillis, type, wakeLockName, calleePackageType, packageNames, secondaryWakeLockName, elapsedRealTime, wakeLockType, owner, hostPackage, percentTraced, duration, holderIP, tracePermissionGranted);
    }
}
