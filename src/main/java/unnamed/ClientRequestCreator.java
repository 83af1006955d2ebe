/*
 * Rebuilds a zzbf from a Parcel for Android's Parcelable machinery. createFromParcel reads from
 * the current position up to the end offset returned by SafeParcelReader.O. It sorts each header
 * into one of six numbered slots and hands any other slot to SafeParcelReader.N, then builds the
 * object from the collected values. newArray supplies typed zzbf arrays.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.internal.location.zzbf;

public final class ClientRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.O(parcel);
        // Slot 1 may be absent; the version then stays 1, and the other five values stay null when
        // their slots are missing.
        int versionCode = 1;
        zzbd request = null;
        PendingIntent pendingIntent = null;
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        IBinder thirdBinder = null;
        // The loop ends once the parcel position reaches the end offset taken before the loop, so
        // it never reads past the end of this object.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            // The value from w(header) chooses the slot: 1 version, 2 request, 3 first binder, 4
            // pending intent, 5 second binder, 6 third binder.
            switch(SafeParcelReader.w(header)) {
                case 1: {
                    versionCode = SafeParcelReader.G(parcel, header);
                    break;
                }
                case 2: {
                    request = SafeParcelReader.p(parcel, header, zzbd.CREATOR);
                    break;
                }
                case 3: {
                    firstBinder = SafeParcelReader.F(parcel, header);
                    break;
                }
                case 4: {
                    pendingIntent = SafeParcelReader.p(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 5: {
                    secondBinder = SafeParcelReader.F(parcel, header);
                    break;
                }
                case 6: {
                    thirdBinder = SafeParcelReader.F(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.N(parcel, header);
                    // No statement follows the switch inside the loop, so this continue has the
                    // same effect as the breaks in the other cases.
                    continue;
                }
            }
        }

        SafeParcelReader.v(parcel, end);
        // The constructor arguments follow slot order 1 through 6, so the pending intent from slot
        // 4 sits between the binders from slots 3 and 5.
        return new zzbf(versionCode, request, firstBinder, pendingIntent, secondBinder, thirdBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbf[size];
    }
}
