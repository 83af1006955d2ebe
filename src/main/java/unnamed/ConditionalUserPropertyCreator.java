/*
 * Rebuilds a zzq conditional user property from a Parcel in the SafeParcel layout. The value from
 * O is treated as an end position, and fields are read in a loop until the parcel's data position
 * reaches it. Each field number chosen through w is matched to one local variable. newArray
 * supplies typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzjn;
import com.google.android.gms.measurement.internal.zzq;

public final class ConditionalUserPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int length) {
        return new zzq[length];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        String appId = null;
        // End position for the loop below; v is given the same value once the loop stops.
        int message1005 = SafeParcelReader.O(in);
        // Fields absent from the parcel keep these starting values: null for objects, 0 for longs
        // and false for active. For example, a parcel holding only numbers 2 and 6 gives a zzq
        // with appId and active set and everything else empty.
        long createTime = 0;
        boolean active = false;
        long triggerTimeout = 0;
        long timeToLive = 0;
        String origin = null;
        String triggerEventName = null;
        zzjn name = null;
        zzai triggerEvent = null;
        zzai timedOutEvent = null;
        zzai clearEvent = null;
        while (in.dataPosition() < message1005) {
            int parameterSize = SafeParcelReader.E(in);
            // Field numbers 2 through 12 each set one variable; a repeated number overwrites the
            // earlier value.
            switch (SafeParcelReader.w(parameterSize)) {
                case 2: {
                    appId = SafeParcelReader.q(in, parameterSize);
                    break;
                }
                case 3: {
                    origin = SafeParcelReader.q(in, parameterSize);
                    break;
                }
                case 4: {
                    name = SafeParcelReader.p(in, parameterSize, zzjn.CREATOR);
                    break;
                }
                case 5: {
                    createTime = SafeParcelReader.J(in, parameterSize);
                    break;
                }
                case 6: {
                    active = SafeParcelReader.x(in, parameterSize);
                    break;
                }
                case 7: {
                    triggerEventName = SafeParcelReader.q(in, parameterSize);
                    break;
                }
                case 8: {
                    triggerEvent = SafeParcelReader.p(in, parameterSize, zzai.CREATOR);
                    break;
                }
                case 9: {
                    triggerTimeout = SafeParcelReader.J(in, parameterSize);
                    break;
                }
                case 10: {
                    timedOutEvent = SafeParcelReader.p(in, parameterSize, zzai.CREATOR);
                    break;
                }
                case 11: {
                    timeToLive = SafeParcelReader.J(in, parameterSize);
                    break;
                }
                case 12: {
                    clearEvent = SafeParcelReader.p(in, parameterSize, zzai.CREATOR);
                    break;
                }
                // Numbers outside 2 to 12 go to N and set no variable.
                default:
                    SafeParcelReader.N(in, parameterSize);
                    break;
            }
        }
        SafeParcelReader.v(in, message1005);
        // Arguments are passed in the order of their field numbers, 2 through 12.
        return new zzq(appId, origin, name, createTime, active, triggerEventName,
                triggerEvent, triggerTimeout, timedOutEvent, timeToLive, clearEvent);
    }
}
